/*
 * Caches the child views of a category row, which ChildClassAdapter keeps as the row tag.
 */
package com.garvifen.tiny_mind.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

import com.garvifen.tiny_mind.customview.SmartImageView;

class CateItemHolder {
	TextView name;
	TextView content;
    SmartImageView image;
    TextView distance;
    RatingBar rating;
}
