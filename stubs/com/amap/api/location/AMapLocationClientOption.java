// Stand-in for the AMap location SDK's client options: the interval between fixes.
package com.amap.api.location;

public class AMapLocationClientOption {

    long interval = 2000;

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
