package dialogs;

/**
 * Told which item of a SearchByDialog was picked.
 */
public interface OnSearchByListener {
    void onItemSelected(String item, int position);
}
