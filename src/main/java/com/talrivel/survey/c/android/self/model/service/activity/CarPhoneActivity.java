/*
 * Builds the screen from stored case data. For the case in the intent it adds one CasePartView per
 * shown image part and one CaseVideoListView over the case's video part. The next control opens
 * ConfirmImageActivity with only the case number. While the screen lives it listens for five
 * actions through CarPhoneReceiver, which is built with this activity and can reach its
 * package-visible layouts and video list.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.self.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.self.model.service.dao.CasePartRepository;
import com.talrivel.survey.c.android.self.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.c.android.self.model.service.model.CasePartVideoDbModel;
import com.talrivel.survey.c.android.self.model.service.model.CaseVideoDbModel;
import com.talrivel.survey.c.android.self.model.service.wight.CasePartView;
import com.talrivel.survey.c.android.self.model.service.wight.CaseVideoListView;

import java.util.ArrayList;

/**
 * The photos and videos of the case passed as "dataOne", one view per shown part; the next control
 * goes on to confirm them.
 */
public class CarPhoneActivity extends CheWWBaseActivity implements View.OnClickListener {

	LinearLayout partLayout;

	LinearLayout videoLayout;

	CaseVideoListView videoList;

	private RegistInfoEntity caseModel;

	private BroadcastReceiver actionReceiver = new CarPhoneReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_car_phone_layout);
		// Precondition: dataOne must hold a RegistInfoEntity, because its case number keys every
		// lookup below.
		caseModel = (RegistInfoEntity) getIntent().getSerializableExtra("dataOne");
		partLayout = (LinearLayout) findViewById(R.id.partLayout);
		// Part views are added in the order the repository returns the parts.
		for (CasePartImageDbModel part : CasePartRepository.findShownImageParts(caseModel.getCaseNo())) {
			partLayout.addView(new CasePartView(this, part));
		}
		CasePartVideoDbModel videoPart = CasePartRepository.findVideoPart(caseModel.getCaseNo());
		// A case with no video part still gets an empty video list view, so videoList is never
		// null after onCreate.
		videoList = new CaseVideoListView(this, videoPart == null ? new ArrayList<CaseVideoDbModel>() : videoPart.getList());
		videoLayout = (LinearLayout) findViewById(R.id.videoLayout);
		videoLayout.addView(videoList);
		findViewById(R.id.carPhoneNext).setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_PLEASE_DELETE_MYSELF");
		filter.addAction("ACTION_PIC_IMAGE_DELETE");
		filter.addAction("ACTION_All_MODEL_UP_TASK_FINISH");
		filter.addAction("ACTION_DELETE_VIDEO_MYSELF");
		filter.addAction("ACTION_INIT_DATA_VIEW_FOR_CAR_PHONE_ACTIVITY");
		registerReceiver(actionReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		// Only the case number is passed on, and the next screen reloads the parts from the
		// repository itself.
		Intent intent = new Intent(this, ConfirmImageActivity.class);
		intent.putExtra("dataOne", caseModel.getCaseNo());
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate, so broadcasts sent after destruction do not reach
		// this screen.
		unregisterReceiver(actionReceiver);
		super.onDestroy();
	}
}
