/* Stand-in for the maker's common library (com.android.common), which no registry serves: only the members this app calls. */
package com.android.common.utils;

/**
 * The real class decrypts the app's hidden strings. This stand-in decodes nothing: every value
 * comes back empty, so the hidden hosts stay unknown.
 */
public class CipherUtil {

    public static String decrypt(String cipherHex, String key) {
        return "";
    }
}
