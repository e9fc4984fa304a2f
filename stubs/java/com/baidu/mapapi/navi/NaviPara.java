// Stands in for Baidu's navigation parameters (com.baidu.mapapi.navi.NaviPara): a plain data class.
package com.baidu.mapapi.navi;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class NaviPara {
	public GeoPoint startPoint;
	public GeoPoint endPoint;
	public String startName;
	public String endName;
}
