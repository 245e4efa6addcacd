package com.selrilin.moyou.ui;

import android.os.Bundle;

/**
 * Views the pictures of the "images" extra (URLs), starting at the "position" extra.
 */
public class ImageActivity extends ImageBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pager.setAdapter(new ImagePagerAdapter());
		// Set after the adapter, so the pager has pages to move to.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
		// Called directly, because at position 0 the page does not change and onPageSelected does
		// not fire.
		updateIndexText();
	}
}
