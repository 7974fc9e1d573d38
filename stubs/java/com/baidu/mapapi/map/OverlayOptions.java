/*
 * Stand-in for the Baidu map SDK's overlay description (outside code: the map is a renderer).
 */
package com.baidu.mapapi.map;

public interface OverlayOptions {
}
