/*
 * Broadcast receiver bound to the picture-taking activity. On a delete action it re-reads the
 * image parts of the activity's case from the database and refreshes the type view whose part
 * carries the intent's id. On ACTION_All_MODEL_UP_TASK_FINISH it closes the activity. Because the
 * parts are read fresh on each delete broadcast, the refresh follows stored state and not anything
 * the activity keeps in memory.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrivel.survey.c.android.self.model.service.dao.CasePartRepository;
import com.talrivel.survey.c.android.self.model.service.model.CasePartImageDbModel;

import java.util.List;

class DeleteImageReceiver extends BroadcastReceiver {
    final TakePictureForSelectorCarActivity activity;

    DeleteImageReceiver(TakePictureForSelectorCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "ACTION_PLEASE_DELETE_MYSELF":
                // The id falls back to -1 when the extra is absent; then nothing is refreshed
                // unless a stored part has id -1.
                long id = intent.getLongExtra("dataOne", -1);
                List<CasePartImageDbModel> partList = CasePartRepository.findImageParts(activity.caseModel.getCaseNo());
                // Refresh the view belonging to the image type of the deleted part
                for (CasePartImageDbModel model : partList) {
                    // Every part is scanned; only a part whose id equals the extra triggers a
                    // refresh.
                    if (id == model.getId()) {
                        // Types "01" to "13" map one-to-one onto imageTypeView01 to
                        // imageTypeView13, and any other type, such as "14" to "20" that the
                        // repository's sort knows, matches no case and is ignored. Example: a part
                        // with id 7 and type "05" refreshes imageTypeView05 only.
                        switch (model.getImageType()) {
                            case "01":
                                activity.imageTypeView01.refresh();
                                break;
                            case "02":
                                activity.imageTypeView02.refresh();
                                break;
                            case "03":
                                activity.imageTypeView03.refresh();
                                break;
                            case "04":
                                activity.imageTypeView04.refresh();
                                break;
                            case "05":
                                activity.imageTypeView05.refresh();
                                break;
                            case "06":
                                activity.imageTypeView06.refresh();
                                break;
                            case "07":
                                activity.imageTypeView07.refresh();
                                break;
                            case "08":
                                activity.imageTypeView08.refresh();
                                break;
                            case "09":
                                activity.imageTypeView09.refresh();
                                break;
                            case "10":
                                activity.imageTypeView10.refresh();
                                break;
                            case "11":
                                activity.imageTypeView11.refresh();
                                break;
                            case "12":
                                activity.imageTypeView12.refresh();
                                break;
                            case "13":
                                activity.imageTypeView13.refresh();
                                break;
                        }
                    }
                }
                break;
            // The same receiver also handles this action, so a single registration covers both
            // deletes and closing the screen.
            case "ACTION_All_MODEL_UP_TASK_FINISH":
                activity.finish();
                break;
        }
    }
}
