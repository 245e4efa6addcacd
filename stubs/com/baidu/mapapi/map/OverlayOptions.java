// Stand-in for the Baidu map SDK's overlay description (marker, line) that a map keeps.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
