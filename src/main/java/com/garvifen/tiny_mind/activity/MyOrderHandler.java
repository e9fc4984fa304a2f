/*
 * Fills MyOrderActivity's order list from the "MyOrder" response. Each entry becomes an OrderItem
 * appended to activity.items, and the shared adapter then receives the list and is set on the list
 * view. useMaiServer picks both the price label prefix and the image host. Loading is shown on
 * start and hidden after success, a format error or a network failure.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.model.OrderItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyOrderHandler extends AsyncHttpResponseHandler {
    final  MyOrderActivity activity;

    MyOrderHandler(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading(activity.loadingView);
        super.onStart();
    }

    @Override
    public void onSuccess(String content) {
        Log.i("MyOrderActivity我的订单", content);
        try {
            JSONObject object = new JSONObject(content);
            JSONArray array = object.getJSONArray("MyOrder");
            // If the "MyOrder" key is missing, getJSONArray throws JSONException and control skips
            // to the format toast and hideLoading.
            if (array != null && array.length() > 0) {

                // items is appended to and not cleared here, so repeated loads keep earlier orders
                // in the list.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject order = array.getJSONObject(i);

                    long id = order.getLong("ID");
                    String name = order.getString("ProductName");
                    String price = order.getString("ProductPrice");
                    String state = order.getString("State");

                    String priceLabel,pic;
                    // The price text differs only by its label prefix: for example, price "30"
                    // becomes "金额：30" when useMaiServer is set and "多币：30" otherwise.
                    if (activity.useMaiServer) {
                        priceLabel = "金额：" + price;
                         pic = "http://admin.store.example/IMG/"
                                + order.getString("ProductPic");
                    } else {
                        priceLabel = "多币：" + price;
                         pic = "http://www.store.example/IMG/"
                                + order.getString("ProductPic");
                    }

                    String num = order.getString("Quantity");
                    String date = order.getString("CreateDate");
                    // Keeps only the text before the first space, which drops a time of day
                    // written after the date.
                    date = date.substring(0, date.indexOf(" "));

                    String orderId = order.getString("OrderID");

                    activity.items.add(new OrderItem(id,orderId, name, date,num,priceLabel,
                            pic,state));
                }

                activity.adapter.setItems(activity.items);
                activity.listView.setAdapter(activity.adapter);
            } else {
                // An empty array is treated as having no orders rather than as an error.
                activity.showToast("您还没有订单！");
            }
        } catch (JSONException e) {

            e.printStackTrace();
            activity.showToast("数据格式错误！");
        }
        activity.hideLoading(activity.loadingView);
        super.onSuccess(content);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.showToast("网络连接失败!");
        activity.hideLoading(activity.loadingView);
        super.onFailure(error, content);
    }
}
