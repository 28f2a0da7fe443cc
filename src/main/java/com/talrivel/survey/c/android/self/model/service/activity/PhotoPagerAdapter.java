/*
 * ViewPager adapter that shows case images one PhotoView per page. Each page decodes its bitmap
 * from the image's stored file path when created, and recycles that bitmap when destroyed, so only
 * pages the pager keeps alive hold bitmap memory.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.talrivel.survey.c.android.self.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.self.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.client.android.self.view.PhotoView;

import java.util.List;

class PhotoPagerAdapter extends PagerAdapter {
    final ShowPicImageActivity activity;
    List<CaseImageDbModel> imageList;
    List<CasePartImageDbModel> partImageList;

    public PhotoPagerAdapter(ShowPicImageActivity activity, List partImageList, List imageList) {
        this.activity = activity;
        this.imageList = imageList;
        this.partImageList = partImageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so changes to
        // imageList appear once the adapter is notified.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CaseImageDbModel caseImageDbModel = imageList.get(position);
        PhotoView imageView = new PhotoView(activity);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // decodeFile returns null when the file cannot be decoded, and that null is passed to
        // setBitmap.
        imageView.setBitmap(BitmapFactory.decodeFile(caseImageDbModel.getDataPath()));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PhotoView imageView = (PhotoView) object;
        Bitmap bm = imageView.getBitmap();
        // Recycling frees the bitmap's memory before the view is removed; the checks skip pages
        // with no bitmap or one already recycled.
        if (null != bm && !bm.isRecycled()) {
            bm.recycle();
        }
        container.removeView((View) object);
    }
}
