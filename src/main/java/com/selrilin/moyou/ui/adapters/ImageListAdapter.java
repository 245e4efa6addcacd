/*
 * Shows a list of picture entities as square, rounded thumbnails of a fixed pixel size, recycling
 * cells through a holder stored in each view's tag. Tapping a cell starts ImageActivity with every
 * picture's URL in list order and the tapped position. Only the placeholder depends on position:
 * the first picture uses the account image, and the rest use the default one.
 */
package com.selrilin.moyou.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.PicEntity;
import com.selrilin.moyou.ui.ImageActivity;
import com.selrilin.moyou.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends BaseAdapter {

    private List<PicEntity> pics;
    private Context context;
    private int imageSize;

    public ImageListAdapter(Context context, List<PicEntity> pics, int imageSize) {
        this.context = context;
        this.pics = pics;
        // A null list becomes empty, so the count is 0 instead of failing on a null list.
        if (this.pics == null) {
            this.pics = new ArrayList<PicEntity>();
        }
        this.imageSize = imageSize;
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ImageHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.add_image_item, viewGroup, false);
            holder = new ImageHolder(view);
            view.setTag(holder);
        } else {
            holder = (ImageHolder) view.getTag();
        }
        // New params on each call keep recycled cells at imageSize by imageSize.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                imageSize, imageSize);
        holder.image.setAdjustViewBounds(true);
        holder.image.setLayoutParams(lp);
        String url = pics.get(position).getUrl();
        // The placeholder is chosen on every bind, so a recycled cell that was row 0 switches back
        // to the default placeholder.
        if (position == 0) {
            ImageLoaderUtil.getInstance().displayRoundedImage(holder.image, url, R.drawable.account_default, 10);
        } else {
            ImageLoaderUtil.getInstance().displayRoundedImage(holder.image, url, R.drawable.defualt, 10);
        }
        // The listener captures the final position, so each bind gives the cell its new target.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImage(v, position);
            }
        });
        return view;
    }

    class ImageHolder {
        ImageView image;

        ImageHolder(View view) {
            image = (ImageView) view.findViewById(R.id.add_img_item_img);
            View deleteButton = view
                    .findViewById(R.id.add_img_item_delete);
            // The shared layout's delete button stays hidden because this list only displays
            // images.
            deleteButton.setVisibility(View.GONE);
        }
    }

    final void openImage(View v, int position) {
        Intent imageActivity = new Intent(context, ImageActivity.class);
        // All URLs are sent, not just the tapped one; for example, tapping row 1 of 3 sends three
        // URLs and position 1.
        imageActivity.putStringArrayListExtra("images", getImageUrls());
        imageActivity.putExtra("position", position);
        context.startActivity(imageActivity);
    }

    private ArrayList<String> getImageUrls() {
        ArrayList<String> urls = new ArrayList<>();
        if (pics != null) {
            for (PicEntity pic : pics) {
                urls.add(pic.getUrl());
            }
        }
        return urls;
    }
}
