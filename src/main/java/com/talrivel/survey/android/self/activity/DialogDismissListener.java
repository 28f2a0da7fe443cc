/*
 * Dialog button handler that only dismisses the dialog it was pressed in. The held activity
 * reference and the button index are never used.
 */
package com.talrivel.survey.android.self.activity;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener {

    final GasStationListActivity activity;

    DialogDismissListener(GasStationListActivity gasstationlistactivity) {
        super();
        activity = gasstationlistactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
