/*
 * Called by the gallery when a touch lifts as a click, with the current data position.
 */
package com.garvifen.tiny_mind.customview;

public interface GalleryItemClickListener {
	public void onItemClick(int position);
}
