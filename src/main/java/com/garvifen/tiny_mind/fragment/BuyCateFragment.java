/*
 * Shows a fixed grid of six merchant categories and turns taps into activity launches. initViews
 * builds the category list, gives it to the grid's adapter and routes grid taps and both button
 * clicks back to this fragment. A grid tap sends the tapped item's id to CateBuyActivity. The
 * search button sends the trimmed text from the edit box to SouSActivity, and the back button
 * finishes the host activity. The items list is both the adapter's data and the lookup table for
 * taps, so grid position and list index must stay in step.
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
import com.garvifen.tiny_mind.adapter.CategoryAdapter;
import com.garvifen.tiny_mind.activity.SouSActivity;
import com.garvifen.tiny_mind.buy.CateBuyActivity;
import com.garvifen.tiny_mind.model.CategoryItem;

import java.util.LinkedList;
import java.util.List;

/**
 * 商家分类fragment
 * Category grid that opens CateBuyActivity for the chosen category id and can start a search.
 */
public class BuyCateFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
    private TextView titleView;
    private ImageButton searchButton,backButton;
    private GridView gridView;
    /**
     * Raw list of CategoryItem filled once in initViews; an item's index here equals its position
     * in the grid.
     */
    private List items;
    private CategoryAdapter adapter;
    private EditText searchEdit;
    public BuyCateFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root= inflater.inflate(R.layout.fragment_duoshang, null);
        initViews(root);
        return root;
    }
    /**
     * 初始化控件
     */
    private void initViews(View root) {
        searchEdit= (EditText) root.findViewById(R.id.title_name);
        searchButton= (ImageButton) root.findViewById(R.id.dd_sou);
        backButton= (ImageButton) root.findViewById(R.id.first_page);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        gridView= (GridView) root.findViewById(R.id.gridView);
        // Insertion order sets grid order, and the ids are not ascending: position 1 holds id
        // 1003, position 2 holds id 1001.
        items=new LinkedList();
        items.add(new CategoryItem(1000,"餐饮美食",R.drawable.buy1));
        items.add(new CategoryItem(1003,"酒店旅游",R.drawable.buy2));
        items.add(new CategoryItem(1001,"美容美发",R.drawable.buy3));
        items.add(new CategoryItem(1004,"休闲娱乐",R.drawable.buy4));
        items.add(new CategoryItem(1002,"家居装饰",R.drawable.buy5));
        items.add(new CategoryItem(1005,"其他",R.drawable.buy6));
        // Built over the same list onItemClick reads, so adding, removing or reordering items
        // changes both what is shown and which id a tap sends.
        adapter=new CategoryAdapter(getActivity(),items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        titleView= (TextView) root.findViewById(R.id.title);
        titleView.setText("微商家");
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(getActivity(), CateBuyActivity.class);
        // The cast is needed because the list is raw; tapping the third cell (position 2) sends id
        // 1001.
        intent.putExtra("id",((CategoryItem)items.get(position)).getId());
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        // Clicks from any view other than these two buttons match no case and do nothing.
        switch (v.getId()){
            case R.id.first_page:
                getActivity().finish();
                break;
            case R.id.dd_sou:
                // Surrounding whitespace is removed; blank input still starts the search, with an
                // empty string.
                startSearch(searchEdit.getText().toString().trim());
                break;
        }
    }
    /**
     * 开始搜索，跳转到SouSActivity
     */
    private void startSearch(String str) {
        Intent intent=new Intent(getActivity(),SouSActivity.class);
        intent.putExtra("str",str);
        // Unlike CateFragment's search, this one also passes flag 1 alongside tag 0.
        intent.putExtra("tag",0);
        intent.putExtra("flag",1);
        startActivity(intent);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
