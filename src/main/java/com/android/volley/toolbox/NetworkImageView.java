package com.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;

/**
 * Shows an image fetched through an ImageLoader. The URL and loader are set together by
 * setImageUrl(String, ImageLoader), and loading waits until the view has a size, unless both
 * dimensions are wrap-content.
 */
public class NetworkImageView extends ImageView {

	/** The URL of the network image to load */
	private String mUrl;

	/**
	 * Resource ID of the image to be used as a placeholder until the network
	 * image is loaded.
	 */
	int mDefaultImageId;

	/**
	 * Resource ID of the image to be used if the network response fails.
	 */
	int mErrorImageId;

	/** Local copy of the ImageLoader. */
	private ImageLoader mImageLoader;

	/** Current ImageContainer. (either in-flight or finished) */
	private ImageLoader.ImageContainer mImageContainer;

	public NetworkImageView(Context context) {
		this(context, null);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets URL of the image that should be loaded into this view. Note that
	 * calling this will immediately either set the cached image (if available)
	 * or the default image specified by
	 * {@link NetworkImageView#setDefaultImageResId(int)} on the view.
	 * 
	 * NOTE: If applicable, {@link NetworkImageView#setDefaultImageResId(int)}
	 * and {@link NetworkImageView#setErrorImageResId(int)} should be called
	 * prior to calling this function.
	 * 
	 * @param url
	 *            The URL that should be loaded into this ImageView.
	 * @param imageLoader
	 *            ImageLoader that will be used to make the request.
	 */
	public void setImageUrl(String url, ImageLoader imageLoader) {
		// The URL and loader are stored before the load check runs, because
		// loadImageIfNecessary(boolean) reads both fields. A view with no size yet stores them and
		// loads later from onLayout.
		this.mUrl = url;
		this.mImageLoader = imageLoader;
		// The URL has potentially changed. See if we need to load it.
		loadImageIfNecessary(false);
	}

	/**
	 * Sets the default image resource ID to be used for this view until the
	 * attempt to load it completes.
	 */
	public void setDefaultImageResId(int defaultImage) {
		this.mDefaultImageId = defaultImage;
	}

	/**
	 * Sets the error image resource ID to be used for this view in the event
	 * that the image requested fails to load.
	 */
	public void setErrorImageResId(int errorImage) {
		this.mErrorImageId = errorImage;
	}

	/**
	 * Loads the image for the view if it isn't already loaded.
	 * 
	 * @param isInLayoutPass
	 *            True if this was invoked from a layout pass, false otherwise.
	 */
	void loadImageIfNecessary(final boolean isInLayoutPass) {
		// Width and height stay 0 until the first layout. That is why a call before layout returns
		// early unless the view wraps content in both directions.
		int width = getWidth();
		int height = getHeight();
		boolean wrapWidth = false;
		boolean wrapHeight = false;
		ScaleType scaleType = getScaleType();

		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null) {
			wrapWidth = params.width == ViewGroup.LayoutParams.WRAP_CONTENT;
			wrapHeight = params.height == ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		boolean isFullyWrapContent = wrapWidth && wrapHeight;

		// if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
		// view,  hold off on loading the image.
		boolean isFullyLaidOut = isFullyWrapContent || width > 0 || height > 0;
		// This only returns early when both sides are 0 and the view is not wrap-content in both
		// directions. A view 0 wide but 100 high still loads.
		if (!isFullyLaidOut) {
			return;
		}

		// if the URL to be loaded in this view is empty, cancel any old requests and clear the
		// currently loaded image.
		if (TextUtils.isEmpty(mUrl)) {
			// An empty or null URL cancels the pending request and clears the container. Without
			// this, a late response could draw an old image over the placeholder.
			if (mImageContainer != null) {
				mImageContainer.cancelRequest();
				mImageContainer = null;
			}
			setDefaultImageOrNull();
			return;
		}

		// if there was an old request in this view, check if it needs to be canceled.
		if (mImageContainer != null && mImageContainer.getRequestUrl() != null) {
			// The same URL, in flight or finished, is never requested twice. This makes repeated
			// calls from every layout pass cheap.
			if (mImageContainer.getRequestUrl().equals(mUrl)) {
				// if the request is from the same URL, return.
				return;
			} else {
				// if there is a pre-existing request, cancel it if it's fetching a different URL.
				mImageContainer.cancelRequest();
				setDefaultImageOrNull();
			}
		}

		// Calculate the max image width / height to use while ignoring WRAP_CONTENT dimens.
		int maxWidth = wrapWidth ? 0 : width;
		// A wrap-content side is passed as 0 so the loader does not cap that side. For example, a
		// 200px-wide view that wraps its height requests at most 200 wide with any height.
		int maxHeight = wrapHeight ? 0 : height;

		// The pre-existing content of this view didn't match the current URL. Load the new image
		// from the network.

		ImageLoader.ImageContainer newContainer = mImageLoader.get(mUrl,
				new ImageLoader.ImageListener() {

					public void onErrorResponse(VolleyError error) {
						// With no error image set (0), a failure leaves whatever is already shown,
						// usually the placeholder.
						if (mErrorImageId != 0) {
							setImageResource(mErrorImageId);
						}
					}

					public void onResponse(
							final ImageLoader.ImageContainer response,
							boolean isImmediate) {
						// If this was an immediate response that was delivered
						// inside of a layout
						// pass do not set the image immediately as it will
						// trigger a requestLayout inside of a layout. Instead,
						// defer setting the image by posting back to the main
						// thread.
						if (isImmediate && isInLayoutPass) {
							// This defers the bitmap to the next main-thread turn, because setting
							// it during onLayout would request layout inside layout. The re-call
							// passes false, so it cannot post again.
							post(new Runnable() {
								public void run() {
									onResponse(response, false);
								}
							});
							return;
						}
						// A null bitmap is the loader's "not ready yet" reply. The placeholder is
						// shown until the real response comes.
						if (response.getBitmap() != null) {
							setImageBitmap(response.getBitmap());
						} else if (mDefaultImageId != 0) {
							setImageResource(mDefaultImageId);
						}
					}
				}, maxWidth, maxHeight, scaleType);

		// update the ImageContainer to be the new bitmap container.
		mImageContainer = newContainer;
	}

	/**
	 * Resets to the placeholder when one is set, or to no image when the placeholder is 0.
	 */
	private void setDefaultImageOrNull() {
		if (mDefaultImageId != 0) {
			setImageResource(mDefaultImageId);
		} else {
			setImageBitmap(null);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Layout is the first point where the size is known, so a load deferred by
		// loadImageIfNecessary(false) starts here.
		loadImageIfNecessary(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling and clearing the container here lets the same URL load again after reattach.
		// If the container were kept, the same-URL check would skip the reload.
		if (mImageContainer != null) {
			// If the view was bound to an image request, cancel it and clear
			// out the image from the view.
			mImageContainer.cancelRequest();
			setImageBitmap(null);
			// also clear out the container so we can reload the image if
			// necessary.
			mImageContainer = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Redraws after a drawable-state change so the shown image reflects the new state.
		invalidate();
	}
}
