/*
 * Builds a vertical list with one row per video in the given list, each row named by its file's
 * name. A row's delete control removes the video from the database, from the shared list and from
 * this view, then broadcasts the video's id.
 */
package com.talrivel.survey.c.android.self.model.service.wight;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.model.service.model.CaseVideoDbModel;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The videos of a case, one row each with a delete control.
 */
public class CaseVideoListView extends LinearLayout {

	private final List<CaseVideoDbModel> items;

	public CaseVideoListView(Context context, List<CaseVideoDbModel> items) {
		super(context);
		setOrientation(VERTICAL);
		this.items = items;
		for (CaseVideoDbModel video : items) {
			addRow(video);
		}
	}

	public List<CaseVideoDbModel> getItems() {
		return items;
	}

	private void addRow(final CaseVideoDbModel video) {
		// Inflated with no parent, so addView below attaches it. The row reuses the part-item
		// layout with only its name and delete control set.
		final View row = View.inflate(getContext(), R.layout.service_case_item, null);
		((TextView) row.findViewById(R.id.itemName)).setText(new File(video.getDataPath()).getName());
		row.findViewById(R.id.itemDelete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DataSupport.deleteAll(CaseVideoDbModel.class, "id=?", "" + video.getId());
				// items is the caller's own list, not a copy, so the caller's list loses the video
				// as well.
				items.remove(video);
				removeView(row);
				Intent intent = new Intent("ACTION_DELETE_VIDEO_MYSELF");
				intent.putExtra("dataOne", video.getId());
				getContext().sendBroadcast(intent);
			}
		});
		addView(row);
	}
}
