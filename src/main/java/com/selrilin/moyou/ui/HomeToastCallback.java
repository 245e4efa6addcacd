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
		// may be called off the main thread, so the toast is posted to the main looper
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new HomeToastRunnable(this, result));
	}

	@Override
	public void onFailure(IOException e) {
	}
}
