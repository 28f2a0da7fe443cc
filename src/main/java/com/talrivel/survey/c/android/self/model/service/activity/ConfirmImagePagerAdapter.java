/*
 * Pages through the case photos and ends with one confirm page, so the pager always has one page
 * more than there are images. Image pages are PhotoViews holding bitmaps decoded from each model's
 * data path, and destroyItem recycles those bitmaps as the pages leave. The confirm page wires its
 * confirm button and its retake text to the activity as click listener. Returning POSITION_NONE
 * makes every page be rebuilt each time a data change is notified.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.self.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.client.android.self.view.PhotoView;

import java.util.List;

/**
 * 
 * 确认图片的适配器
 */
class ConfirmImagePagerAdapter extends PagerAdapter {

	List<CaseImageDbModel>			caseImages;
	List<CasePartImageDbModel>		partImages;
	
	final ConfirmImageActivity activity;

	public ConfirmImagePagerAdapter(ConfirmImageActivity a, List<CasePartImageDbModel> partImages, List<CaseImageDbModel> caseImages) {
		this.activity = a;
		this.caseImages = caseImages;
		this.partImages = partImages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		// The page at index equal to the image count is the confirm page and holds no bitmap.
		// Every other page is a PhotoView whose bitmap is recycled here, so such a page must not
		// be shown again after it is destroyed.
		if (position == caseImages.size()) {
			container.removeView((View) object );
		} else {
			PhotoView v = (PhotoView) object;
			
			Bitmap  bit = v.getBitmap();
			
			if (bit != null && !bit.isRecycled()) {
				bit.recycle();
			}
			
			container.removeView((View) object );
		}
		
	}

	@Override
	public int getCount() {
		// Example: three images give four pages, indexes 0 to 2 for photos and 3 for the confirm
		// page; an empty list still shows the confirm page alone.
		return caseImages.size() + 1;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View v = null;
		
		// 最后一页为确认页，其余为图片页
		if (position == caseImages.size()) {
			v = View.inflate(activity, R.layout.service_confirm_image_page, null);
			
			View btn = v.findViewById(R.id.serviceConfirmBtn);
			btn.setOnClickListener(activity);
			
			View txt = v.findViewById(R.id.serviceAgainTxt);
			txt.setOnClickListener(activity);
			
			container.addView(v, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}else {
			
			CaseImageDbModel model = caseImages.get(position);
			v = new PhotoView(activity);
			container.addView(v, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			
			// decodeFile returns null for a path it cannot read, which leaves the page without a
			// bitmap; destroyItem checks for null before recycling.
			Bitmap bit = BitmapFactory.decodeFile(model.getDataPath());
			
			((PhotoView) v).setBitmap(bit);
		}
		
		return v;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
