/*
 * Shows a one-time, three-page guide of asset images and then opens the login screen. When the
 * first_Login preference is already true, the guide is skipped and login opens immediately. The
 * guide.png assets guide1 to guide3 are each decoded twice: first for bounds only, then at a
 * sample size aimed at 720x1280. enterLoginScreen is the single exit; it sets the flag so later
 * launches skip the guide, then finishes this activity.
 */
package com.selrilin.moyou.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

	/**
	 * Number of pages; it also sets how many guide assets are loaded.
	 */
	int pageCount = 3;
	ViewPager pager;
	Button exitButton;
	boolean guideFinished;
	private static final String FIRST_LOGIN_KEY = "first_Login";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		if (PreferencesUtil.getBoolean(this, FIRST_LOGIN_KEY)) {
			enterLoginScreen();
		} else {
			pager = (ViewPager) findViewById(R.id.guide_page);
			exitButton = (Button) findViewById(R.id.guide_exit);
			exitButton.setVisibility(View.GONE);
			pager.setAdapter(new GuidePagerAdapter());
			pager.setCurrentItem(0);
			pager.setOnPageChangeListener(new GuidePageChangeListener(this)); 
			exitButton.setOnClickListener(new GuideSkipClickListener(this));
		}
	}

	final void enterLoginScreen() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		// The flag is stored before finishing, so the guide appears only until this method first
		// runs.
		PreferencesUtil.putBoolean(this, FIRST_LOGIN_KEY, true);
		finish();
	}

	private class GuidePagerAdapter extends PagerAdapter {
		List<View> pageViews = null;
		
		public GuidePagerAdapter() {
			pageViews = new ArrayList<View>();
			for(int i = 0; i < pageCount; i++) {
	        	View pageView = LayoutInflater.from(GuideActivity.this).inflate(R.layout.guide_item, null, false);
	        	ImageView imageView = (ImageView) pageView.findViewById(R.id.guide_item_img);
	        	try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first pass reads only the image size, so that calculateInSampleSize can
					// choose a downscale before the real decode.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(getAssets().open("guide" + (i + 1) + ".png"), null, options);
					options.inSampleSize = CommonUtils.calculateInSampleSize(options, 720, 1280);
					options.inJustDecodeBounds = false;
					imageView.setImageBitmap(BitmapFactory.decodeStream(getAssets().open("guide" + (i + 1) + ".png"), null, options));
		        } catch (IOException e) {
					// A missing asset leaves that page with no image; the page is still added.
					e.printStackTrace();
				}
	        	pageViews.add(pageView);
	        }
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// getCount equals the number of pages built, so the modulo always yields a valid
			// index.
			container.removeView(pageViews.get(position % pageViews.size()));
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pageViews.get(position % pageViews.size());
			// Pages are built once in the constructor and reused; they are added and removed
			// rather than inflated again.
			container.addView(view, 0);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so a recreated pager starts from its defaults.
			return null;
		}
	}
}
