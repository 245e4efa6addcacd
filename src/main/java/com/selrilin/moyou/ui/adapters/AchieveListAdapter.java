package com.selrilin.moyou.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.AchieveEntity;
import com.selrilin.moyou.ui.fragment.AchieveListFragment;

import java.util.List;

/**
 * Achievement rows of the achievements list, each with a share button that shares its row.
 */
public class AchieveListAdapter extends AchieveAdapter {

	final AchieveListFragment fragment;

	public AchieveListAdapter(AchieveListFragment fragment, List<AchieveEntity> achieves) {
		super(fragment.getActivity(), achieves);
		this.fragment = fragment;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// super rebinds the text and hides the share button, so this must run after it for VISIBLE
		// to stick.
		View view = super.getView(position, convertView, parent);
		View share = view.findViewById(R.id.achieve_item_share);
		share.setVisibility(View.VISIBLE);
		// A new listener is set on every bind, so a recycled row shares its current position, not
		// the one it was created for.
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.shareItem(position);
			}
		});
		return view;
	}
}
