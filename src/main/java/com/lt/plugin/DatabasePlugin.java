/*
 * Three database jobs, each taking JSON parameters and the host activity, and answering through
 * the callback.
 */
package com.lt.plugin;

import org.json.JSONObject;

public interface DatabasePlugin {
    void tables(JSONObject param, PluginInterface host, CallbackContext callback);

    void execSQL(JSONObject param, PluginInterface host, CallbackContext callback);

    void query(JSONObject param, PluginInterface host, CallbackContext callback);
}
