/*
 * Shows a group's pictures in a pager, starting at the position passed in. It lets the user delete
 * the current picture through a delEngineGroupPic request but refuses when only one picture is
 * left. The request result goes to deleteCallback and the handler. When changed is set, finish
 * returns the updated list under "result" with RESULT_CANCELED, which is the case the group
 * settings screen reads.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.PicEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupSettingImageActivity extends ImageBaseActivity {

	ArrayList<PicEntity> images;
	boolean changed = false;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		images = (ArrayList<PicEntity>) getIntent().getSerializableExtra("images");
		int position = getIntent().getIntExtra("position", 0);
		
		deleteButton.setVisibility(View.VISIBLE);
		if(images != null) {
			pager.setAdapter(new ImagePagerAdapter());
			pager.setCurrentItem(position);
			// The index text is set only after the starting page is selected, so it shows the
			// right position.
			updateIndexText();
		}
	}
	
	@Override
	public void updateIndexText() {
		if(images != null) {
			// Shown 1-based; item 0 of 3 pictures reads "1/3".
			indexText.setText((pager.getCurrentItem() + 1) + "/" + images.size());
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.image_delete:
			// The group must keep at least one picture.
			if(images != null && images.size() == 1) { //当只有一张图片时不允许删除
				showToast("群图片不得少于一张！"); 
			} else {
				deleteCurrentImage();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public String getImageUrl(int pos) {
		// Falls back to the base class when no list was passed.
		return images != null ? images.get(pos).getUrl() : super.getImageUrl(pos);
	}
	
	@Override
	public int getImageCount() {
		return images != null ? images.size() : super.getImageCount();
	}
	
	private void deleteCurrentImage() {
		if(!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			// Deletes the picture under the current pager item by its id.
			params.put("id", images.get(pager.getCurrentItem()).getId());
			HttpClient.request("delEngineGroupPic", params, deleteCallback);
		}
	}
	
	private ResponseCallback<String> deleteCallback = new GroupSettingImageDeleteCallback(this);
	
	Handler handler = new GroupSettingImageDeleteHandler(this);
	
	@Override
	public void finish() {
		if(changed) {
			Intent data = new Intent();
			data.putExtra("result", images);
			setResult(RESULT_CANCELED, data);
		}
		super.finish();
	}

}
