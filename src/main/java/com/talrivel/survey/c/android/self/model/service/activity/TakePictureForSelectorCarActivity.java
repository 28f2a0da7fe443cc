/*
 * Shows thirteen part-type views for the case passed as "dataOne", each counting its photos. A tap
 * on a view turns into a camera capture into a new file in the app's media folder. When the camera
 * returns OK, the photo is saved as a CaseImageDbModel and added to the case's part of that type,
 * which is marked shown. The tapped view's count is then refreshed, and a broadcast carries the
 * type and the photo. The pending type and file live in fields between onClick and
 * onActivityResult. A receiver is registered for two actions in onCreate and unregistered in
 * onDestroy.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.self.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.self.model.service.dao.CasePartRepository;
import com.talrivel.survey.c.android.self.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.self.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.c.android.self.model.service.wight.ImageTypeView;
import com.talrivel.survey.c.android.self.util.FileUtil;

import java.io.File;
import java.util.UUID;

/**
 * Photo survey of the case passed as "dataOne": one view per part type "01" to "13" with its photo
 * count. A tap takes a photo of that part with the camera, a long press shows the part's example,
 * and the next control goes on to the case's photos.
 */
public class TakePictureForSelectorCarActivity extends CheWWBaseActivity implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * The request code is matched in onActivityResult, so results of other started activities are
	 * ignored.
	 */
	private static final int REQUEST_CAMERA = 1;

	RegistInfoEntity caseModel;

	ImageTypeView imageTypeView01;
	ImageTypeView imageTypeView02;
	ImageTypeView imageTypeView03;
	ImageTypeView imageTypeView04;
	ImageTypeView imageTypeView05;
	ImageTypeView imageTypeView06;
	ImageTypeView imageTypeView07;
	ImageTypeView imageTypeView08;
	ImageTypeView imageTypeView09;
	ImageTypeView imageTypeView10;
	ImageTypeView imageTypeView11;
	ImageTypeView imageTypeView12;
	ImageTypeView imageTypeView13;

	private LinearLayout typeLayout;

	// the part and file of the photo the camera is taking
	private String photoType;
	/**
	 * photoType and photoFile hold the pending capture from onClick until onActivityResult; a
	 * second tap before the result overwrites both.
	 */
	private File photoFile;

	private BroadcastReceiver actionReceiver = new DeleteImageReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_take_picture_layout);
		caseModel = (RegistInfoEntity) getIntent().getSerializableExtra("dataOne");
		typeLayout = (LinearLayout) findViewById(R.id.typeLayout);
		// Each view's tag is its type string, which onClick reads back as photoType and
		// onActivityResult uses to find the view again. caseModel must be set before this, because
		// addTypeView reads its case number.
		imageTypeView01 = addTypeView("01");
		imageTypeView02 = addTypeView("02");
		imageTypeView03 = addTypeView("03");
		imageTypeView04 = addTypeView("04");
		imageTypeView05 = addTypeView("05");
		imageTypeView06 = addTypeView("06");
		imageTypeView07 = addTypeView("07");
		imageTypeView08 = addTypeView("08");
		imageTypeView09 = addTypeView("09");
		imageTypeView10 = addTypeView("10");
		imageTypeView11 = addTypeView("11");
		imageTypeView12 = addTypeView("12");
		imageTypeView13 = addTypeView("13");
		// The next control and the type views share this listener. onClick tells them apart by the
		// next control's id and treats any other click as a type view.
		findViewById(R.id.serviceNext).setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_PLEASE_DELETE_MYSELF");
		filter.addAction("ACTION_All_MODEL_UP_TASK_FINISH");
		registerReceiver(actionReceiver, filter);
	}

	/**
	 * Appends the view in call order, so types 01 to 13 follow one another in the layout.
	 */
	private ImageTypeView addTypeView(String imageType) {
		ImageTypeView view = new ImageTypeView(this, caseModel.getCaseNo(), imageType);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		typeLayout.addView(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.serviceNext) {
			Intent intent = new Intent(this, CarPhoneActivity.class);
			intent.putExtra("dataOne", caseModel);
			startActivity(intent);
		} else {
			photoType = (String) v.getTag();
			// A random UUID name gives each capture its own file, so a new photo of the same type
			// does not overwrite an earlier one.
			photoFile = new File(FileUtil.getLocalPath(), UUID.randomUUID() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to this file URI instead of returning it in the
			// result intent, so onActivityResult never reads data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, REQUEST_CAMERA);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		Intent intent = new Intent(this, ImageShowActivity.class);
		intent.putExtra("dataOne", (String) v.getTag());
		startActivity(intent);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture returns before anything is saved, so no image row is made for a file
		// the camera may not have written.
		if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK) {
			return;
		}
		CaseImageDbModel image = new CaseImageDbModel();
		image.setDataPath(photoFile.getAbsolutePath());
		// The image is saved before the part, so the part's list refers to a stored row when the
		// part is saved.
		image.save();
		// Finds the case's part of this type, or makes one from the case's number, uuid and
		// licence number. Setting show to "1" then marks the part as holding a photo.
		CasePartImageDbModel part = CasePartRepository.getOrCreateImagePart(caseModel.getCaseNo(), caseModel.getUuid(), caseModel.getLicenseNo(), photoType);
		part.getList().add(image);
		part.setShow("1");
		part.save();
		((ImageTypeView) typeLayout.findViewWithTag(photoType)).refresh();

		// Carries the type and the saved photo; the photo can go in an extra because
		// CaseImageDbModel is Serializable.
		Intent intent = new Intent("ACTION_INIT_DATA_VIEW_FOR_CAR_PHONE_ACTIVITY");
		intent.putExtra("dataOne", photoType);
		intent.putExtra("dataTwo", image);
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver in onCreate.
		unregisterReceiver(actionReceiver);
		super.onDestroy();
	}
}
