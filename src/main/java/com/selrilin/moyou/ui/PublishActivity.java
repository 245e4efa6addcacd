/*
 * Composes a new topic for the bar id passed in the id extra, made of a title, a body, up to eight
 * photos from the gallery or camera, and lat and lng values. imagePaths holds the chosen file
 * paths followed by one marker entry that renders as the add tile, and each insertion here goes
 * just before that marker. refreshImageGrid rebuilds the grid from that list after each addition.
 * On save, validateInput checks the lengths and the network, and submitTopic uploads the paths and
 * form fields together, reporting to PublishCallback.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrilin.moyou.R;
import com.selrilin.moyou.http.NetWorkUtils;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;

public class PublishActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout imageContainer;
	private EditText titleEdit;
	private EditText contentEdit;
	Button saveButton;
	List<String> imagePaths;
	private int imageSpacing;
	private int imageSize;
	private static final int COLUMNS = 4;
	/**
	 * These fields are package-visible and start at 0, which submitTopic sends as 0.0 if nothing
	 * updates them.
	 */
	double lat = 0, lng = 0;
	private String barId;
	private Uri photoUri;
	private File cameraFile;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		setTitleVisibility(View.VISIBLE);
		showTitleLeft();
		setTitle("发布话题");
		barId = getIntent().getStringExtra("id");
		imageContainer = (LinearLayout) findViewById(R.id.publish_img_ll);
		titleEdit = (EditText) findViewById(R.id.publish_model_et);
		contentEdit = (EditText) findViewById(R.id.publish_intro_et);
		saveButton = (Button) findViewById(R.id.publish_save);
		saveButton.setOnClickListener(this);
		imagePaths = new ArrayList<String>();
		// the last entry is a marker shown as the "add image" tile
		imagePaths.add(CarAddActivity.class.getName());
		imageSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.getResources().getDisplayMetrics());
		// Four cells share the width left after six spacings. A 1080px screen at density 3 gives a
		// spacing of 30 and (1080 - 180) / 4 = 225px per cell.
		imageSize = (getResources().getDisplayMetrics().widthPixels - (imageSpacing * 6)) / COLUMNS;
		refreshImageGrid();
		MotoApplication.getInstance().addLogicObserver(new PublishLocationListener(this));
	}

	@Override
	public void leftClick(View v) {
		finish();
	}

	@SuppressWarnings("deprecation")
	final void refreshImageGrid() {
		if (imageContainer.getChildCount() > 0)
			imageContainer.removeAllViews();
		int imageCount = imagePaths.size();
		// Ceiling division of the entries by four: five entries give 1 + 1 = 2 rows.
		int rowCount = imageCount / COLUMNS + ((imageCount % COLUMNS == 0) ? 0 : 1);
		for (int i = 0; i < rowCount; i++) {
			LinearLayout layout = new LinearLayout(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(layoutParams);
			int items = (imageCount - (i * COLUMNS)) > COLUMNS ? COLUMNS : (imageCount - (i * COLUMNS));
			for (int j = 0; j < items; j++) {
				// Only indexes 0 to 7 are drawn. With eight photos plus the marker, the ninth
				// entry (the add tile) is skipped and its row stays empty, which caps the photos
				// at eight.
				if ((i * COLUMNS + j) < 8) {
					layout.addView(createImageItem(imagePaths.get(i * COLUMNS + j), j));
				}
			}
			imageContainer.addView(layout);
		}
	}

	/** 创建具体的图片小格子 **/
	private View createImageItem(String path, int numColumn) {
		View item = LayoutInflater.from(this).inflate(R.layout.add_image_item, null);
		final ImageView imageView = (ImageView) item.findViewById(R.id.add_img_item_img);
		ImageView deleteView = (ImageView) item.findViewById(R.id.add_img_item_delete);
		// Every tile gets the remove listener, but the marker's delete icon is hidden below, so it
		// cannot be pressed.
		deleteView.setOnClickListener(new RemoveImageClickListener(this, path));
		if (path != null && path.equals(CarAddActivity.class.getName())) {
			deleteView.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.image_add);
			imageView.setOnClickListener(new PublishClickListener(this));
		}
		else
			if (path != null) {
				deleteView.setVisibility(View.VISIBLE);
				ImageLoaderUtil.getInstance().displayRoundedImage(imageView, "file://" + path, R.drawable.defualt, 12);
			}
		LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		imgLayoutParams.rightMargin = imageSpacing;
		if (numColumn == 4)
			imgLayoutParams.rightMargin = 0;
		item.setLayoutParams(imgLayoutParams);
		return item;
	}

	final void showPickDialog() {
		new AlertDialog.Builder(this).setTitle("选择方式").setNegativeButton("图库", new PublishGalleryListener(this)).setPositiveButton("拍照", new PublishCameraListener(this)).show();
	}

	public void pickFromGallery() {
		CommonUtils.hideSoftInput(this, imageContainer);
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 1);
	}

	public void takePhoto() {
		CommonUtils.hideSoftInput(this, imageContainer);
		// Camera photos go into this cache directory under a random UUID name. deleteCacheFiles
		// later uses that directory to tell them apart from gallery images.
		File dir = new File(Environment.getExternalStorageDirectory() + "/Moto/cache/");
		if (!dir.exists())
			dir.mkdirs();
		cameraFile = new File(dir, newPhotoFileName());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the picture straight to cameraFile, so request 2 reads the path from
		// that field rather than from the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, 2);
	}

	private String newPhotoFileName() {
		return UUID.randomUUID().toString() + ".jpg";
	}

	/**
	 * Returns "" for a null URI or a null cursor. An empty path then passes the null check in
	 * addImage and gets added. No row or no data column gives null, which addImage skips.
	 */
	public String getImagePath(Uri uri) {
		if (uri == null)
			return "";
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null)
			return "";
		try {
			int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			return cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
		} finally {
			cursor.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Gallery results are taken whenever data is present, without checking resultCode.
			if (data != null)
				addImage(data.getData());
			break;
		case 2:
			// Camera results need RESULT_OK, and a path already in the list is not added twice.
			if (cameraFile != null && resultCode == RESULT_OK) {
				if (!imagePaths.contains(cameraFile.getAbsolutePath())) {
					imagePaths.add(imagePaths.size() - 1, cameraFile.getAbsolutePath());
					refreshImageGrid();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 添加图片 **/
	public void addImage(Uri uri) {
		String path = getImagePath(uri);
		if (path != null && !imagePaths.contains(path)) {
			// Inserting at size - 1 keeps the marker last. With [a, marker], b lands at index 1,
			// giving [a, b, marker].
			imagePaths.add(imagePaths.size() - 1, path);
			refreshImageGrid();
		}
	}

	/** 清除发布页面缓存的图片 **/
	final void deleteCacheFiles() {
		// Stops before the last entry, which must be the marker, and deletes only files under
		// /Moto/cache/, so gallery images are left alone.
		for (int i = 0; i < imagePaths.size() - 1; i++) {
			File file = new File(imagePaths.get(i));
			if (file != null && file.getAbsolutePath().contains("/Moto/cache/"))
				file.delete();
		}
	}

	@Override
	public void onClick(View v) {
		if (validateInput()) {
			submitTopic();
		}
	}

	private boolean validateInput() {
		boolean valid = false;
		if (TextUtils.isEmpty(titleEdit.getText()))
			showToast("请输入标题");
		else
			if (titleEdit.getText().toString().trim().length() < 5 || titleEdit.getText().toString().trim().length() > 20) {
				showToast("标题必须在5~20个字");
			}
			else
				if (TextUtils.isEmpty(contentEdit.getText()))
					showToast("请输入帖子内容");

				else
					if (contentEdit.getText().toString().trim().length() < 10 || contentEdit.getText().toString().trim().length() > 10000) {
						showToast("帖子内容必须在10~10000个字");
					}
					else
						if (!CommonUtils.isNetworkAvailable(this))
							showToastRes(R.string.network_error);
						else
							valid = true;
		return valid;
	}

	private void submitTopic() {
		// The button is disabled before the upload so repeated taps cannot submit the topic twice.
		saveButton.setClickable(false);
		showLoading();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("title", titleEdit.getText().toString()));
		params.add(new BasicNameValuePair("contents", contentEdit.getText().toString()));
		params.add(new BasicNameValuePair("lng", String.valueOf(lng)));
		params.add(new BasicNameValuePair("lat", String.valueOf(lat)));
		params.add(new BasicNameValuePair("userid", PreferencesUtil.getString(this, "user_id")));
		params.add(new BasicNameValuePair("barid", barId));
		// The path list passed still ends with the marker entry, and the title and body are sent
		// untrimmed.
		new NetWorkUtils(this).upload(this, "http://api.topics.example/app.php?action=addTopics", imagePaths, false, params, new PublishCallback(this));
	}

	Handler handler = new PublishHandler(this);
}
