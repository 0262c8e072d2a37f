/*
 * Builds the request signature from an object's fields plus extra entries, and encodes payload
 * strings as Base64. No state is kept; each sign call makes its own Gson.
 */
package com.zalvabex.yiqu.utils;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing (the "sppid" header) and the encoding of the "data" payloads.
 * The server recomputes the signature from the body's top-level keys the same way.
 */
public class SignUtil {

    /**
     * Every non-null top-level field of the request (inherited ones included) plus the extra
     * entries, sorted by key, joined as key=value with '&', then salted MD5 (Md5Util).
     */
    public static String sign(Object request, Map<String, String> extra) {
        // A TreeMap keeps keys in case-sensitive String order, uppercase before lowercase, so the
        // joined string does not depend on field order.
        TreeMap<String, String> params = new TreeMap<>();
        if (request != null) {
            JsonObject json = new Gson().toJsonTree(request).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                JsonElement value = entry.getValue();
                if (value == null || value.isJsonNull()) {
                    continue;
                }
                // Strings and numbers go in as plain text, nested objects and arrays as their JSON
                // text; getAsJsonObject throws if the request does not serialize to a JSON object.
                params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        if (extra != null) {
            // An extra entry replaces a request field with the same key.
            params.putAll(extra);
        }
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (joined.length() > 0) {
                joined.append('&');
            }
            // Fields b=2 and a="x" with extra c="1" join as "a=x&b=2&c=1" before hashing.
            joined.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return Md5Util.hashWithSalt(joined.toString());
    }

    public static String getSign(Object request, Map<String, String> extra) {
        return sign(request, extra);
    }

    /**
     * Base64 (no wrap) of the UTF-8 bytes; the server decodes the "data" field with it.
     */
    public static String encrypt(String plain) {
        if (plain == null) {
            plain = "";
        }
        // NO_WRAP keeps the output on one line; every 3 input bytes become 4 characters, and null
        // is encoded like "".
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encode(String plain) {
        return encrypt(plain);
    }
}
