/*
 * Offers a screen for getting an invite code. An OK button shows progress and starts
 * SendAuthCodeTask with this activity, and a contact list lets the user text an invitation.
 * contacts starts empty and the ContactAdapter is built around that same list. loadContacts reads
 * the contacts provider and keeps only entries whose number normalises to an 11-digit mobile form.
 * Tapping an entry opens the SMS composer addressed to that contact, with the body from the
 * txt_sms_body string resource.
 */
package com.talrivel.survey.android.self.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.client.android.self.adapter.ContactAdapter;
import com.talrivel.survey.c.android.self.entity.ContactEntity;
import com.talrivel.survey.c.android.self.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取邀请码页面
 */
public class GetAuthCodeActivity extends TecBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView okButton;
    private ListView contactListView;
    private LinearLayout statementLayout;
    List<ContactEntity> contacts = new ArrayList<ContactEntity>();
    ContactAdapter contactAdapter;

    /**
     * Of a contact's phone rows, the first mobile one is returned, else the last one read.
     */
    private String queryPhoneByContactId(ContentResolver cr, String contactId) {
        // The contact id is bound as a selection argument through the ? placeholder instead of
        // being concatenated into the query.
        Cursor c = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{contactId}, null);
        String phone = null;
        while (c.moveToNext()) {
            phone = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            if (c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)) == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                break;

        }
        // The cursor is closed before returning; with no phone rows the result is null.
        c.close();
        return phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_auth_code);
        initView();
        contactAdapter = new ContactAdapter(contacts, getApplicationContext());
        contactListView.setAdapter(contactAdapter);
    }

    private void initView() {
        findViews();
        bindListeners();
        DialogUtil.initTitleBar(GetAuthCodeActivity.this, "", "说明");
    }

    private void findViews() {
        okButton = (TextView) findViewById(R.id.txt_ok);
        contactListView = (ListView) findViewById(R.id.lv_contact);
        statementLayout = (LinearLayout) findViewById(R.id.ll_statement);
    }

    private void bindListeners() {
        okButton.setOnClickListener(this);
        contactListView.setOnItemClickListener(this);
    }

    final List<ContactEntity> loadContacts() {
        List<ContactEntity> contactEntities = new ArrayList<ContactEntity>();
        ContentResolver cr = getContentResolver();
        // Contacts are sorted by display name in descending order; a null cursor yields an empty
        // list.
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "display_name desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactEntity contact = new ContactEntity();
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // HAS_PHONE_NUMBER is read as a string and parsed, so contacts without a number
                // skip the per-contact phone query.
                if (Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    String number = queryPhoneByContactId(cr, contactId);
                    if (!TextUtils.isEmpty(number)) {
                        // Example: "+86 123 4567 8901" loses its first three characters to become
                        // " 123 4567 8901". Removing spaces then gives "12345678901", which passes
                        // the check below. Dashes are not removed, so "123-4567-8901" is 13
                        // characters long and is dropped.
                        if(number.contains("+86")){
                            number = number.substring(3);
                        }
                        if (number.contains(" ")) {
                            number = number.replaceAll(" ", "");
                        }
                        // Only 11-character strings starting with "1" are kept; any other number
                        // drops the contact silently.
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

    /**
     * Hides the explanation panel; this class has no path that shows it again.
     */
    final void hideStatement() {
        statementLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_ok:
                showProgress();
                // The argument is a dummy value; the task does not use it.
                new SendAuthCodeTask(GetAuthCodeActivity.this).execute("");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ContactEntity contact = (ContactEntity) parent.getItemAtPosition(position);
        // ACTION_SENDTO with an smsto URI only opens the composer; the message is sent only when
        // the user confirms.
        Uri smsToUri = Uri.parse("smsto:" + contact.getPhone());
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        mIntent.putExtra("sms_body", getResources().getString(R.string.txt_sms_body));
        startActivity(mIntent);
    }
}
