/*
 * Lets the user pick one phone contact and returns it to the caller. onCreate binds the empty
 * contacts list to a ContactAdapter, shows progress and starts LoadContactsTask with this
 * activity. loadContacts reads the contacts provider and keeps only numbers that normalise to 11
 * characters starting with "1". A tap returns that entry's phone and name as result extras and
 * closes the screen.
 */
package com.talrivel.survey.android.self.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.client.android.self.adapter.ContactAdapter;
import com.talrivel.survey.c.android.self.entity.ContactEntity;
import com.talrivel.survey.c.android.self.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalContactsActivity extends TecBaseActivity implements AdapterView.OnItemClickListener {

    private ListView contactListView;
    List<ContactEntity> contacts = new ArrayList<ContactEntity>();
    ContactAdapter contactAdapter;

    /**
     * Of a contact's phone rows, the first mobile one is returned, else the last one read.
     */
    private String queryPhoneByContactId(ContentResolver cr, String contactId) {
        // The contact id goes in as a selection argument; the cursor is closed before returning,
        // and null comes back when the contact has no phone rows.
        Cursor c = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{contactId}, null);
        String phone = null;
        while (c.moveToNext()) {
            phone = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            if (c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)) == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                break;

        }
        c.close();
        return phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_contacts);
        initView();
        contactAdapter = new ContactAdapter(contacts, LocalContactsActivity.this);
        contactListView.setAdapter(contactAdapter);
        // Progress is shown before the task starts, so the spinner covers the provider query.
        showProgress();
        new LoadContactsTask(LocalContactsActivity.this).execute("");
    }

    private void initView() {
        findViews();
        bindListeners();
        DialogUtil.initTitleBar(LocalContactsActivity.this, "", "选择联系人");
    }

    private void findViews() {
        contactListView = (ListView) findViewById(R.id.lv);
    }

    private void bindListeners() {
        contactListView.setOnItemClickListener(this);
    }

    final List<ContactEntity> loadContacts() {
        List<ContactEntity> contactEntities = new ArrayList<ContactEntity>();
        ContentResolver cr = getContentResolver();
        // Sorted by display name, descending; a null cursor gives an empty list.
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "display_name desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactEntity contact = new ContactEntity();
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if (Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    String number = queryPhoneByContactId(cr, contactId);
                    if (!TextUtils.isEmpty(number)) {
                        // Example: "+86 123 4567 8901" becomes " 123 4567 8901" after dropping
                        // three characters, then "12345678901" once spaces are removed. That is 11
                        // characters starting with "1", so the contact is kept.
                        if(number.contains("+86")){
                            number = number.substring(3);
                        }
                        if (number.contains(" ")) {
                            number = number.replaceAll(" ", "");
                        }
                        // Numbers of any other length or first digit, including ones with dashes,
                        // drop the contact without notice.
                        if (number.length() == 11 && number.startsWith("1")) {// 验证是否为手机号码
                            contact.setPhone(number);
                            contact.setName(name);
                            contactEntities.add(contact);
                        }
                    }
                }
            }
            cursor.close();
        }
        return contactEntities;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ContactEntity contact = (ContactEntity) parent.getItemAtPosition(position);
        Intent mIntent = new Intent();
        // The caller reads the choice under the "phone" and "name" keys.
        mIntent.putExtra("phone", contact.getPhone());
        mIntent.putExtra("name", contact.getName());
        // setResult comes before finish so RESULT_OK and the extras reach the caller.
        setResult(RESULT_OK, mIntent);
        finish();
    }
}
