#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AndroidX AARs into the class folders, links the
# app's resources and theirs with aapt (R classes and resources.ap_ for Robolectric), and builds
# the `keys` JNI library with gcc for this machine's JVM.
set -euo pipefail
target=$1 java_home=$2 framework=$3
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-unpacked
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work/ids/values" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/native"

unpack() { # aar, class folder
    local dir=$work/$(basename "$1" .aar)
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    return 0
}

res_args=() packages=()
for aar in "$target"/aars/*.aar; do
    unpack "$aar" "$target/classes"
    dir=$work/$(basename "$aar" .aar)
    [ -f "$dir/R.txt" ] || continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    awk '$2 == "id" { print "    <item type=\"id\" name=\"" $3 "\"/>" }' "$dir/R.txt" >> "$work/ids.txt"
    [ -d "$dir/res" ] || continue
    # aapt v1 reads neither <id name=".."/> nor a format on a redeclared android: attribute.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' {} +
    res_args+=(-S "$dir/res")
done
{ echo '<resources>'; sort -u "$work/ids.txt"; echo '</resources>'; } > "$work/ids/values/ids.xml"

for aar in "$target"/test-aars/*.aar; do
    [ -f "$target/aars/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" -S "$work/ids" -I "$framework" \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"

gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
    "$base/src/main/cpp/keys.c" -o "$target/native/libkeys.so"
