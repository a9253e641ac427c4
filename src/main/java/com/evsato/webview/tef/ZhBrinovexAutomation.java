/*
 * Turns the page's payment and administrative requests into BrinovexPayment and
 * BrinovexAdministrativeTask objects and hands them to a BrinovexTef built on the same activity.
 * The constructor registers this object with BrinovexEventHandler, so the app's answer arrives in
 * onIntentReceived. That method copies every extra of the answer into a JSON object and passes it
 * to a page callback. The administrativeTask field, set by sendPaymentReversal, chooses which
 * callback that is.
 */
package com.evsato.webview.tef;

import android.content.Intent;
import android.os.Bundle;

import com.brinovex.tef.BrinovexAdministrativeTask;
import com.brinovex.tef.BrinovexEventHandler;
import com.brinovex.tef.BrinovexListener;
import com.brinovex.tef.BrinovexPayment;
import com.brinovex.tef.BrinovexTef;
import com.evsato.webview.ZhWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges a web view to the Brinovex app through its SDK; the answer comes back on
 * onIntentReceived, from MerchantService's worker thread.
 */
public class ZhBrinovexAutomation implements BrinovexListener {
    private ZhWebView mContext;
    private BrinovexTef brinovexTef;
    private boolean administrativeTask = false;

    public ZhBrinovexAutomation(ZhWebView context) {
        this.mContext = context;
        this.brinovexTef = new BrinovexTef(context);
        BrinovexEventHandler.registerContext(context).setOnIntentReceived(this);
    }

    public void payment(String paymentMethod, String paymentValue, String paymentId) {
        BrinovexPayment payment = new BrinovexPayment();
        // parseFloat and parseInt throw NumberFormatException on text that is not a number, so
        // nothing is sent for a bad value. For example, "12.34" becomes 12.34f and "1" becomes
        // product 1.
        payment.setPaymentAmount(Float.parseFloat(paymentValue));
        payment.setPaymentProduct(Integer.parseInt(paymentMethod));
        payment.setId(paymentId);
        brinovexTef.sendBrinovexPayment(payment);
    }

    public void sendPaymentReversal(String administrativeTask, String administrativeCode, String administrativePassword, String paymentId) {
        BrinovexAdministrativeTask task = new BrinovexAdministrativeTask();
        task.setAdministrativeTask(Integer.parseInt(administrativeTask));
        task.setAdministrativeCode(administrativeCode);
        task.setAdministrativePassword(administrativePassword);
        task.setId(paymentId);
        this.administrativeTask = true;
        brinovexTef.sendBrinovexAdministrativeTask(task);
    }

    @Override
    public void onIntentReceived(Intent intent) {
        JSONObject result = new JSONObject();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                try {
                    // JSONObject.wrap turns each extra into a value JSON can hold. A key whose put
                    // fails is printed and skipped, so the other keys still reach the page.
                    result.put(key, JSONObject.wrap(extras.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String callback = administrativeTask ? "tefAdministrativeResult" : "tefResult";
        // The JSON text is placed in the URL as a JavaScript object literal, so the page callback
        // receives the string that JSON.stringify makes of it.
        mContext.loadUrl("javascript:window." + callback + "(JSON.stringify( " + result.toString() + " ));", true);
    }
}
