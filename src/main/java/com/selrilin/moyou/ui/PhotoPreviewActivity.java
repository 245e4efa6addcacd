package com.selrilin.moyou.ui;

import android.os.Bundle;

import com.selrilin.moyou.entity.PhotoModel;
import com.selrilin.moyou.logic.PhotoSelectorDomain;
import com.selrilin.moyou.utils.StringUtil;

import java.util.List;

/**
 * Previews photos passed in directly, or photos loaded from a named album through
 * PhotoSelectorDomain, which reports back through onPhotosLoaded.
 */
public class PhotoPreviewActivity extends BasePhotoPreviewActivity implements PhotoSelectorActivity.AlbumListListener {

	private PhotoSelectorDomain selectorDomain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectorDomain = new PhotoSelectorDomain(getApplicationContext());
		loadArguments(getIntent().getExtras());
	}

	@SuppressWarnings("unchecked")
	protected void loadArguments(Bundle args) {
		if (args == null) {
			return;
		}
		// A passed list is shown at once. An album name instead starts a load that ends in
		// onPhotosLoaded.
		if (args.containsKey("photos")) {
			photos = (List<PhotoModel>) args.getSerializable("photos");
			currentPosition = args.getInt("position", 0);
			updateIndicator();
			setupPager();
		} else if (args.containsKey("album")) {
			String album = args.getString("album");
			currentPosition = args.getInt("position");
			// An empty name or any name other than DEFAULT_ALBUM loads that album alone.
			// DEFAULT_ALBUM loads all photos.
			if (StringUtil.isEmpty(album) || !album.equals(PhotoSelectorActivity.DEFAULT_ALBUM)) {
				selectorDomain.loadPhotosInAlbum(album, this);
			} else {
				selectorDomain.loadPhotos(this);
			}
		}
	}

	@Override
	public void onPhotosLoaded(List<PhotoModel> photos) {
		// currentPosition was already set by loadArguments, so the pager opens at the requested
		// index.
		this.photos = photos;
		updateIndicator();
		setupPager();
	}

}
