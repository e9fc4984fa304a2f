/*
 * Holds one news row's image, title and time views so that a recycled row can reuse them.
 */
package com.garvifen.tiny_mind.adapter;

import android.widget.TextView;

import com.garvifen.tiny_mind.customview.SmartImageView;

class ViewHolder  {
	SmartImageView image;
	 TextView title;
	 TextView time;
}
