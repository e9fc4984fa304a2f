package com.garvifen.tiny_mind.fragment;

/**
 * 购物车（现金）: CarFragment in money mode, on the cash site.
 */
public class CarBuyFragment extends CarFragment {

    public CarBuyFragment() {
        // true selects money mode: the cash cart URL, its JSON key, the image host and a total in
        // 元.
        super(true);
    }
}
