// Stand-in for the Baidu geocoder: a small table of cities; a point is given the nearest one.
package com.baidu.location;

public class CityTable {

    /** province, city, address, latitude, longitude */
    private static final Object[][] CITIES = {
            {"北京市", "北京市", "东城区长安街", 39.9042, 116.4074},
            {"上海市", "上海市", "黄浦区人民大道", 31.2304, 121.4737},
            {"广东省", "广州市", "越秀区府前路", 23.1291, 113.2644},
            {"广东省", "深圳市", "福田区福中三路", 22.5431, 114.0579},
            {"浙江省", "杭州市", "上城区解放路", 30.2741, 120.1551},
            {"四川省", "成都市", "青羊区人民南路", 30.5728, 104.0668},
            {"湖北省", "武汉市", "江岸区沿江大道", 30.5928, 114.3055},
            {"陕西省", "西安市", "新城区东大街", 34.3416, 108.9398},
            {"重庆市", "重庆市", "渝中区解放碑", 29.5630, 106.5516},
            {"江苏省", "南京市", "玄武区北京东路", 32.0603, 118.7969},
    };

    /** Returns {province, city, address} of the city nearest to the point. */
    public static String[] nearest(double latitude, double longitude) {
        Object[] best = CITIES[0];
        double bestDistance = Double.MAX_VALUE;
        for (Object[] city : CITIES) {
            double dLat = latitude - (Double) city[3];
            double dLng = longitude - (Double) city[4];
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = city;
            }
        }
        return new String[] {(String) best[0], (String) best[1], (String) best[2]};
    }

    /** Returns {latitude, longitude} of a city by name, or null when the table lacks it. */
    public static double[] locate(String name) {
        for (Object[] city : CITIES) {
            if (name != null && (name.contains((String) city[1]) || ((String) city[1]).contains(name))) {
                return new double[] {(Double) city[3], (Double) city[4]};
            }
        }
        return null;
    }
}
