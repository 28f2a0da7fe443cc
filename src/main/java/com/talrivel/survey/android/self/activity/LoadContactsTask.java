/*
 * AsyncTask whose background step asks the contacts screen to load its contacts. On the UI thread
 * it then swaps them into the screen's list and hides the progress dialog.
 */
package com.talrivel.survey.android.self.activity;

import android.os.AsyncTask;

import com.talrivel.survey.c.android.self.entity.ContactEntity;

import java.util.List;

/**
 * Reads the phone's contacts off the UI thread, then shows them on the contacts screen.
 */
class LoadContactsTask extends AsyncTask<String, Void, List<ContactEntity>> {
    final LocalContactsActivity activity;

    LoadContactsTask(LocalContactsActivity localcontactsactivity) {
        super();
        activity = localcontactsactivity;
    }

    @Override
    protected List<ContactEntity> doInBackground(String... params) {
        return activity.loadContacts();
    }

    @Override
    protected void onPostExecute(List<ContactEntity> result) {
        // Clearing first replaces any earlier results instead of appending to them; the adapter is
        // notified only after the list has changed.
        activity.contacts.clear();
        activity.contacts.addAll(result);
        activity.contactAdapter.notifyDataSetChanged();
        activity.dismissProgress();
    }
}
