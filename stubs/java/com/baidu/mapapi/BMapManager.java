// Stands in for Baidu's map engine manager (com.baidu.mapapi.BMapManager): only constructed, nothing else called.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}
}
