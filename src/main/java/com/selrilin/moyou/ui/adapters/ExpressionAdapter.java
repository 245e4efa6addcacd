package com.selrilin.moyou.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.selrilin.moyou.R;

import java.util.List;

/**
 * Grid of smileys: each item is a drawable name (smiley_N, or delete_expression for the backspace
 * key), shown as that drawable.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_expression, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		int resId = getContext().getResources().getIdentifier(getItem(position), "drawable",
				getContext().getPackageName());
		imageView.setImageResource(resId);
		imageView.setContentDescription(getItem(position));
		return convertView;
	}
}
