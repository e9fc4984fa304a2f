/*
 * Mall home screen with a grid of eight fixed categories and a search box. buySite, fixed at
 * construction, chooses between the cash-site and coin-site sets of ids, icons and adapter. It
 * also chooses which CityActivity a tapped category opens. A tap passes the category's id as the
 * "id" extra, and the search button opens SouSActivity with the trimmed query.
 */
package com.garvifen.tiny_mind.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.activity.CityActivity;
import com.garvifen.tiny_mind.activity.SouSActivity;
import com.garvifen.tiny_mind.adapter.BuyAdapter;
import com.garvifen.tiny_mind.adapter.CategoryAdapter;
import com.garvifen.tiny_mind.model.CategoryItem;

import java.util.LinkedList;
import java.util.List;

/**
 * 微商城: the mall's category grid and the product search. CityBuyFragment is the same on the
 * cash site (buySite).
 */
public class CityFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * False for CityFragment, true for CityBuyFragment; never changes after construction.
     */
    private final boolean buySite;
    private TextView titleView;
    private ImageButton searchButton, backButton;
    private GridView gridView;
    private List items;
    private EditText searchEdit;

    public CityFragment() {
        this(false);
    }

    CityFragment(boolean buySite) {
        this.buySite = buySite;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_city, null);
        initViews(root);
        return root;
    }

    /**
     * 初始化控件
     */
    private void initViews(View root) {
        searchEdit = (EditText) root.findViewById(R.id.title_name);
        searchButton = (ImageButton) root.findViewById(R.id.dd_sou);
        backButton = (ImageButton) root.findViewById(R.id.first_page);
        backButton.setImageResource(R.drawable.btn_goback);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        gridView = (GridView) root.findViewById(R.id.gridView);
        // onItemClick reads the tapped category from this list by its grid position.
        items = new LinkedList();
        // The ids and names are those of each site's CityActivity title switch.
        if (buySite) {
            // The same name can carry a different id on each site: 餐饮娱乐 is 1007 here and 1065 on
            // the coin site, and 保健养生 is 1006 here and 1008 there.
            items.add(new CategoryItem(1000, "潮流衣包", R.drawable.buy1));
            items.add(new CategoryItem(1001, "数码产品", R.drawable.buy2));
            items.add(new CategoryItem(1002, "美容美发", R.drawable.buy3));
            items.add(new CategoryItem(1003, "居家百货", R.drawable.buy4));
            items.add(new CategoryItem(1004, "文体用品", R.drawable.buy5));
            items.add(new CategoryItem(1005, "母婴用品", R.drawable.buy6));
            items.add(new CategoryItem(1006, "保健养生", R.drawable.other));
            items.add(new CategoryItem(1007, "餐饮娱乐", R.drawable.cate));
            gridView.setAdapter(new BuyAdapter(getActivity(), items));
        } else {
            // Coin-site set, with its own icons and CategoryAdapter.
            items.add(new CategoryItem(1065, "餐饮娱乐", R.drawable.cate));
            items.add(new CategoryItem(1001, "潮流衣包", R.drawable.buy1));
            items.add(new CategoryItem(1002, "数码产品", R.drawable.buy2));
            items.add(new CategoryItem(1003, "美容美发", R.drawable.hairdressing));
            items.add(new CategoryItem(1004, "居家百货", R.drawable.decorate));
            items.add(new CategoryItem(1005, "文体用品", R.drawable.relaxation));
            items.add(new CategoryItem(1006, "母婴用品", R.drawable.buy6));
            items.add(new CategoryItem(1008, "保健养生", R.drawable.other));
            gridView.setAdapter(new CategoryAdapter(getActivity(), items));
        }
        gridView.setOnItemClickListener(this);
        titleView = (TextView) root.findViewById(R.id.title);
        titleView.setText("微商城");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cash-site screen is named by its full class name because the imported CityActivity
        // is the coin-site one.
        Intent intent = new Intent(getActivity(), buySite
                ? com.garvifen.tiny_mind.buy.CityActivity.class : CityActivity.class);
        // Example: tapping the first cell on the coin site sends id 1065.
        intent.putExtra("id", ((CategoryItem) items.get(position)).getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_page:
                // Closes the host activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.dd_sou:
                // 商品搜索: tag 1, and flag 1 on the cash site
                Intent intent = new Intent(getActivity(), SouSActivity.class);
                // An empty box sends an empty string, and surrounding spaces are dropped, so "
                // shoes " arrives as "shoes".
                intent.putExtra("str", searchEdit.getText().toString().trim());
                intent.putExtra("tag", 1);
                if (buySite) {
                    intent.putExtra("flag", 1);
                }
                startActivity(intent);
                break;
        }
    }
}
