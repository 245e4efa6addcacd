package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.AlbumModel;
import com.selrilin.moyou.entity.PhotoModel;
import com.selrilin.moyou.logic.PhotoSelectorDomain;
import com.selrilin.moyou.ui.widget.AlbumItem;
import com.selrilin.moyou.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: the pictures of the media store in a grid, by album, with check marks. Extras "key_max"
 * (most pictures) and "selected" (the pictures already picked); "完成" answers RESULT_OK with
 * "photos", the picked list. A tap on a picture previews its album from there.
 */
public class PhotoSelectorActivity extends BaseActivity implements View.OnClickListener {

	/** The album of all pictures. */
	public static final String DEFAULT_ALBUM = "最近照片";

	/**
	 * Receives a loaded photo list from PhotoSelectorDomain.
	 */
	public interface PhotoListListener {
		void onPhotosLoaded(List<PhotoModel> photos);
	}

	/**
	 * Album callbacks are optional, because the default onAlbumsLoaded ignores them. Default
	 * interface methods need Java 8.
	 */
	public interface AlbumListListener extends PhotoListListener {
		default void onAlbumsLoaded(List<AlbumModel> albums) {
		}
	}

	private int maxCount;
	/**
	 * Picked photos in pick order. They are matched by original path, so a model from the extra
	 * and one from the media store count as the same picture.
	 */
	private ArrayList<PhotoModel> selected = new ArrayList<PhotoModel>();
	private List<PhotoModel> photos = new ArrayList<PhotoModel>();
	private List<AlbumModel> albums = new ArrayList<AlbumModel>();
	private String album = DEFAULT_ALBUM;
	private PhotoSelectorDomain selectorDomain;
	private ListView albumList;
	private TextView albumText;
	private TextView previewText;
	private BaseAdapter photoAdapter;
	private BaseAdapter albumAdapter;
	/**
	 * One listener serves both loads. Each photo load replaces the whole grid.
	 */
	private AlbumListListener loadListener = new AlbumListListener() {
		@Override
		public void onPhotosLoaded(List<PhotoModel> list) {
			showPhotos(list);
		}

		@Override
		public void onAlbumsLoaded(List<AlbumModel> list) {
			albums.clear();
			albums.addAll(list);
			albumAdapter.notifyDataSetChanged();
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoselector);
		setTitleVisibility(View.VISIBLE);
		showTitleLeft();
		setTitle("选择图片");
		setTitleRightText("完成");
		showTitleRightText();
		// The limit defaults to 4 when the caller gives no key_max.
		maxCount = getIntent().getIntExtra("key_max", 4);
		Bundle extras = getIntent().getExtras();
		// The unchecked cast relies on callers putting a List of PhotoModel under "selected".
		if (extras != null && extras.getSerializable("selected") != null) {
			selected.addAll((List<PhotoModel>) extras.getSerializable("selected"));
		}

		GridView photoGrid = (GridView) findViewById(R.id.photo_grid);
		albumList = (ListView) findViewById(R.id.album_list);
		albumText = (TextView) findViewById(R.id.album_name);
		previewText = (TextView) findViewById(R.id.photo_preview);
		albumText.setText(album);
		albumText.setOnClickListener(this);
		previewText.setOnClickListener(this);
		photoAdapter = new PhotoAdapter();
		photoGrid.setAdapter(photoAdapter);
		albumAdapter = new AlbumAdapter();
		albumList.setAdapter(albumAdapter);
		albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectAlbum(position);
			}
		});
		// Shows 预览(n) for the photos passed in, before any load finishes.
		updatePreview();

		selectorDomain = new PhotoSelectorDomain(getApplicationContext());
		// Photos of all albums load first, since DEFAULT_ALBUM is the current album until another
		// is picked.
		selectorDomain.loadPhotos(loadListener);
		selectorDomain.loadAlbums(loadListener);
	}

	private void showPhotos(List<PhotoModel> list) {
		photos.clear();
		for (PhotoModel photo : list) {
			// Marks photos already picked, so check marks persist when switching albums.
			photo.setChecked(indexOf(photo) >= 0);
			photos.add(photo);
		}
		photoAdapter.notifyDataSetChanged();
	}

	private int indexOf(PhotoModel photo) {
		for (int i = 0; i < selected.size(); i++) {
			// Compared by path, so two model objects for one file count as one.
			if (selected.get(i).getOriginalPath().equals(photo.getOriginalPath())) {
				return i;
			}
		}
		return -1;
	}

	private void selectAlbum(int position) {
		album = albums.get(position).getName();
		for (int i = 0; i < albums.size(); i++) {
			albums.get(i).setCheck(i == position);
		}
		albumAdapter.notifyDataSetChanged();
		albumText.setText(album);
		albumList.setVisibility(View.GONE);
		// The DEFAULT_ALBUM name loads all photos, not an album of that name.
		if (DEFAULT_ALBUM.equals(album)) {
			selectorDomain.loadPhotos(loadListener);
		} else {
			selectorDomain.loadPhotosInAlbum(album, loadListener);
		}
	}

	/** Checks or unchecks a picture; no more than key_max. */
	private void toggle(PhotoModel photo, CheckBox check) {
		int index = indexOf(photo);
		// A photo already picked is removed even when the limit is reached.
		if (index >= 0) {
			selected.remove(index);
		} else if (selected.size() >= maxCount) {
			showToast("最多只能选择" + maxCount + "张图片");
		} else {
			selected.add(photo);
		}
		// Recomputed from selected, so the model and the box agree after any branch. Past the
		// limit, this unticks the box the click had ticked.
		photo.setChecked(indexOf(photo) >= 0);
		check.setChecked(photo.isChecked());
		updatePreview();
	}

	private void updatePreview() {
		previewText.setText("预览(" + selected.size() + ")");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.album_name) {
			albumList.setVisibility(albumList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (v.getId() == R.id.photo_preview && !selected.isEmpty()) {
			Intent intent = new Intent(this, PhotoPreviewActivity.class);
			// selected is an ArrayList, so it goes into the intent as a Serializable.
			intent.putExtra("photos", selected);
			intent.putExtra("position", 0);
			startActivity(intent);
		}
	}

	@Override
	public void leftClick(View view) {
		finish();
	}

	@Override
	public void rightTvClick(View view) {
		Intent data = new Intent();
		// Returns the whole list, including the photos passed in through "selected".
		data.putExtra("photos", selected);
		setResult(RESULT_OK, data);
		finish();
	}

	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are reused, so every field and listener below is set again on each call.
			if (convertView == null) {
				convertView = View.inflate(PhotoSelectorActivity.this, R.layout.photo_item, null);
			}
			final PhotoModel photo = photos.get(position);
			final CheckBox check = (CheckBox) convertView.findViewById(R.id.photo_item_check);
			ImageView image = (ImageView) convertView.findViewById(R.id.photo_item_img);
			ImageLoaderUtil.getInstance().displayImage(image, "file://" + photo.getOriginalPath(),
					R.drawable.ic_picture_loading);
			check.setChecked(photo.isChecked());
			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(photo, check);
				}
			});
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PhotoSelectorActivity.this, PhotoPreviewActivity.class);
					// The preview opens by album, and position indexes the grid of the current
					// album.
					intent.putExtra("album", album);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public Object getItem(int position) {
			return albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A reused row is cast back to AlbumItem, since this list only creates AlbumItems.
			AlbumItem item = convertView == null ? new AlbumItem(PhotoSelectorActivity.this) : (AlbumItem) convertView;
			item.bind(albums.get(position));
			return item;
		}
	}
}
