// Stand-in for the host app that loads the plug-ins: it runs under Robolectric (mvn -q test -Dtest=ExampleHost),
// calls every job through PContact and Db as a page would, and prints each call with the code and data that come back.
package com.lt.plugin.stubs;

import android.net.Uri;

import com.lt.plugin.DatabasePlugin;
import com.lt.plugin.Plugin;
import com.lt.plugin.PluginInterface;
import com.lt.plugin.contact.PContact;
import com.lt.plugin.db.Db;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    private final PluginInterface host = Robolectric.buildActivity(PluginInterface.class).setup().get();
    private final DatabasePlugin db = new Db();

    @Test
    public void run() throws Exception {
        ContactsStandIn.register();
        Uri ada = ContactsStandIn.add(this.host.getContentResolver(), "Ada Lovelace",
                new String[]{"+44 20 7946 0018", "+44 20 7946 0019"}, "ada@example.org");
        ContactsStandIn.add(this.host.getContentResolver(), "Charles Babbage", new String[0], "charles@example.org");
        Plugin contacts = new PContact();

        Page page = new Page();
        contacts.listContacts(this.host, page);
        Person.answerPermission(this.host, true);
        print("listContacts", page.await());

        page = new Page();
        contacts.openPicker(this.host, page);
        Person.pick(this.host, ada);
        print("openPicker, Ada chosen", page);

        call("execSQL", "CREATE TABLE notes (id INTEGER PRIMARY KEY, text TEXT, at INTEGER, score REAL)");
        call("execSQL", "INSERT INTO notes (text, at, score) VALUES (?, ?, ?)", "first", 1700000000000L, 1.1);
        call("execSQL", "INSERT INTO notes (text, at, score) VALUES (?, ?, ?)", "second", 1700000060000L, 2.5);
        call("query", "SELECT * FROM notes WHERE score > ?", 2);
        call("tables", null);
        call("query", "");
    }

    private void call(String job, String sql, Object... args) throws Exception {
        JSONObject param = new JSONObject().put("s", sql).put("a", new JSONArray(args));
        Page page = new Page();
        if (job.equals("tables")) {
            this.db.tables(param, this.host, page);
        } else if (job.equals("execSQL")) {
            this.db.execSQL(param, this.host, page);
        } else {
            this.db.query(param, this.host, page);
        }
        print(job + " " + param, page);
    }

    private static void print(String call, Page page) {
        System.out.println(call + " -> code " + page.code + ", data " + page.data);
    }
}
