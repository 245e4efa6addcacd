/*
 * Shows a swipeable, full-screen preview of a list of photos, with a back button and a
 * "current/total" counter in the top bar. Subclasses must fill photos and currentPosition and then
 * call setupPager. After that, each page change passes through onPageSelected, which stores the
 * new position and redraws the counter.
 */
package com.selrilin.moyou.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.PhotoModel;

import java.util.List;

public class BasePhotoPreviewActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	protected List<PhotoModel> photos;
	protected int currentPosition;
    private ImageButton backButton;
    protected boolean isSwiping;
	RelativeLayout topLayout;
	private TextView percentText;
	private ViewPager viewPager;

	/**
	 * Built when the field is initialised, before onCreate, so the adapter holds the activity
	 * reference before any views exist.
	 */
	private PagerAdapter pagerAdapter = new PhotoPreviewPagerAdapter(this);
	
	View.OnClickListener clickListener = new PreviewClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_photopreview);
		topLayout = (RelativeLayout) findViewById(R.id.layout_top_app);
		backButton = (ImageButton) findViewById(R.id.btn_back_app);
		percentText = (TextView) findViewById(R.id.tv_percent_app);
		viewPager = (ViewPager) findViewById(R.id.vp_base_app);
		backButton.setOnClickListener(this);
		
		viewPager.setOnPageChangeListener(this);
		overridePendingTransition(R.anim.activity_alpha_action_in,0);

	}
	
	/**
	 * Call only after onCreate has found viewPager and photos has been set, since the adapter and
	 * the later counter updates both use these.
	 */
	protected void setupPager() {
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentPosition);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_app:
			finish();
			break;

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The stored position is 0-based, and updateIndicator turns it into a 1-based label.
		currentPosition = position;
		updateIndicator();
	}

	protected void updateIndicator() {
		// For example, position 0 of 5 photos shows "1/5"; photos must be non-null here or this
		// throws.
		percentText.setText((currentPosition + 1) + "/" + photos.size());
	}

}
