/*
 * Hides the popup's list, group and view and resets the item backgrounds, then records the picked
 * child class on CityActivity and loads its first page.
 */
package com.garvifen.tiny_mind.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garvifen.tiny_mind.model.CategoryItem;

/**
 * A child class picked in CityActivity's popup: closes the popup and loads page 1 of that class.
 */
class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final CityActivity activity;

    PopupItemClickListener(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.popupList.setVisibility(View.INVISIBLE);
        activity.popupGroup.setVisibility(View.INVISIBLE);
        activity.popupView.setVisibility(View.GONE);
        activity.resetItemBackgrounds();
        CategoryItem item = (CategoryItem) activity.popupItems.get(position);
        activity.cannyText.setText(item.getName());
        // subClassId becomes non-empty here, which makes the load-more button fetch further pages
        // of this class.
        activity.subClassId = item.getId() + "";
        activity.categoryId = activity.selectedCategoryId;
        // Paging restarts at 1, so the reply handler replaces the old rows.
        activity.currentPage = 1;
        activity.loadProductPage(item.getId(), 1);
    }
}
