/*
 * Full-size preview of one local photo, drawn in a zoomable PhotoView with a loading bar beside
 * it. display turns the model's original path into a file URI and starts a load whose callback
 * object is given this view. Clicks on the photo come back through this class's onClick and go to
 * the single listener stored by setOnClickListener.
 */
package com.selrilin.moyou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.PhotoModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览
 * 
 */
public class PhotoPreview extends LinearLayout implements View.OnClickListener {
	
	PhotoView photoView;
	ProgressBar loadingBar;
	
	private OnClickListener listener;

	public PhotoPreview(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_photopreview, this, true);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading_vpp);
		photoView = (PhotoView) findViewById(R.id.iv_content_vpp);
		photoView.setOnClickListener(this);
	}
	
	/**
	 * Both XML constructors pass only the context up, so attributes and style from the layout are
	 * not applied.
	 */
	public PhotoPreview(Context context, AttributeSet attrs) {
		this(context);
	}
	
	public PhotoPreview(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context);
	}

	public void display(PhotoModel model) {
		loadImage("file://" + model.getOriginalPath());
	}
	
	private void loadImage(String uri) {
		ImageLoader.getInstance().loadImage(uri, new PhotoLoadingListener(this));
	}
	
	/**
	 * The listener is stored rather than registered on this layout, so only taps on the photo view
	 * reach it. A later call replaces the earlier one.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_content_vpp) {
			if (listener != null) {
				// The photo view, not this layout, is passed to the listener as the clicked view.
				listener.onClick(photoView);
			}
		}
	}
	
}
