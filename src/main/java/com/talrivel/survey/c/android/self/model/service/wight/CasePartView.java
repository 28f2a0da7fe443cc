/*
 * Builds a row for one image part of a case: its name, looked up in the part-name array by type,
 * then one thumbnail per photo tagged with the photo's id. setCaseImage and removeImage keep the
 * part's list and the thumbnails in step. Delete removes the part's photo rows from the database,
 * marks the part not shown and broadcasts its id. A thumbnail tap broadcasts the part's type.
 */
package com.talrivel.survey.c.android.self.model.service.wight;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.self.model.service.model.CasePartImageDbModel;

import org.litepal.crud.DataSupport;

/**
 * One image part of a case: its name, its photos as thumbnails (a tap shows them large) and a
 * delete control that deletes the part's photos.
 */
public class CasePartView extends LinearLayout implements View.OnClickListener {

	private final CasePartImageDbModel casePartImageDbModel;

	private final LinearLayout imageLayout;

	public CasePartView(Context context, CasePartImageDbModel part) {
		super(context);
		casePartImageDbModel = part;
		View.inflate(context, R.layout.service_case_item, this);
		// Type "01" maps to names[0]; a type that is not a number, or lies past the array's end,
		// throws here.
		String[] names = getResources().getStringArray(R.array.service_part_names);
		((TextView) findViewById(R.id.itemName)).setText(names[Integer.parseInt(part.getImageType()) - 1]);
		findViewById(R.id.itemDelete).setOnClickListener(this);
		imageLayout = (LinearLayout) findViewById(R.id.itemImages);
		for (CaseImageDbModel image : part.getList()) {
			addThumbnail(image);
		}
	}

	public CasePartImageDbModel getCasePartImageDbModel() {
		return casePartImageDbModel;
	}

	public void setCaseImage(CaseImageDbModel image) {
		casePartImageDbModel.getList().add(image);
		addThumbnail(image);
	}

	/**
	 * Breaking right after the remove stops the for-each from going on over the list it just
	 * changed. An id that is not in the list changes nothing.
	 */
	public void removeImage(long imageId) {
		for (CaseImageDbModel image : casePartImageDbModel.getList()) {
			if (image.getId() == imageId) {
				casePartImageDbModel.getList().remove(image);
				// The thumbnail's tag is a boxed Long set in addThumbnail, so findViewWithTag
				// matches it by equals against the long autoboxed here.
				imageLayout.removeView(imageLayout.findViewWithTag(imageId));
				break;
			}
		}
	}

	private void addThumbnail(CaseImageDbModel image) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at a quarter of the width and height, a sixteenth of the pixels; a 4000x3000
		// photo comes out 1000x750.
		options.inSampleSize = 4;
		ImageView thumbnail = new ImageView(getContext());
		thumbnail.setImageBitmap(BitmapFactory.decodeFile(image.getDataPath(), options));
		thumbnail.setTag(image.getId());
		thumbnail.setPadding(4, 4, 4, 4);
		thumbnail.setOnClickListener(this);
		// Each thumbnail gets a fixed size of 160 by 120 pixels.
		imageLayout.addView(thumbnail, 160, 120);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.itemDelete) {
			// the part row stays with its type; only its photos go
			long id = casePartImageDbModel.getId();
			// Works on the database only, by the column linking photos to this part. The in-memory
			// list and the thumbnails are left as they are, and the broadcast below hands
			// receivers the part id.
			DataSupport.deleteAll(CaseImageDbModel.class, "casePartImageDbModel_id=?", "" + id);
			casePartImageDbModel.setShow("0");
			// update(id) writes the changed show field to the row with this id.
			casePartImageDbModel.update(id);
			Intent intent = new Intent("ACTION_PLEASE_DELETE_MYSELF");
			intent.putExtra("dataOne", id);
			getContext().sendBroadcast(intent);
		} else {
			// the case screen opens the picture viewer at this part
			Intent intent = new Intent("ACTION_SHOW_IMAGE_VIEW");
			intent.putExtra("dataOne", casePartImageDbModel.getImageType());
			getContext().sendBroadcast(intent);
		}
	}
}
