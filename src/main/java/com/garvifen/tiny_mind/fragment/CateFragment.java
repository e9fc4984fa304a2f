/*
 * Shows a fixed grid of six merchant categories and sends each tap or button press to another
 * screen. initViews fills the category list, hands it to the adapter and wires the grid and both
 * buttons to this fragment. A grid tap opens CateActivity with the tapped item's id, and the
 * search button opens SouSActivity with the trimmed text and tag 0. The back button finishes the
 * host activity. It uses the same layout, ids and order as BuyCateFragment, but with different
 * icons and a different target activity.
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
import com.garvifen.tiny_mind.activity.CateActivity;
import com.garvifen.tiny_mind.activity.SouSActivity;
import com.garvifen.tiny_mind.model.CategoryItem;

import java.util.LinkedList;
import java.util.List;

public class CateFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
    private TextView titleView;
    private ImageButton searchButton,backButton;
    private GridView gridView;
    /**
     * Raw list of CategoryItem shared by the adapter and onItemClick; list index equals grid
     * position.
     */
    private List items;
    private CategoryAdapter adapter;
    private EditText searchEdit;

    public CateFragment() {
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
        // Order here is grid order; ids go 1000, 1003, 1001, 1004, 1002, 1005, so position does
        // not predict id.
        items=new LinkedList();
        items.add(new CategoryItem(1000,"餐饮美食",R.drawable.cate));
        items.add(new CategoryItem(1003,"酒店旅游",R.drawable.travel));
        items.add(new CategoryItem(1001,"美容美发",R.drawable.hairdressing));
        items.add(new CategoryItem(1004,"休闲娱乐",R.drawable.relaxation));
        items.add(new CategoryItem(1002,"家居装饰",R.drawable.decorate));
        items.add(new CategoryItem(1005,"其他",R.drawable.other));
        adapter=new CategoryAdapter(getActivity(),items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        titleView= (TextView) root.findViewById(R.id.title);
        titleView.setText("微商家");
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(getActivity(), CateActivity.class);
        // Cast needed because the list is raw; a tap on position 4 sends id 1002.
        intent.putExtra("id",((CategoryItem)items.get(position)).getId());
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        // Any other view's id matches no case and the click is ignored.
        switch (v.getId()){
            case R.id.first_page:
                getActivity().finish();
                break;
            case R.id.dd_sou:
                // Trimmed text may be empty and the search still starts.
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
        // Only tag is passed here; no flag extra is added, unlike BuyCateFragment's search.
        intent.putExtra("tag",0);
        startActivity(intent);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
