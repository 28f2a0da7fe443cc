/*
 * Flattens the shown image parts of a case into one image list and hands both the parts and the
 * images to ConfirmImagePagerAdapter. Clicks reach onClick by view id: the again control closes
 * this screen, and the confirm control opens ShowConfirmActivity with the case number. It also
 * registers ConfirmImageReceiver for the upload-finished action until it is destroyed.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.self.model.service.dao.CasePartRepository;
import com.talrivel.survey.c.android.self.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.self.model.service.model.CasePartImageDbModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the shown photos of the case whose number is "dataOne", then a confirm page: again
 * goes back to retake, confirm uploads the case.
 */
public class ConfirmImageActivity extends CheWWBaseActivity implements View.OnClickListener {

	private String caseNo;

	private BroadcastReceiver actionReceiver = new ConfirmImageReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_confirm_image_layout);
		// The case number is the only input, and parts and images are reloaded from the repository
		// here.
		caseNo = getIntent().getStringExtra("dataOne");
		List<CasePartImageDbModel> parts = CasePartRepository.findShownImageParts(caseNo);
		// With images 1 and 2 in the first part and image 3 in the second, the flat list is 1, 2,
		// 3.
		List<CaseImageDbModel> images = new ArrayList<CaseImageDbModel>();
		for (CasePartImageDbModel part : parts) {
			images.addAll(part.getList());
		}
		((ViewPager) findViewById(R.id.confirmPager)).setAdapter(new ConfirmImagePagerAdapter(this, parts, images));

		registerReceiver(actionReceiver, new IntentFilter("ACTION_All_MODEL_UP_TASK_FINISH"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.serviceAgainTxt:
			finish();
			break;
		case R.id.serviceConfirmBtn:
			Intent intent = new Intent(this, ShowConfirmActivity.class);
			intent.putExtra("dataOne", caseNo);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate.
		unregisterReceiver(actionReceiver);
		super.onDestroy();
	}
}
