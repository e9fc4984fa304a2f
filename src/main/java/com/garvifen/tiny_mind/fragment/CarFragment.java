/*
 * Cart screen for the coin site or, with moneyMode, the cash site. onCreateView builds the views
 * and adapter, then requests the cart; CarLoadHandler appends the rows and attaches the adapter.
 * CarAdapter reports selections through a Handler whose callback is this fragment, which keeps
 * amounts by id and redraws the total after every message.
 */
package com.garvifen.tiny_mind.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.anjoyo.net.AsyncHttpClient;
import com.anjoyo.net.RequestParams;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.adapter.CarAdapter;
import com.garvifen.tiny_mind.model.CarItem;
import com.garvifen.tiny_mind.util.PrefsUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 购物车（多币）。CarBuyFragment is the same cart on the cash site (moneyMode).
 */
public class CarFragment extends Fragment implements View.OnClickListener, Handler.Callback {
    final boolean moneyMode;
    private TextView titleView, totalText;
    private ImageButton backButton;
    ListView listView;
    List items;
    CarAdapter adapter;
    /** Amount counted for each selected row, by id. */
    private Map<Long, Double> counted = new HashMap<Long, Double>();

    /**
     * The no-argument form gives the coin-site cart; CarBuyFragment passes true.
     */
    public CarFragment() {
        this(false);
    }

    CarFragment(boolean moneyMode) {
        this.moneyMode = moneyMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_car, null);
        initViews(root);
        // Must follow initViews, because CarLoadHandler fills the items, adapter and listView
        // created there.
        loadCart();
        return root;
    }

    /**
     * 初始化控件
     */
    private void initViews(View root) {
        backButton = (ImageButton) root.findViewById(R.id.first_page);
        backButton.setImageResource(R.drawable.btn_goback);
        backButton.setOnClickListener(this);
        titleView = (TextView) root.findViewById(R.id.title);
        titleView.setText("购物车");
        totalText = (TextView) root.findViewById(R.id.car_total);
        listView = (ListView) root.findViewById(R.id.car_list);
        items = new LinkedList();
        adapter = new CarAdapter(getActivity());
        adapter.setMoneyMode(moneyMode);
        // The Handler runs messages on the thread that built it, here the UI thread, so
        // handleMessage may touch views.
        adapter.setHandler(new Handler(this));
        // Shows 0.00 until a row is selected.
        showTotal();
    }

    private void loadCart() {
        RequestParams params = new RequestParams();
        // An unset userID is sent as an empty string, since PrefsUtil.getString defaults to "".
        params.put("MID", PrefsUtil.getString(getActivity(), "userID"));
        String url = moneyMode ? "http://api.store.example/MyGouWuChe.aspx?"
                : "http://test.mall.example/MyDDC.aspx?";
        new AsyncHttpClient().get(url + params.toString(), new CarLoadHandler(this));
    }

    /**
     * CarAdapter sends what=1 when a row is selected and again each time a selected row is bound,
     * and what=2 when it is deselected, so each row is counted once, by its id.
     */
    @Override
    public boolean handleMessage(Message msg) {
        CarItem item = (CarItem) msg.getData().getSerializable("Produce");
        if (msg.what == 1 && !counted.containsKey(item.getId())) {
            // The amount is fixed at first selection: price 12.5 with count 2 stores 25.0, and a
            // later what=1 for the same id leaves it unchanged.
            counted.put(item.getId(), item.getPrice() * item.getCount());
        } else if (msg.what == 2) {
            counted.remove(item.getId());
        }
        // Other what values only redraw the total.
        showTotal();
        return true;
    }

    private void showTotal() {
        double total = 0;
        for (double amount : counted.values()) {
            total += amount;
        }
        // Example: 25.0 and 3.0 selected sum to 28.0, shown as 合计多币：28.00, or 合计金额：28.00元 in
        // moneyMode.
        String text = new DecimalFormat("0.00").format(total);
        totalText.setText(moneyMode ? "合计金额：" + text + "元" : "合计多币：" + text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_page:
                getActivity().finish();
                break;
        }
    }
}
