/*
 * Shows the welcome layout, makes two calls into com.umeng.analytics classes and posts
 * WelcomeTimeoutRunnable on a Handler with a 1000 ms delay. navigateToGuide opens GuideActivity.
 */
package com.selrilin.moyou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.selrilin.moyou.R;
import com.umeng.analytics.a_2;

/**
 * 
 * 描述：欢迎界面
 * 
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		a_2.a(true);
		com.umeng.analytics.f.d(false);
		new Handler().postDelayed(new WelcomeTimeoutRunnable(this), 1000);
	}

	final void navigateToGuide() {
		startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));
		// finish() takes this screen off the back stack, so Back from the guide does not return to
		// it.
		finish();
	}
}
