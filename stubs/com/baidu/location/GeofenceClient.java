// Stand-in for the Baidu location SDK's geofence client: the app creates it and sets no fence.
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {

    public GeofenceClient(Context context) {
    }
}
