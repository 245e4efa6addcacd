package com.selrilin.moyou.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.http.NetWorkUtils;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.PreferencesUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 创建车友群: pictures, name, city, address and introduction; the group is placed at the current
 * location.
 */
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_GALLERY = 1;
	private static final int REQUEST_CAMERA = 2;
	private static final int REQUEST_CITY = 3;
	private static final int REQUEST_ADDRESS = 4;

	Handler handler = new CreateGroupHandler(this);
	View createButton;
	TextView addressView, cityView;
	double latitude, longitude;
	/** Paths of the chosen pictures, in the order shown. */
	List<String> imagePaths = new ArrayList<String>();

	private LinearLayout imageLayout;
	private EditText nameEdit, introEdit;
	private File cameraFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_group);
		setTitleVisibility(View.VISIBLE);
		showTitleLeft();
		setTitle("创建车友群");

		imageLayout = (LinearLayout) findViewById(R.id.create_group_imgs);
		nameEdit = (EditText) findViewById(R.id.create_group_name);
		introEdit = (EditText) findViewById(R.id.create_group_intro);
		cityView = (TextView) findViewById(R.id.create_group_city);
		addressView = (TextView) findViewById(R.id.create_group_address);
		createButton = findViewById(R.id.create_group_submit);
		cityView.setOnClickListener(this);
		addressView.setOnClickListener(this);
		createButton.setOnClickListener(this);
		refreshImageGrid();

		MotoApplication.getInstance().addLogicObserver(new CreateGroupLocationListener(this));
	}

	@Override
	public void leftClick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_group_city: {
			Intent intent = new Intent(this, SettingCityActivity.class);
			intent.putExtra("createGroup", true);
			intent.putExtra("city", cityView.getText().toString());
			startActivityForResult(intent, REQUEST_CITY);
		}
			break;
		case R.id.create_group_address: {
			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra("city", cityView.getText().toString());
			intent.putExtra("address", addressView.getText().toString());
			startActivityForResult(intent, REQUEST_ADDRESS);
		}
			break;
		case R.id.create_group_submit:
			createGroup();
			break;
		default:
			break;
		}
	}

	/** One tile per picture (its delete mark removes it), then the "add" tile. */
	final void refreshImageGrid() {
		imageLayout.removeAllViews();
		int size = CommonUtils.dipToPx(getResources(), 64);
		for (String path : imagePaths) {
			View item = LayoutInflater.from(this).inflate(R.layout.add_image_item, imageLayout, false);
			ImageView image = (ImageView) item.findViewById(R.id.add_img_item_img);
			ImageLoaderUtil.getInstance().displayRoundedImage(image, "file://" + path, R.drawable.defualt, 5);
			View delete = item.findViewById(R.id.add_img_item_delete);
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new CreateGroupRemoveImageListener(this, path));
			addTile(item, size);
		}
		ImageView add = new ImageView(this);
		add.setImageResource(R.drawable.image_add);
		add.setContentDescription("添加图片");
		add.setOnClickListener(new CreateGroupAddImageListener(this));
		addTile(add, size);
	}

	private void addTile(View view, int size) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = CommonUtils.dipToPx(getResources(), 6);
		imageLayout.addView(view, params);
	}

	final void showImageSourceDialog() {
		new AlertDialog.Builder(this).setTitle("添加图片")
				.setPositiveButton("拍照", new CreateGroupCameraListener(this))
				.setNegativeButton("相册", new CreateGroupGalleryListener(this)).show();
	}

	final void pickImageFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, REQUEST_GALLERY);
	}

	final void takePhoto() {
		// Photos go into the cache folder that deleteCachedImages cleans.
		File dir = new File(Environment.getExternalStorageDirectory() + "/Moto/cache/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		cameraFile = new File(dir, UUID.randomUUID().toString() + ".jpg");
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** Deletes the photos this screen took (pictures from the gallery are left alone). */
	final void deleteCachedImages() {
		for (String path : imagePaths) {
			if (path.contains("/Moto/cache/")) {
				new File(path).delete();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_GALLERY:
			if (data != null) {
				addImage(getPathFromUri(data.getData()));
			}
			break;
		case REQUEST_CAMERA:
			if (cameraFile != null) {
				addImage(cameraFile.getAbsolutePath());
			}
			break;
		case REQUEST_CITY:
			if (data != null) {
				cityView.setText(data.getStringExtra("city"));
			}
			break;
		case REQUEST_ADDRESS:
			if (data != null) {
				if (data.getStringExtra("city") != null) {
					cityView.setText(data.getStringExtra("city"));
				}
				addressView.setText(data.getStringExtra("address"));
			}
			break;
		default:
			break;
		}
	}

	private void addImage(String path) {
		if (path != null && !path.equals("") && !imagePaths.contains(path)) {
			imagePaths.add(path);
			refreshImageGrid();
		}
	}

	private String getPathFromUri(Uri uri) {
		if (uri == null) {
			return "";
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		android.database.Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return "";
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : "";
		} finally {
			cursor.close();
		}
	}

	private void createGroup() {
		String name = nameEdit.getText().toString().trim();
		if (name.equals("")) {
			showToast("请输入群名称");
			return;
		}
		if (cityView.getText().toString().equals("")) {
			showToast("请选择城市");
			return;
		}
		if (imagePaths.isEmpty()) {
			showToast("请添加群图片");
			return;
		}
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
			return;
		}
		showLoading();
		// Clickable again when the request fails (CreateGroupHandler).
		createButton.setClickable(false);
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("id", PreferencesUtil.getString(this, "user_id")));
		values.add(new BasicNameValuePair("name", name));
		values.add(new BasicNameValuePair("city", cityView.getText().toString()));
		values.add(new BasicNameValuePair("addr", addressView.getText().toString()));
		values.add(new BasicNameValuePair("contents", introEdit.getText().toString()));
		values.add(new BasicNameValuePair("lat", String.valueOf(latitude)));
		values.add(new BasicNameValuePair("lng", String.valueOf(longitude)));
		// The upload leaves out the last entry of the list (the other screens' "add" tile).
		List<String> files = new ArrayList<String>(imagePaths);
		files.add("");
		new NetWorkUtils(this).uploadFiles(this, "http://api.service.example/app.php?action=addEngineGroup",
				files, false, values, new CreateGroupRequestCallback(this));
	}
}
