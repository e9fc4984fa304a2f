/*
 * Holds the four text views of a ranking row, cached as the row tag.
 */
package com.garvifen.tiny_mind.adapter;

import android.widget.TextView;

class RankHolder {
	TextView name;
	TextView number;
	TextView count;
	TextView first;
}
