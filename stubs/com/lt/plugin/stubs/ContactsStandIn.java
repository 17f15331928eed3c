// Stand-in for the device's contacts provider (authority ContactsContract.AUTHORITY), which Robolectric lacks:
// contacts, phones and emails in a small SQLite store of its own, with only what PContact and the host call.
package com.lt.plugin.stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.List;

import org.robolectric.Robolectric;

public class ContactsStandIn extends ContentProvider {
    private static final String CONTACTS = "SELECT _id, display_name, EXISTS (SELECT 1 FROM data"
            + " WHERE contact_id = contacts._id AND kind = ?) AS has_phone_number FROM contacts";
    private SQLiteDatabase db;

    /** Registers the stand-in with Robolectric, as the device has its provider. */
    public static void register() {
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact with its phones and emails, as the user would in the contacts app; returns its URI. */
    public static Uri add(ContentResolver resolver, String name, String[] phones, String... emails) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        Uri uri = resolver.insert(Contacts.CONTENT_URI, contact);
        long id = ContentUris.parseId(uri);
        for (String phone : phones) {
            addData(resolver, Phone.CONTENT_URI, id, phone);
        }
        for (String email : emails) {
            addData(resolver, Email.CONTENT_URI, id, email);
        }
        return uri;
    }

    private static void addData(ContentResolver resolver, Uri kind, long contactId, String value) {
        ContentValues data = new ContentValues();
        data.put("contact_id", contactId);
        data.put("data1", value);
        resolver.insert(kind, data);
    }

    @Override
    public boolean onCreate() {
        this.db = SQLiteDatabase.create(null);
        this.db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
        this.db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, kind TEXT, data1 TEXT)");
        return true;
    }

    /**
     * Checks for no READ_CONTACTS permission, unlike the real contacts provider, which refuses
     * callers that lack it.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("contacts")) {
            if (path.size() == 1) {
                // Ignores projection, selection and sort order for contact URIs, which the real
                // provider applies.
                return this.db.rawQuery(CONTACTS, new String[]{"phones"});
            }
            return this.db.rawQuery(CONTACTS + " WHERE _id = ?", new String[]{"phones", path.get(1)});
        }
        // data/phones or data/emails, with PContact's selection such as contact_id=<id>
        return this.db.query("data", projection, DatabaseUtils.concatenateWhere("kind = ?", selection),
                new String[]{path.get(1)}, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("contacts")) {
            // The real provider refuses direct inserts into Contacts.CONTENT_URI; in this stub the
            // row goes in as given.
            return ContentUris.withAppendedId(uri, this.db.insert("contacts", null, values));
        }
        ContentValues data = new ContentValues(values);
        data.put("kind", path.get(1));
        return ContentUris.withAppendedId(uri, this.db.insert("data", null, data));
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, where the real provider returns a MIME type.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Throws, where the real provider updates rows.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
