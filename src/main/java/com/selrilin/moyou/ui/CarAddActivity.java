/*
 * Edits a user's engine entry: model text, an introduction and up to eight pictures in a
 * four-column grid. When the intent carries an EngineEntity the screen is in edit mode and is
 * prefilled with the entry and its remote picture URLs; otherwise it creates a new entry.
 * imagePaths is the shared state: picture paths or URLs followed by one sentinel entry, the class
 * name, which draws the add tile, with gallery and camera results inserted just before it. Saving
 * uploads through NetWorkUtils with form fields, deleting posts through HttpClient, and replies go
 * to callback classes built with this activity.
 */
package com.selrilin.moyou.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.EngineEntity;
import com.selrilin.moyou.entity.PicEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.NetWorkUtils;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CarAddActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 文本编辑框
	 */
	private EditText modelEdit;
	private EditText introEdit;
	
	private TextView cancelView;
	private TextView titleView;
	private TextView deleteView;
	private ImageView backView;
	
	/**
	 * 图片容器
	 */
	private LinearLayout imageContainer;

	Button saveButton;
	
	/**
	 * Always ends with the sentinel entry, so size() <= 1 means no pictures and new entries go in
	 * at size() - 1.
	 */
	List<String> imagePaths;
	
	private Bitmap bitmap;
	private Uri uri;
	/**
	 * Target file of the last camera request, read back when the result for request code 2
	 * arrives.
	 */
	private File cameraFile;
	/**
	 * Non-null means edit mode; it decides which buttons show and whether save edits or adds.
	 */
	private EngineEntity engine = null;
	
	private static final int COLUMN_COUNT = 4;
	private int itemSize;
	private int itemMargin;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_add);
        
        if (getIntent() != null && getIntent().getBundleExtra("data") != null) {
        	engine = (EngineEntity) getIntent().getBundleExtra("data").getSerializable("EngineEntity");
        }
        
        imageContainer = (LinearLayout) findViewById(R.id.car_img_ll);
        saveButton = (Button) findViewById(R.id.car_save);
        modelEdit = (EditText) findViewById(R.id.car_model_et);
        introEdit = (EditText) findViewById(R.id.car_intro_et);
        
        cancelView = (TextView) findViewById(R.id.car_add_cancel);
        titleView = (TextView) findViewById(R.id.car_add_title_tv);
        deleteView = (TextView) findViewById(R.id.car_add_delete);
        backView = (ImageView) findViewById(R.id.car_add_back);
        
        titleView.setText("机车编辑");
		saveButton.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		backView.setOnClickListener(this);
		
		imagePaths = new ArrayList<String>();
		// The sentinel is seeded first so that everything added later lands before it.
		imagePaths.add(CarAddActivity.class.getName());
		itemMargin = CommonUtils.dipToPx(getResources(), 10);
		// Four tiles plus six margins fill the screen width. E.g. 1080 px wide with a 30 px margin
		// gives (1080 - 30 * 6) / 4 = 225 px per tile.
		itemSize = (getResources().getDisplayMetrics().widthPixels - itemMargin * (COLUMN_COUNT + 2)) 
				/ COLUMN_COUNT;
		
		if (engine != null) {
			cancelView.setVisibility(View.VISIBLE);
			deleteView.setVisibility(View.VISIBLE);
			backView.setVisibility(View.GONE);
			
			modelEdit.setText(engine.getModels());
			introEdit.setText(engine.getContents());
			if (engine.getPics() != null) {
		        for (PicEntity pic : engine.getPics()) {
		        	// Each existing URL goes in before the sentinel, which keeps the remote
		        	// pictures in their listed order.
		        	imagePaths.add(imagePaths.size() - 1, pic.getUrl());
		        }
			}
			
			modelEdit.setSelection(modelEdit.getText().length());
		}
		
		refreshImageGrid();
    }
    
    @Override
    public void leftClick(View view) {
        finish();
    }
    
    @Override
    public void onClick(View v) {
    	switch(v.getId()) {
    	case R.id.car_add_cancel:
    	case R.id.car_add_back:
    		finish();
    		break;
    	case R.id.car_add_delete:
    		deleteEngine();
    		break;
    	case R.id.car_save:
    		// Edit mode skips validateInput; editEngine checks only the network and that at least
    		// one picture remains.
    		if (engine != null)
    			editEngine();
    		else if (validateInput())
    			addEngine();
    		break;
    	}
    }
    
    private boolean validateInput() {
    	boolean success = false;
    	// Checks run in order and the first failure shows its message and returns false: model
    	// present, trimmed model of 2 to 30 characters, intro present, trimmed intro of 10 to
    	// 1000, network up, at least one picture. E.g. a model of " a " trims to length 1 and
    	// fails the second check.
    	if (TextUtils.isEmpty(modelEdit.getText())) {
    		showToast("请输入车型");
    	} else if (modelEdit.getText().toString().trim().length() < 2
    			|| modelEdit.getText().toString().trim().length() > 30) {
    		showToast("车型必须在2~30个字");
    	} else if (TextUtils.isEmpty(introEdit.getText())) {
    		showToast("请输入介绍内容");
    	} else if (introEdit.getText().toString().trim().length() < 10
    			|| introEdit.getText().toString().trim().length() > 1000) {
    		showToast("介绍内容必须在10~1000个字");
    	} else if (!CommonUtils.isNetworkAvailable(this)) {
    		showToastRes(R.string.network_error);
    	} else if (imagePaths.size() <= 1) {
    		showToast("还未添加图片哦!");
    	} else {
    		success = true;
    	}
    	
    	return success;
    }
    
	Handler handler = new CarAddHandler(this);
	
    private void addEngine() {
    	// Disabling the button stops repeated taps from starting a second upload.
    	saveButton.setClickable(false);
    	showLoading();
        List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
        values.add(new BasicNameValuePair("models", modelEdit.getText()
				.toString()));
        values.add(new BasicNameValuePair("contents", introEdit.getText()
				.toString()));
        // A new entry sends the stored user id as id, while the edit request sends it as uid and
        // the entry id as eid.
        values.add(new BasicNameValuePair("id", PreferencesUtil.getString(this, "user_id")));
        
        // The full imagePaths list, sentinel included, is handed to uploadFiles.
        new NetWorkUtils(this).uploadFiles(this, "http://api.service.example/app.php?action=addEngine",
				imagePaths, false, values, new CarAddCallback(this));
    }
    
    /**
     * Adds the typed model and intro to the server reply and hands the merged JSON back to the
     * caller as the result extra; if the reply is not JSON, no result is set.
     */
    void returnResult(String response) {
    	try {
    		JSONObject json = new JSONObject(response);
    		json.put("models", modelEdit.getText().toString());
    		json.put("contents", introEdit.getText().toString());
    		response = json.toString();
    		
			Intent intent = new Intent();
			intent.putExtra("result", response);
			setResult(RESULT_CANCELED, intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    private ResponseCallback<String> deleteCallback = new CarAddDeleteCallback(this);
    private ResponseCallback<String> editCallback = new CarAddEditCallback(this);
    
    private void deleteEngine() {
    	if (!CommonUtils.isNetworkAvailable(this)) {
    		showToastRes(R.string.network_error);
    	} else {
	    	showLoading();
	        HashMap<String, String> params = new HashMap<String, String>();
	        // Without an engine the request goes out with no id.
	        if (engine != null)
	        	params.put("id", engine.getId());
	        HttpClient.post("delEngine", params, deleteCallback);
    	}
    }
    
	private void editEngine() {
    	if (!CommonUtils.isNetworkAvailable(this)) {
    		showToastRes(R.string.network_error);
    		return;
    	} else if (imagePaths.size() <= 1) {
    		showToast("还未添加图片哦!");
    		return;
    	}
    	
    	saveButton.setClickable(false);
    	showLoading();
		
        List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
        if (engine != null) {
			values.add(new BasicNameValuePair("eid", engine.getId()));
        	// picid lists the pictures the user removed, as built by collectPicIds.
        	values.add(new BasicNameValuePair("picid", collectPicIds(engine.getPics())));
        }
        values.add(new BasicNameValuePair("models", modelEdit.getText()
				.toString()));
        values.add(new BasicNameValuePair("contents", introEdit.getText()
				.toString()));
        values.add(new BasicNameValuePair("uid", PreferencesUtil.getString(this, "user_id")));
        
        new NetWorkUtils(this).uploadFiles(this, "http://api.service.example/app.php?action=editEngine",
				getNewImagePaths(), false, values, editCallback);
    }
    
    private String collectPicIds(List<PicEntity> pics) {
    	// Builds a comma-separated list of ids for original pictures whose URL is no longer in
    	// imagePaths. E.g. pictures with ids 3 and 5 give "5" when the second was removed, "3,5"
    	// when both were, and "" when none were.
    	String ids = "";
    	if (pics != null) {
	        for (PicEntity pic : pics) {
	        	if (!imagePaths.contains(pic.getUrl()))
	        		ids += pic.getId() + ",";
	        }
	        // Drops the trailing comma left by the loop.
	        if (ids.length() > 1)
	        	ids = ids.substring(0, ids.length() - 1);
    	}
    	
    	return ids;
    }
    
    private List<String> getNewImagePaths() {
    	List<String> paths = new ArrayList<String>();
    	for (String path : imagePaths)
    		if (!path.startsWith("http://"))
    			paths.add(path);
    	return paths;
    }
    
    final void refreshImageGrid() {
    	// The whole grid is rebuilt from imagePaths on each call.
    	if (imageContainer.getChildCount() > 0)
    		imageContainer.removeAllViews();
    	
    	int imageCount = imagePaths.size();
    	// Rows round up: 5 entries give 5 / 4 + 1 = 2 rows, and 8 give exactly 2.
    	int rowCount = ((imageCount % COLUMN_COUNT) == 0) ? (imageCount / COLUMN_COUNT) : ((imageCount / COLUMN_COUNT) + 1);
    	
    	for (int i = 0; i < rowCount; i++) {
    		LinearLayout row = new LinearLayout(this);
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		row.setOrientation(LinearLayout.HORIZONTAL);
    		row.setLayoutParams(params);
    		
    		// Full rows get four tiles and the last row gets the remainder, e.g. 5 entries give 4
    		// and then 1.
    		int count = ((imageCount - (i * COLUMN_COUNT)) > COLUMN_COUNT) ? COLUMN_COUNT : (imageCount - (i * COLUMN_COUNT));
    		for (int j = 0; j < count; j++) {
    			// Only the first eight entries are drawn; with eight pictures the sentinel sits at
    			// index 8, so the add tile is not shown.
    			if (((i * COLUMN_COUNT) + j) < 8) {
    				View view = createImageItem(imagePaths.get((i * COLUMN_COUNT) + j), j);
    				row.addView(view);
    			}
    		}
    		
    		imageContainer.addView(row);
    	}
	}

    /**
     * 创建一个图片项
     */
    private View createImageItem(String path, int index) {
    	View itemView = LayoutInflater.from(this).inflate(R.layout.add_image_item, null);
    	ImageView image = (ImageView) itemView.findViewById(R.id.add_img_item_img);
    	ImageView deleteButton = (ImageView) itemView.findViewById(R.id.add_img_item_delete);
    	// The remove listener gets this entry's path; for the sentinel the button is hidden below.
    	deleteButton.setOnClickListener(new CarAddRemoveClickListener(this, path));
    	
    	// The sentinel shows the add icon and gets the picker click listener instead of a picture.
    	if (path != null && path.equals(CarAddActivity.class.getName())) {
    		deleteButton.setVisibility(View.GONE);
    		image.setImageResource(R.drawable.image_add);
    		image.setOnClickListener(new CarAddImageClickListener(this));
    	} else if (path != null) {
    		deleteButton.setVisibility(View.VISIBLE);
    		if (path.startsWith("http://")) {
    			ImageLoaderUtil.getInstance().displayRoundedImage(image, path, 
    					R.drawable.defualt, 12);
    		} else {
    			ImageLoaderUtil.getInstance().displayRoundedImage(image, "file://" + path, 
    					R.drawable.defualt, 12);
    		}
    	}
    	
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
    	itemParams.rightMargin = itemMargin;
		if (index == COLUMN_COUNT)
			itemParams.rightMargin = 0;
    	itemView.setLayoutParams(itemParams);
	    return itemView;
    }
    
    /**
     * 显示选择图片来源的对话框
     */
	final void showPickDialog() {
		new AlertDialog.Builder(this).setTitle("选择方式")
    		.setNegativeButton("图库", new CarAddGalleryListener(this))
	    	.setPositiveButton("拍照", new CarAddCameraListener(this)).show();
	}
	
	public void pickFromGallery() {
		CommonUtils.hideSoftInput(this, imageContainer);
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		        "image/*");
		// Request code 1 is handled as a gallery pick in onActivityResult.
		startActivityForResult(intent, 1);
	}
	
	public void takePhoto() {
		CommonUtils.hideSoftInput(this, imageContainer);
		// Camera shots go to a Moto/cache folder on external storage, which is created on demand;
		// deleteCacheFiles later matches this path.
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + 
				"/Moto/cache/");
		
		if (!mediaStorageDir.exists()) {
	        mediaStorageDir.mkdirs();
	    }
		
		// A random UUID name keeps each capture from overwriting an earlier one.
		cameraFile = new File(mediaStorageDir, newImageFileName());
		
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		// With request code 2 the camera writes to cameraFile, so the result needs only RESULT_OK
		// and no returned data.
		startActivityForResult(intent, 2);
	}
	
	private String newImageFileName() {
		return UUID.randomUUID().toString() + ".jpg";
	}
	
	/**
	 * Returns "" when there is no uri or no cursor, and null when the cursor has no row or no
	 * data column.
	 */
	public String getPathFromUri(Uri uri) {
		if (uri == null) {
			return "";
		}

		String[] projection = new String[] { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				null);
		if (cursor == null) {
			return "";
		}

		try {
			int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// The cursor is closed in finally, even though the value is returned from inside the
			// try.
			return cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : null;
		} finally {
			cursor.close();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1: // 从图库选取
		{
			// The result code is not checked here; only a null data intent is skipped.
			if (data != null) {
				Uri uri = data.getData();
				this.addPickedImage(uri);
			}
		}
		break;

		case 2: // 从相机得到
		{
			if (cameraFile != null && resultCode == RESULT_OK) {
				// Duplicates are ignored, so one capture file is never listed twice.
				if (!imagePaths.contains(cameraFile.getAbsolutePath())) {
					imagePaths.add(imagePaths.size() - 1, cameraFile.getAbsolutePath());
					refreshImageGrid();
				}
			}
		}
		break;

		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void addPickedImage(Uri uri) {
		String path = getPathFromUri(uri);
		// An empty path can still be added; a null one (no row or no data column) is skipped.
		if (path != null && !imagePaths.contains(path)) {
			imagePaths.add(imagePaths.size() - 1, path);
			refreshImageGrid();
		}
	}
	
	final void deleteCacheFiles() {
		File file;
		// Stops before the last entry, the sentinel, and deletes only entries whose path contains
		// /Moto/cache/, the folder takePhoto writes to.
		for (int i = 0; i < imagePaths.size() - 1; i++) {
			file = new File(imagePaths.get(i));
			if (file != null && file.getAbsolutePath().contains("/Moto/cache/"))
				file.delete();
		}
	}
}
