/*
 * Gathers the case's shown photos into one flat list, part by part in the order the repository
 * returns the parts. It hands that list and the parts to PhotoPagerAdapter. The pager opens at the
 * index where the first part of the requested type begins.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.os.Bundle;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.self.model.service.dao.CasePartRepository;
import com.talrivel.survey.c.android.self.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.self.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.client.android.self.view.ImgViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the shown photos of the case whose number is "dataOne", opened at the first photo
 * of the part type "dataTwo".
 */
public class ShowPicImageActivity extends CheWWBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_show_pic_layout);
		String imageType = getIntent().getStringExtra("dataTwo");
		List<CasePartImageDbModel> parts = CasePartRepository.findShownImageParts(getIntent().getStringExtra("dataOne"));
		List<CaseImageDbModel> images = new ArrayList<CaseImageDbModel>();
		int current = -1;
		for (CasePartImageDbModel part : parts) {
			// The current < 0 test keeps only the first match. With parts of 2 and 3 photos and
			// the match second, current becomes 2, the list size before that part's photos are
			// added.
			if (current < 0 && part.getImageType().equals(imageType)) {
				current = images.size();
			}
			images.addAll(part.getList());
		}
		ImgViewPager pager = (ImgViewPager) findViewById(R.id.showPicPager);
		pager.setAdapter(new PhotoPagerAdapter(this, parts, images));
		// With no matching part, current stays at -1 and the pager opens at page 0.
		pager.setCurrentItem(Math.max(current, 0));
	}
}
