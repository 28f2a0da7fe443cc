package com.talrivel.survey.android.self.activity;

import android.os.AsyncTask;

import com.talrivel.survey.c.android.self.entity.ContactEntity;

import java.util.List;

/**
 * Reads the phone's contacts off the UI thread, then lists them on the invite screen in place of
 * its statement.
 */
class SendAuthCodeTask extends AsyncTask<String, Void, List<ContactEntity>> {
    final GetAuthCodeActivity activity;

    SendAuthCodeTask(GetAuthCodeActivity getauthcodeactivity) {
        super();
        activity = getauthcodeactivity;
    }

    @Override
    protected List<ContactEntity> doInBackground(String... params) {
        // Runs on a worker thread, so loadContacts must not touch views.
        return activity.loadContacts();
    }

    @Override
    protected void onPostExecute(List<ContactEntity> result) {
        // Runs on the UI thread. The list is replaced, not appended to, and the statement is
        // hidden only once the list is filled.
        activity.contacts.clear();
        activity.contacts.addAll(result);
        activity.contactAdapter.notifyDataSetChanged();
        activity.dismissProgress();
        activity.hideStatement();
    }
}
