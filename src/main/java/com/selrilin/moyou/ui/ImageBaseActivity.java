package com.selrilin.moyou.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrilin.moyou.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen pager of pictures (zoomable; a tap closes it) with an "n/total" index. Subclasses set
 * the adapter (new ImagePagerAdapter()) and may show the delete button (R.id.image_delete), whose
 * clicks reach onClick. Pictures are the URLs of the "images" extra unless getImageUrl and
 * getImageCount are overridden.
 */
public class ImageBaseActivity extends BaseActivity implements View.OnClickListener {

	View deleteButton;
	ViewPager pager;
	TextView indexText;

	/**
	 * One options object serves every page. A failed load shows R.drawable.defualt, and pictures
	 * are cached in memory and on disc, so paging back does not fetch them again.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.defualt).cacheInMemory(true).cacheOnDisc(true).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		pager = (ViewPager) findViewById(R.id.image_pager);
		indexText = (TextView) findViewById(R.id.image_index);
		deleteButton = findViewById(R.id.image_delete);
		// Every subclass uses this layout, so it must contain image_delete. Its clicks go to
		// onClick, which does nothing here.
		deleteButton.setOnClickListener(this);
		// Keeps the n/total text in step when the user swipes.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndexText();
			}
		});
	}

	public void updateIndexText() {
		// The position is zero-based, so the first of 5 pictures reads 1/5. With no "images" extra
		// it reads 1/0.
		indexText.setText((pager.getCurrentItem() + 1) + "/" + getImageCount());
	}

	/** Read when needed, so a subclass may keep other objects under the same extra. */
	public String getImageUrl(int position) {
		return getIntent().getStringArrayListExtra("images").get(position);
	}

	public int getImageCount() {
		List<String> images = getIntent().getStringArrayListExtra("images");
		// A missing extra counts as no pictures, so the pager shows no pages.
		return images == null ? 0 : images.size();
	}

	/** After the pictures changed: redraws the pages and the index. */
	public void refreshPager() {
		// This may run before a subclass sets the adapter; then only the index text is updated.
		if (pager.getAdapter() != null) {
			pager.getAdapter().notifyDataSetChanged();
		}
		updateIndexText();
	}

	@Override
	public void onClick(View v) {
	}

	/** One page: the picture, a progress bar and a loading hint (the percentage). */
	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return getImageCount();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view is its own key object, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = LayoutInflater.from(ImageBaseActivity.this).inflate(R.layout.image_page, container, false);
			PhotoView photoView = (PhotoView) page.findViewById(R.id.image_photo);
			ProgressBar progressBar = (ProgressBar) page.findViewById(R.id.image_progress);
			TextView hintView = (TextView) page.findViewById(R.id.image_hint);
			photoView.setOnViewTapListener(new ImageViewTapListener(ImageBaseActivity.this));
			ImageLoader.getInstance().displayImage(getImageUrl(position), photoView, options,
					new ImageLoadListener(this, hintView, progressBar, photoView),
					new ImageProgressListener(this, hintView));
			// The page is added to the container before it is returned, as PagerAdapter expects.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page is rebuilt on notifyDataSetChanged, so refreshPager shows pictures that
			// were removed or changed.
			return POSITION_NONE;
		}
	}
}
