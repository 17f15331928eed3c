/*
 * Channel through which every plug-in job reports its code and data.
 */
package com.lt.plugin;

/** Where a plug-in's result goes back to the page that called it: code 0 done, 1 error; data may be null. */
public interface CallbackContext {
    void onResult(int code, String data);
}
