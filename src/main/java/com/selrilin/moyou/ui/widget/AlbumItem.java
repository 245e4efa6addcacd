/*
 * Shows one album row in the photo picker: the constructor inflates the row layout and caches its
 * four child views, then bind copies an AlbumModel onto them. The cover comes from the model's
 * most recent image path through Universal Image Loader, the name and count fill the two text
 * views, and the check flag shows or removes the check icon.
 */
package com.selrilin.moyou.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.AlbumModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 自定义照片选择专辑item
 * 
 */
public class AlbumItem extends LinearLayout {
	
	private ImageView coverView, checkIcon;
	private TextView nameView, countView;

	public AlbumItem(Context context) {
		this(context, null);
	}

	public AlbumItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this view makes the inflated children part of this LinearLayout, so the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.layout_album, this, true);
		coverView = (ImageView) findViewById(R.id.iv_album_la);
		checkIcon = (ImageView) findViewById(R.id.iv_index_la);
		nameView = (TextView) findViewById(R.id.tv_name_la);
		countView = (TextView) findViewById(R.id.tv_count_la);
	}

	/**
	 * defStyle is dropped here, so only the attributes reach the superclass.
	 */
	public AlbumItem(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}
	
	public void loadCover(String path) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_picture_loading)
		.showImageOnFail(R.drawable.ic_picture_loadfailed)
		.cacheInMemory(true).cacheOnDisk(true)
		.resetViewBeforeLoading(true).considerExifParams(false)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage("file://" + path, coverView, options);
	}
	
	public void bind(AlbumModel model) {
		loadCover(model.getRecent());
		setName(model.getName());
		setCount(model.getCount());
		setCheckIconVisible(model.isCheck());
	}
	
	public void setName(CharSequence name) {
		nameView.setText(name);
	}
	
	/**
	 * The count is set as the hint, which Android shows only while the text is empty; for example,
	 * 12 appears as "12张".
	 */
	public void setCount(int count) {
		countView.setHint(count + "张");
	}

	public void setCheckIconVisible(boolean visible) {
		if (visible) {
			checkIcon.setVisibility(View.VISIBLE);
		} else {
			// GONE also frees the icon's space in the layout, which INVISIBLE would not.
			checkIcon.setVisibility(View.GONE);
		}
	}
}
