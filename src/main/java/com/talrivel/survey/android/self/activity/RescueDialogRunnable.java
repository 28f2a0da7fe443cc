/*
 * Runnable that shows the rescue activity's progress dialog, which must already exist when run is
 * called.
 */
package com.talrivel.survey.android.self.activity;

class RescueDialogRunnable implements Runnable {

    final ForRescueActivity activity;

    RescueDialogRunnable(ForRescueActivity forrescueactivity) {
        super();
        activity = forrescueactivity;
    }

    public void run() {
        activity.progressDialog.show();
    }
}
