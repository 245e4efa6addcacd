/*
 * Applies a successful image delete on the handler's thread. It drops the current image from the
 * list and rebuilds the pager, or closes the screen once no images remain. Messages other than 15
 * are ignored.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

class GroupSettingImageDeleteHandler extends Handler {

	final GroupSettingImageActivity activity;

	GroupSettingImageDeleteHandler(GroupSettingImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 15:
			String result = msg.obj.toString();
			if (activity.checkResponse(result)) {
				// The closing brace in the match means the result field must be the last one in
				// the JSON text.
				if (result.contains("\"result\":1}")) {
					activity.showToast("删除成功!");
					activity.changed = true;
					int position = activity.pager.getCurrentItem();
					activity.images.remove(position);
					if (activity.images.size() == 0) {
						activity.finish();
					} else {
						// Steps back one page after a removal. For example, deleting index 2 of 4
						// shows index 1, and deleting index 0 stays at 0.
						if ((--position) < 0) {
							position = 0;
						}
						// A fresh adapter makes the pager pick up the shortened list.
						activity.pager
								.setAdapter(activity.new ImagePagerAdapter());
						activity.pager.setCurrentItem(position);
						activity.refreshPager();
					}
				}
			}
			break;
		}
	}
}
