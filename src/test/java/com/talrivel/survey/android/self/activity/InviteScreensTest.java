/*
 * Tests the invite, contact-picker, guide and browser screens under Robolectric. PhoneContacts
 * stands in for the contacts provider and is registered under ContactsContract.AUTHORITY before
 * each test. Its rows include contacts with several numbers, one number or none. waitForContacts
 * alternates sleeping with idling the main looper until the loading dialog closes. tap first
 * checks that the screens kept exactly two contacts, 张三 first with his mobile number normalised to
 * 13800000001, then clicks one.
 */
package com.talrivel.survey.android.self.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.entity.ContactEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InviteScreensTest {

    /** The phone's contacts app, as the contacts screens query it: id, name, numbers. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Each row is id, name, then zero or more numbers. Of these six, the screens list only 张三
         * and 赵六.
         */
        static final String[][] ROWS = {
                {"1", "张三", "010 6000 0000", "+86 138 0000 0001", "021 6000 0000"}, // the mobile wins
                {"2", "李四", "0571 8888 8888"},
                {"3", "王五"},
                {"4", "赵六", "13900000002"},
                {"5", "孙七", "23900000002"},
                {"6", "周八", "+861390000000"}};

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers two kinds of query. Phone.CONTENT_URI returns the numbers of the contact
            // whose id is args[0]; any other URI returns the contact list.
            boolean phones = uri.equals(Phone.CONTENT_URI);
            MatrixCursor cursor = new MatrixCursor(phones ? new String[]{Phone.NUMBER, Phone.TYPE} : new String[]{
                    ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER});
            for (String[] row : ROWS) {
                if (!phones) {
                    // HAS_PHONE_NUMBER is "1" only for rows with at least one number after the id
                    // and name; 王五's row gives "0".
                    cursor.addRow(new Object[]{row[0], row[1], row.length > 2 ? "1" : "0"});
                } else if (row[0].equals(args[0])) {
                    for (int i = 2; i < row.length; i++) {
                        // A number starting with "0" is typed home and any other mobile. For 张三
                        // that yields home, mobile, home, and only his mobile is expected in the
                        // list.
                        cursor.addRow(new Object[]{row[i], row[i].startsWith("0") ? Phone.TYPE_HOME : Phone.TYPE_MOBILE});
                    }
                }
            }
            return cursor;
        }

        /**
         * The remaining provider methods store nothing and report no rows or no type.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        // Registered before each test, so screens created inside the test query this provider.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    private static void waitForContacts() throws InterruptedException {
        // Waits at most 250 rounds of 20 ms, about 5 seconds, idling the looper after each sleep
        // so the loader's results are delivered.
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the dialog is still showing after that limit.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static ContactEntity tap(ListView list, int position) {
        assertEquals(2, list.getCount());
        assertEquals("13800000001", ((ContactEntity) list.getItemAtPosition(0)).getPhone());
        // The clicked view is passed as null; only the position and id matter here.
        list.performItemClick(null, position, position);
        return (ContactEntity) list.getItemAtPosition(position);
    }

    private static String title(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void inviteListsMobileContactsAndTextsTheTappedOne() throws Exception {
        GetAuthCodeActivity activity = Robolectric.setupActivity(GetAuthCodeActivity.class);
        // Tapping OK starts the contact load, and its dialog is awaited next.
        activity.findViewById(R.id.txt_ok).performClick();
        waitForContacts();
        // The statement section is hidden once the contact list is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_statement).getVisibility());

        ContactEntity contact = tap((ListView) activity.findViewById(R.id.lv_contact), 1);
        assertEquals("赵六", contact.getName());
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000002", sms.getDataString());
        // The invite text is the app's txt_sms_body string, sent to the tapped contact's mobile
        // number.
        assertEquals(activity.getString(R.string.txt_sms_body), sms.getStringExtra("sms_body"));

        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickerLoadsAndReturnsTheTappedContact() throws Exception {
        LocalContactsActivity activity = Robolectric.setupActivity(LocalContactsActivity.class);
        assertEquals("选择联系人", title(activity, R.id.title_text));
        waitForContacts();

        tap((ListView) activity.findViewById(R.id.lv), 0);
        // The picker returns RESULT_OK with the contact's name and phone as extras and finishes
        // itself.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("张三", shadowOf(activity).getResultIntent().getStringExtra("name"));
        assertEquals("13800000001", shadowOf(activity).getResultIntent().getStringExtra("phone"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideShowsItsTitleAndBackCloses() {
        GetAuthCodeGuideActivity activity = Robolectric.setupActivity(GetAuthCodeGuideActivity.class);
        // The guide sets its own title and back label.
        assertEquals("获取邀请码说明", title(activity, R.id.title_text));
        assertEquals("返回", title(activity, R.id.title_back));
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void browserLoadsTheUrlFollowsProgressAndCloses() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1/help.html")).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.browser_web);
        assertEquals("http://127.0.0.1/help.html", shadowOf(web).getLastLoadedUrl());

        // Calls the WebView's chrome client directly: progress below 100 shows the bar with that
        // value, and 100 hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, activity.progressBar.getProgress());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // The close button finishes the browser.
        activity.findViewById(R.id.browser_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
