package com.garvifen.tiny_mind.pay;

import android.os.Handler;
import android.os.Message;

import com.billing.PayService;
import com.garvifen.tiny_mind.buy.City_xiangActivity;

/**
 * 支付: the payment service is called on a worker thread, its result goes to the handler as
 * Message what=1, obj=the result string.
 */
public class PaymentHelper {

    public PaymentHelper(City_xiangActivity activity) {
    }

    public void pay(String outTradeNo, String subject, String body, String totalFee, final Handler handler) {
        // Each value is wrapped in double quotes and the pairs are joined with &. Values go in
        // exactly as passed.
        final String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject
                + "\"&body=\"" + body + "\"&total_fee=\"" + totalFee + "\"";
        // A new thread is started for every call. The result reaches the handler's thread only
        // through sendMessage.
        new Thread() {
            @Override
            public void run() {
                // what is always 1. If PayService.pay throws, the thread ends and the handler gets
                // no message.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = PayService.pay(orderInfo);
                handler.sendMessage(msg);
            }
        }.start();
    }
}
