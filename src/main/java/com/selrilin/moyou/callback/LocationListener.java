package com.selrilin.moyou.callback;

import com.baidu.location.BDLocation;

/**
 * Observer of the location service: onStart when no fix came, onReceiveLocation with a fix.
 */
public interface LocationListener {

	/**
	 * Despite its name, this signals that no fix came, not that tracking began.
	 */
	void onStart();

	void onReceiveLocation(BDLocation location);
}
