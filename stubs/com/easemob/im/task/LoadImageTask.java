// Stand-in for the chat SDK's demo helper: loads a chat picture's thumbnail off the main thread, keeps
// it in ImageCache and redraws the chat list, whose rows then show it and open it on a tap.
package com.easemob.im.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.im.utils.ImageCache;

import java.io.File;

public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {

    private String thumbnailPath;
    private ImageView imageView;

    /** params: thumbnail path, full-size local path, remote dir, chat type, ImageView, activity, message. */
    @Override
    protected Bitmap doInBackground(Object... params) {
        thumbnailPath = (String) params[0];
        String localPath = (String) params[1];
        imageView = (ImageView) params[4];
        String path = new File(thumbnailPath).exists() ? thumbnailPath : localPath;
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ImageCache.getInstance().put(thumbnailPath, bitmap);
        imageView.setImageBitmap(bitmap);
        for (ViewParent parent = imageView.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof AdapterView && ((AdapterView<?>) parent).getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) ((AdapterView<?>) parent).getAdapter()).notifyDataSetChanged();
                return;
            }
        }
    }
}
