/*
 * Called by the gallery's settle with the data position now shown.
 */
package com.garvifen.tiny_mind.customview;

public interface GalleryItemChangedListener {
	public void onItemChanged(int position);
}
