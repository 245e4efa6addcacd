package com.selrilin.moyou.logic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.selrilin.moyou.entity.AlbumModel;
import com.selrilin.moyou.entity.PhotoModel;
import com.selrilin.moyou.ui.PhotoSelectorActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the pictures of the media store, newest first, and groups them by album (bucket).
 */
public class AlbumController {

	private ContentResolver resolver;

	public AlbumController(Context context) {
		resolver = context.getContentResolver();
	}

	/** Every picture; album null. Otherwise the pictures of that album. */
	private List<String[]> query(String album) {
		List<String[]> rows = new ArrayList<String[]>();
		// Every picture is read and the album is filtered in Java, so one album's query still
		// scans all rows.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return rows;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			String bucket = cursor.getString(1);
			// Rows with a null path are dropped; album null keeps every bucket.
			if (path != null && (album == null || album.equals(bucket))) {
				rows.add(new String[] { path, bucket });
			}
		}
		cursor.close();
		return rows;
	}

	private List<PhotoModel> photos(List<String[]> rows) {
		List<PhotoModel> photos = new ArrayList<PhotoModel>();
		for (String[] row : rows) {
			PhotoModel photo = new PhotoModel();
			photo.setOriginalPath(row[0]);
			photos.add(photo);
		}
		return photos;
	}

	public List<PhotoModel> getCurrent() {
		return photos(query(null));
	}

	public List<PhotoModel> getAlbum(String name) {
		// A null name becomes "", so it never selects every picture as query(null) does.
		return photos(query(name == null ? "" : name));
	}

	/** The default album (all pictures) first, then each bucket with its newest picture as cover. */
	public List<AlbumModel> getAlbums() {
		List<String[]> rows = query(null);
		Map<String, AlbumModel> albums = new LinkedHashMap<String, AlbumModel>();
		AlbumModel all = new AlbumModel();
		all.setName(PhotoSelectorActivity.DEFAULT_ALBUM);
		all.setCheck(true);
		// The all-pictures entry sits under key null and stays first; a picture with a null bucket
		// also lands here, but its count is overwritten below.
		albums.put(null, all);
		for (String[] row : rows) {
			AlbumModel album = albums.get(row[1]);
			if (album == null) {
				album = new AlbumModel();
				album.setName(row[1]);
				// Rows are newest first, so a bucket's first row is its cover.
				album.setRecent(row[0]);
				albums.put(row[1], album);
			}
			album.setCount(album.getCount() + 1);
		}
		all.setCount(rows.size());
		// With no pictures, the default album gets count 0 and an empty cover path.
		all.setRecent(rows.isEmpty() ? "" : rows.get(0)[0]);
		return new ArrayList<AlbumModel>(albums.values());
	}
}
