// Stand-in for the page in the host app that calls a plug-in: it keeps the code and data that come back.
package com.lt.plugin.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lt.plugin.CallbackContext;

public class Page implements CallbackContext {
    public int code = -1;
    public String data;

    @Override
    public void onResult(int code, String data) {
        this.code = code;
        this.data = data;
    }

    /** Idles the main looper until a result sent from a background thread has arrived, ten seconds at most. */
    public Page await() throws InterruptedException {
        for (int i = 0; i < 1000 && this.code < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return this;
    }
}
