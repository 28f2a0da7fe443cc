/*
 * Keeps the photo upload screen in step with broadcasts. It walks the CasePartView children of the
 * activity's partLayout to remove a part, to drop a deleted image from the parts, or to add a new
 * photo to the parts of the matching image type. It also hides the video area once the video list
 * is empty and closes the screen when all uploads finish. Every child of partLayout must be a
 * CasePartView, because each loop casts without a check.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrivel.survey.c.android.self.util.ToastUtil;
import com.talrivel.survey.c.android.self.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.self.model.service.wight.CasePartView;

/**
 * 
 * 现场图片上传阶段的广播接收者
 */
class CarPhoneReceiver extends BroadcastReceiver {
	
	final CarPhoneActivity activity;
	
	CarPhoneReceiver(CarPhoneActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getAction()) {
		case "ACTION_PLEASE_DELETE_MYSELF":
			
			// A missing id reads as -1. Only the first view whose part id matches is removed, and
			// the loop stops there because removal shifts the child indexes.
			long partId = intent.getLongExtra("dataOne", -1);
			
			for (int i = 0; i < activity.partLayout.getChildCount(); i++) {
				CasePartView v = (CasePartView) activity.partLayout.getChildAt(i);
				if (partId == v.getCasePartImageDbModel().getId()) {
					activity.partLayout.removeView(v);
					break;
				}
			}

			break;
		case "ACTION_PIC_IMAGE_DELETE":
			
			long imageId = intent.getLongExtra("dataOne", -1);
			
			// The id goes to every part view rather than to one; -1 means no id was sent, and then
			// nothing is touched.
			if (imageId != -1) {
				for (int i = 0; i < activity.partLayout.getChildCount(); i++) {
					CasePartView v = (CasePartView) activity.partLayout.getChildAt(i);
					v.removeImage(imageId);
				}
			}


			break;
		case "ACTION_All_MODEL_UP_TASK_FINISH":
			activity.finish();
			break;
		case "ACTION_DELETE_VIDEO_MYSELF":

			// A null item list counts as empty and hides the video area too.
			if (activity.videoList.getItems() == null || activity.videoList.getItems().size() == 0) {
				activity.videoLayout.setVisibility(View.GONE);
			}

			break;
		case "ACTION_INIT_DATA_VIEW_FOR_CAR_PHONE_ACTIVITY":
			
			ToastUtil.show(activity.getApplicationContext(), "拍照成功");
			String imageType = intent.getStringExtra("dataOne");
			CaseImageDbModel model = (CaseImageDbModel) intent.getSerializableExtra("dataTwo");
			
			for (int i = 0; i < activity.partLayout.getChildCount(); i++) {
				CasePartView v = (CasePartView) activity.partLayout.getChildAt(i);
				// A new photo goes to every part view of the same image type; imageType must not
				// be null or equals throws.
				if (imageType.equals(v.getCasePartImageDbModel().getImageType())) {
					v.setCaseImage(model);
				}
			}

			break;
		default:
			break;
		}
	}

}
