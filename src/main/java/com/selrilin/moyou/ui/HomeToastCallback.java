package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Looper;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class HomeToastCallback extends ResponseCallback<String> {
	
	final HomeActivity activity;
	
	HomeToastCallback(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String result) { 
		// called off the main thread, so a looper is set up to post the toast
		Looper.prepare();
		Handler handler = new Handler();
		handler.post(new HomeToastRunnable(this, result));
		Looper.loop();
	}

	@Override
	public void onFailure(IOException e) {
	}
}
