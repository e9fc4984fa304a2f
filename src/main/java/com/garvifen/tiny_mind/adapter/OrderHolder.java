/*
 * Holds the seven child views of an order row, which OrderAdapter stores as the row tag.
 */
package com.garvifen.tiny_mind.adapter;

import android.widget.TextView;

import com.garvifen.tiny_mind.customview.SmartImageView;

class OrderHolder {
	TextView title;
	TextView state;
	TextView time;
	TextView money;
	SmartImageView image;
	TextView number;
	TextView count;
}
