/*
 * Applies a category picked from the popup list: it hides the popup views, shows the chosen name,
 * resets paging to 20 with sort key "2", and loads that category's products.
 */
package com.garvifen.tiny_mind.buy;

import android.view.View;
import android.widget.AdapterView;

import com.garvifen.tiny_mind.model.CategoryItem;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final CityActivity activity;

    PopupItemClickListener(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 4 is INVISIBLE and 8 is GONE, so popView stops taking layout space while the other two
        // keep theirs.
        activity.popupList.setVisibility(4);
        activity.groupView.setVisibility(4);
        activity.popView.setVisibility(8);
        activity.resetCategoryItems();
        activity.canyText.setText(((CategoryItem) activity.popupItems.get(position)).getName());
        activity.pageSize = 20;
        activity.sortKey = "2";
        activity.loadProducts(((CategoryItem) activity.popupItems.get(position)).getId(), activity.pageSize);
        // categoryId is stored after the request so that later load-more clicks reload this
        // category.
        activity.categoryId = ((CategoryItem) activity.popupItems.get(position)).getId();
    }
}
