/*
 * Contact jobs: pick one contact or list them all, answering through the callback.
 */
package com.lt.plugin;

public interface Plugin {
    void openPicker(PluginInterface host, CallbackContext callback);

    void listContacts(PluginInterface host, CallbackContext callback);
}
