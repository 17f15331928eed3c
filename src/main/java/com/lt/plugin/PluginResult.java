/*
 * Passes results on to a callback; a string list goes as a JSON array string with code 0.
 */
package com.lt.plugin;

import java.util.List;

import org.json.JSONArray;

public final class PluginResult {
    private PluginResult() {
    }

    public static void send(int code, String data, CallbackContext callback) {
        callback.onResult(code, data);
    }

    public static void send(List<String> list, CallbackContext callback) {
        send(0, new JSONArray(list).toString(), callback);
    }
}
