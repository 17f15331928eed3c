/*
 * Robolectric tests that drive PContact through the host activity, with ContactsStandIn as the
 * contacts provider and Person answering the permission dialog and the picker. Each test starts a
 * job, answers the permission, and checks the code and data left in the Page.
 */
package com.lt.plugin.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import com.lt.plugin.PluginInterface;
import com.lt.plugin.stubs.ContactsStandIn;
import com.lt.plugin.stubs.Page;
import com.lt.plugin.stubs.Person;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PContactTest {
    /**
     * A fresh activity per test; its shadow records the permission request and the started
     * activities that Person later answers.
     */
    private final PluginInterface host = Robolectric.buildActivity(PluginInterface.class).setup().get();
    private final PContact contacts = new PContact();
    private final Page page = new Page();

    private Uri addContacts() {
        // Registered first, because add writes through this activity's content resolver.
        ContactsStandIn.register();
        // Ada is the first row in the new store, so she gets id 1, which the picker test expects.
        Uri ada = ContactsStandIn.add(this.host.getContentResolver(), "Ada", new String[]{"1", "2"}, "ada@example.org");
        ContactsStandIn.add(this.host.getContentResolver(), "Bob", new String[0], "bob@example.org");
        return ada;
    }

    @Test
    public void openPickerReturnsThePickedContact() throws Exception {
        Uri ada = addContacts();
        this.contacts.openPicker(this.host, this.page);
        Person.answerPermission(this.host, true);
        // peek leaves the picker intent queued for Person.pick, which takes it off;
        // answerPermission has already taken the dialog intent.
        Intent picker = shadowOf(this.host).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(Contacts.CONTENT_URI, picker.getData());
        Person.pick(this.host, ada);
        // A one-word display name is expected wholly as familyName, with givenName empty.
        assertEquals("{\"id\":\"1\",\"name\":\"Ada\",\"familyName\":\"Ada\",\"givenName\":\"\","
                + "\"phones\":[\"1\",\"2\"],\"emails\":[\"ada@example.org\"]}", this.page.data);
    }

    @Test
    public void listContactsReturnsEveryContact() throws Exception {
        addContacts();
        this.contacts.listContacts(this.host, this.page);
        Person.answerPermission(this.host, true);
        // await is needed because the list arrives from a background thread, unlike the picker
        // result.
        JSONArray list = new JSONArray(this.page.await().data);
        assertEquals(2, list.length());
        assertEquals("Ada", list.getJSONObject(0).getString("name"));
        JSONObject bob = list.getJSONObject(1);
        assertEquals("Bob", bob.getString("name"));
        // A contact without phones still has a phones array, which is empty.
        assertEquals(0, bob.getJSONArray("phones").length());
        assertEquals("[\"bob@example.org\"]", bob.getJSONArray("emails").toString());
    }

    @Test
    public void listContactsWithNoContactsIsNull() throws Exception {
        ContactsStandIn.register();
        this.contacts.listContacts(this.host, this.page);
        Person.answerPermission(this.host, true);
        // No contacts gives code 0 with null data rather than an empty array.
        assertEquals(0, this.page.await().code);
        assertNull(this.page.data);
    }

    @Test
    public void refusedPermissionIsNullAndShowsTheRationale() {
        this.contacts.openPicker(this.host, this.page);
        Person.answerPermission(this.host, false);
        assertEquals(0, this.page.code);
        assertNull(this.page.data);
        assertEquals(this.host.getString(R.string.plugin_contact_n), ShadowToast.getTextOfLatestToast());

        Page list = new Page();
        this.contacts.listContacts(this.host, list);
        // The second job asks again after the first refusal, and the refusal it gets gives the
        // same null answer.
        Person.answerPermission(this.host, false);
        assertEquals(0, list.code);
        assertNull(list.data);
    }

    @Test
    public void cancelledPickerIsNull() throws Exception {
        addContacts();
        this.contacts.openPicker(this.host, this.page);
        Person.answerPermission(this.host, true);
        // Backing out of the picker yields code 0 and null, the same as a refusal.
        Person.pick(this.host, null);
        assertEquals(0, this.page.code);
        assertNull(this.page.data);
    }
}
