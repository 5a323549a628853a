/*
 * The "keys" library that Ref_BillingInfo and Ref_LoadSheddingInfo load. It holds the
 * duplicate-bill page's address, up to the batch parameter, as Base64 text; the caller decodes it.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_pitc_com_lesco_consumerfacilitationapp_Ref_1BillingInfo_getLESCO_1DUPLICATE_1BILL_1LINK(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "aHR0cDovL2JpbGxzLmV4YW1wbGUvZHVwbGljYXRlX2JpbGwucGhwP25CYXRjaE5vPQ==");
}
