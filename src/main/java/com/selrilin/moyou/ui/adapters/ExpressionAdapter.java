package com.selrilin.moyou.ui.adapters;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.selrilin.moyou.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of smileys: each item is a drawable name (smiley_N, or delete_expression for the backspace
 * key), shown as that drawable.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	/**
	 * The resource id goes to ArrayAdapter, but getView inflates row_expression itself.
	 */
	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	/**
	 * Gives the pager its one smiley page: smiley_0 ... smiley_19 and the delete key. Returns the page's grid, whose
	 * clicks the screen handles.
	 */
	public static GridView showSmileyPage(ViewPager pager) {
		// 21 cells: smiley_0 through smiley_19, then delete_expression as the last one.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 20; i++) {
			names.add("smiley_" + i);
		}
		names.add("delete_expression");
		View page = View.inflate(pager.getContext(), R.layout.expression_gridview, null);
		GridView grid = (GridView) page.findViewById(R.id.gridview);
		grid.setAdapter(new ExpressionAdapter(pager.getContext(), 1, names));
		// The pager gets exactly one page holding the whole grid.
		pager.setAdapter(new ExpressionPagerAdapter(Collections.singletonList(page)));
		return grid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_expression, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		// getIdentifier returns 0 when no drawable has this name, and setImageResource(0) shows no
		// image.
		int resId = getContext().getResources().getIdentifier(getItem(position), "drawable",
				getContext().getPackageName());
		imageView.setImageResource(resId);
		imageView.setContentDescription(getItem(position));
		return convertView;
	}
}
