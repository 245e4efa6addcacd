package com.selrilin.moyou.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selrilin.moyou.ui.widget.PhotoPreview;

/** Pages of the photo preview: one PhotoPreview per photo; a tap goes to the activity's click listener. */
class PhotoPreviewPagerAdapter extends PagerAdapter {

	final BasePhotoPreviewActivity activity;

	PhotoPreviewPagerAdapter(BasePhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A missing photo list means no pages, so instantiateItem is never asked for one.
		return activity.photos == null ? 0 : activity.photos.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoPreview preview = new PhotoPreview(activity);
		// The view is added before display and is returned as the page key, which matches
		// isViewFromObject.
		container.addView(preview);
		preview.display(activity.photos.get(position));
		preview.setOnClickListener(activity.clickListener);
		return preview;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
