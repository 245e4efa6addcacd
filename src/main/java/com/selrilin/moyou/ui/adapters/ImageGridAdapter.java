/*
 * Feeds a grid of square, rounded thumbnails from a list of picture entities. Each cell is sized
 * to the given pixel size and shows the given placeholder while loading. Cells are recycled
 * through a holder kept in the view's tag, and each bind attaches a click listener built from this
 * adapter and the cell's position. openImage starts ImageActivity with every picture's URL and the
 * tapped position.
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

/**
 * <b>ImageGridAdapter</b>
 *
 * <p>类说明：图片适配器</p>
 */
public class ImageGridAdapter extends BaseAdapter {

    private List<PicEntity> pics;
    private Context context;
    private int imageSize;
    private int placeholderRes;

    public ImageGridAdapter(Context context, List<PicEntity> pics, int imageSize) {
        this.context = context;
        this.pics = pics;
        // A null list is replaced with an empty one, so getCount and getView never dereference
        // null.
        if (this.pics == null) {
            this.pics = new ArrayList<>();
        }
        this.imageSize = imageSize;
        // The three-argument form defaults the placeholder to R.drawable.defualt.
        this.placeholderRes = R.drawable.defualt;
    }

    public ImageGridAdapter(Context context, List<PicEntity> pics, int imageSize, int placeholderRes) {
        this.context = context;
        this.pics = pics;
        if (this.pics == null) {
            this.pics = new ArrayList<>();
        }
        this.imageSize = imageSize;
        this.placeholderRes = placeholderRes;
    }

    /**
     * 获取列表总数
     */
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

    /**
     * 设置视图
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ImageViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.add_image_item, parent, false);
            holder = new ImageViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }
        // New params are created on every bind, so a recycled cell always takes the current size
        // as both its width and its height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageSize, imageSize);
        holder.image.setAdjustViewBounds(true);
        holder.image.setLayoutParams(lp);
        String url = pics.get(position).getUrl();
        ImageLoaderUtil.getInstance().displayRoundedImage(holder.image, url, placeholderRes, 10);
        // A new listener on each bind replaces the one a recycled cell held for another position.
        view.setOnClickListener(new ImageClickListener(this, position));
        return view;
    }

    /**
     * 图片视图的管理
     */
    class ImageViewHolder {
        ImageView image;

        ImageViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.add_img_item_img);
            View deleteButton = view.findViewById(R.id.add_img_item_delete);
            // The shared item layout has a delete button, which is hidden because this grid only
            // displays images.
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * 打开图片浏览页面
     */
    final void openImage(View v, int position) {
        Intent imageActivity = new Intent(context, ImageActivity.class);
        imageActivity.putStringArrayListExtra("images", getImageUrls());
        // The viewer gets every URL along with the start index; for example, tapping the third of
        // four cells sends position 2 with all four URLs.
        imageActivity.putExtra("position", position);
        context.startActivity(imageActivity);
    }

    /**
     * 获取URL地址
     */
    private ArrayList<String> getImageUrls() {
        ArrayList<String> urls = new ArrayList<>();
        if (pics != null) {
            // URLs keep the list's order, so the position that is sent indexes the same picture.
            for (PicEntity pic : pics) {
                urls.add(pic.getUrl());
            }
        }
        return urls;
    }
}
