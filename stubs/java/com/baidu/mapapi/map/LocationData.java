// Stands in for Baidu's map location data (com.baidu.mapapi.map.LocationData): a plain data class.
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
