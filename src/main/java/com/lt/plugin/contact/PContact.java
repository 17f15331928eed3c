/*
 * Reads the device's contacts for a plugin host and reports them as JSON objects with id, name,
 * phones and emails, either one contact chosen in the system picker or every contact. Both entry
 * points store the host and callback, ask for READ_CONTACTS, and report null if it is refused. The
 * picker path registers this object as the activity result listener, starts a PICK intent and
 * converts the returned contact in onActivityResult. The list path queries all contacts on a
 * worker thread and posts the result back to the main thread. finish sends the result and clears
 * the stored host and callback, so only one request can be pending; a second call before it
 * completes replaces the first callback.
 */
package com.lt.plugin.contact;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.lt.plugin.CallbackContext;
import com.lt.plugin.PluginInterface;
import com.lt.plugin.PluginInterface.ActivityResultListener;
import com.lt.plugin.PluginInterface.PermissionCallback;
import com.lt.plugin.PluginResult;
import com.lt.plugin.Plugin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PContact implements ActivityResultListener, Plugin {
    /**
     * The only permission requested, passed to both permission prompts.
     */
    private final String[] permissions;
    private final String[] projection = new String[]{"_id", "display_name"};
    /**
     * Lets onActivityResult tell the picker's result apart from results meant for other listeners.
     */
    private final int pickRequestCode = 1123;
    /**
     * Set by openPicker or listContacts and cleared by finish; every query goes through this host.
     */
    private PluginInterface host;
    private CallbackContext callback;

    public PContact() {
        this.permissions = new String[]{"android.permission.READ_CONTACTS"};
    }

    /**
     * Always sends status 0, even when result is null after a refusal, a cancelled pick or no
     * convertible contacts, then drops host and callback so nothing from this request is reused.
     */
    private void finish(String result) {
        PluginResult.send(0, result, this.callback);
        this.host = null;
        this.callback = null;
    }

    @Override
    public void openPicker(PluginInterface host, CallbackContext callback) {
        this.host = host;
        this.callback = callback;
        // Registered before the permission prompt so the picker's result reaches this object;
        // onActivityResult removes it once the pick code arrives.
        host.setActivityResultListener(this);
        host.requestPermission(new PermissionCallback() {
            @Override
            public void onResult(boolean success) {
                if (!success) {
                    PContact.this.finish(null);
                } else {
                    PContact.this.startPicker();
                }
            }
        }, R.string.plugin_contact_n, this.permissions);
    }

    private void startPicker() {
        // A PICK on the contacts URI returns the chosen contact's URI in the result intent's data,
        // which readContact queries.
        this.host.startActivityForResult(new Intent("android.intent.action.PICK", Contacts.CONTENT_URI), this.pickRequestCode);
    }

    @Override
    public void listContacts(PluginInterface host, CallbackContext callback) {
        this.host = host;
        this.callback = callback;
        host.requestPermission(new PermissionCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    PContact.this.loadContacts();
                } else {
                    PContact.this.finish(null);
                }
            }
        }, R.string.plugin_contact_n, this.permissions);
    }

    /**
     * The contact query plus the per-contact phone and email queries block, so they run on a fresh
     * single-thread executor; the handler on the main looper brings the result back so finish and
     * the callback run on the main thread.
     */
    private void loadContacts() {
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = PContact.this.host.getContentResolver().query(Contacts.CONTENT_URI, null, null, null, null);
                JSONArray list = null;
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        JSONObject jsonObject = PContact.this.contactToJson(cursor);
                        if (jsonObject != null) {
                            // The array is created only when a contact converts, so a device with
                            // no contacts, or a null cursor, reports null rather than "[]".
                            if (list == null) {
                                list = new JSONArray();
                            }
                            list.put(jsonObject);
                        }
                    }
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
                final String result = list != null ? list.toString() : null;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PContact.this.finish(result);
                    }
                });
            }
        });
        // Shutdown after execute still lets the queued task run, then lets the thread end; the
        // executor takes no further work.
        executor.shutdown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes are ignored and leave the listener registered.
        if (requestCode == this.pickRequestCode) {
            this.host.setActivityResultListener(null);
            String result = null;
            // A cancelled or failed pick leaves result null, which finish still sends with status
            // 0.
            if (resultCode == Activity.RESULT_OK) {
                JSONObject json = readContact(intent.getData());
                if (json != null) {
                    result = json.toString();
                }
            }
            finish(result);
        }
    }

    /**
     * Only the first row of the picked URI is converted; the finally block closes the cursor even
     * when the query or conversion throws, and null is returned when there is no row.
     */
    private JSONObject readContact(Uri uri) {
        JSONObject json = null;
        Cursor cur = null;
        try {
            cur = this.host.getContentResolver().query(uri, null, null, null, null);
            if (cur != null) {
                if (cur.moveToNext()) {
                    json = contactToJson(cur);
                }
            }
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return json;
    }

    /**
     * Needs an _id column, otherwise null; a missing display_name column gives "". The display
     * name also fills familyName while givenName is always empty. Phones are looked up only when a
     * has_phone_number column is present and above zero, emails always; both read the data1 column
     * of rows whose contact_id equals this id. A JSONException is logged and the partly filled
     * object is still returned.
     */
    private JSONObject contactToJson(Cursor cur) {
        if (cur == null) {
            return null;
        }
        int idIndex = cur.getColumnIndex("_id");
        if (idIndex < 0) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            String id = cur.getString(idIndex);
            json.put("id", id);
            String displayName = "";
            int nameIndex = cur.getColumnIndex("display_name");
            if (nameIndex >= 0) {
                displayName = cur.getString(nameIndex);
            }
            json.put("name", displayName);
            json.put("familyName", displayName);
            json.put("givenName", "");
            JSONArray phones = new JSONArray();
            JSONArray emails = new JSONArray();
            int hasPhoneIndex = cur.getColumnIndex("has_phone_number");
            if (hasPhoneIndex >= 0) {
                // For example has_phone_number 0 skips the phone query and "phones" stays an empty
                // array.
                if (cur.getInt(hasPhoneIndex) > 0) {
                    Cursor pCur = this.host.getContentResolver().query(Phone.CONTENT_URI, null, "contact_id=" + id, null, null);
                    // moveToFirst with the isAfterLast loop visits each row once and skips an
                    // empty cursor.
                    if (pCur != null && pCur.moveToFirst()) {
                        while (!pCur.isAfterLast()) {
                            int phoneNumberIndex = pCur.getColumnIndex("data1");
                            if (phoneNumberIndex >= 0) {
                                String phoneNumber = pCur.getString(phoneNumberIndex);
                                phones.put(phoneNumber);
                            }
                            pCur.moveToNext();
                        }
                    }
                    if (pCur != null && !pCur.isClosed()) {
                        pCur.close();
                    }
                }
            }
            Cursor emailCur = this.host.getContentResolver().query(Email.CONTENT_URI, null, "contact_id=" + id, null, null);
            if (emailCur != null && emailCur.moveToFirst()) {
                while (!emailCur.isAfterLast()) {
                    int emailAddressIndex = emailCur.getColumnIndex("data1");
                    if (emailAddressIndex >= 0) {
                        String emailAddress = emailCur.getString(emailAddressIndex);
                        emails.put(emailAddress);
                    }
                    emailCur.moveToNext();
                }
            }
            if (emailCur != null && !emailCur.isClosed()) {
                emailCur.close();
            }
            json.put("phones", phones);
            json.put("emails", emails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
