/*
 * Member-centre menu: a back button and four buttons, each opening one screen, with no state kept
 * beyond the views. Every click goes through one onClick that switches on the view id. The order
 * screen is also told whether the host is the cash-site Home_BuyActivity.
 */
package com.garvifen.tiny_mind.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.activity.Home_BuyActivity;
import com.garvifen.tiny_mind.activity.MoreActivity;
import com.garvifen.tiny_mind.activity.MyAddressActivity;
import com.garvifen.tiny_mind.activity.MyMessageActivity;
import com.garvifen.tiny_mind.activity.MyOrderActivity;

/**
 * 会员中心：我的信息、我的订单、收货地址、更多
 */
public class HuiFragment extends Fragment implements View.OnClickListener {
    private TextView titleView;
    private ImageButton backButton;
    private Button messageButton, orderButton, addressButton, moreButton;

    public HuiFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent; the fragment system attaches the returned view to the
        // container.
        View root = inflater.inflate(R.layout.fragment_hui, null);
        initViews(root);
        return root;
    }

    /**
     * 初始化控件
     */
    private void initViews(View root) {
        backButton = (ImageButton) root.findViewById(R.id.first_page);
        backButton.setImageResource(R.drawable.btn_goback);
        // Every button uses this fragment as its listener, so a new button also needs a case in
        // onClick.
        backButton.setOnClickListener(this);
        titleView = (TextView) root.findViewById(R.id.title);
        titleView.setText("会员中心");
        messageButton = (Button) root.findViewById(R.id.hui_message);
        orderButton = (Button) root.findViewById(R.id.hui_order);
        addressButton = (Button) root.findViewById(R.id.hui_address);
        moreButton = (Button) root.findViewById(R.id.hui_more);
        messageButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_page:
                // Finishes the host activity rather than removing the fragment.
                getActivity().finish();
                break;
            case R.id.hui_message:
                // The message, address and more screens are started with no extras; only the order
                // screen gets one.
                startActivity(new Intent(getActivity(), MyMessageActivity.class));
                break;
            case R.id.hui_order:
                // Any other host sends false.
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                // true: opened from the cash site (Home_BuyActivity)
                intent.putExtra("flag", getActivity() instanceof Home_BuyActivity);
                startActivity(intent);
                break;
            case R.id.hui_address:
                startActivity(new Intent(getActivity(), MyAddressActivity.class));
                break;
            case R.id.hui_more:
                startActivity(new Intent(getActivity(), MoreActivity.class));
                break;
        }
    }
}
