package com.garvifen.tiny_mind.fragment;

/**
 * 微商城（现金）: CityFragment on the cash site, opening buy.CityActivity.
 */
public class CityBuyFragment extends CityFragment {

    public CityBuyFragment() {
        // true switches to the cash site's categories and opens buy.CityActivity.
        super(true);
    }
}
