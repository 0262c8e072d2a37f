/* Stand-in for the maker's common library (com.android.common), which no registry serves: only the members this app calls. */
package com.android.common.utils;

import com.google.gson.Gson;

/** JSON helper; hands on to Gson. */
public class JsonHelper {

    private static final JsonHelper INSTANCE = new JsonHelper();
    private final Gson gson = new Gson();

    public static JsonHelper getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
