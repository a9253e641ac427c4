/*
 * Builds the Bundles sent to the external app for three request kinds: payment, administrative
 * task and finalization. Each builder fills a JSON object tagged with tef_request_type 1, 2 or 3,
 * and getExternalServiceBundle stores it as a string next to the id and token.
 */
package com.brinovex.tef;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

class BrinovexBundle {

    static Bundle buildPaymentBundle(BrinovexPayment payment) {
        BrinovexLog.Debug("Payment bundle is being created");

        JSONObject json = new JSONObject();
        JSONObject details = new JSONObject();

        // A JSONException is only printed, so the returned bundle may carry partly filled JSON.
        try {
            json.put("tef_request_type", 1);

            // A null boxed amount makes put remove the key, so payment_amount is then absent from
            // details.
            details.put("payment_amount", payment.getPaymentAmount());
            details.put("payment_product", payment.getPaymentProduct());

            json.put("tef_request_details", details);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return getExternalServiceBundle("tef", json, payment.getId(), payment.getTefToken());
    }

    static Bundle buildAdministrativeTaskBundle(BrinovexAdministrativeTask task) {
        BrinovexLog.Debug("Administrative Task bundle is being created");

        JSONObject json = new JSONObject();
        JSONObject details = new JSONObject();

        try {
            json.put("tef_request_type", 2);

            details.put("administrative_code", task.getAdministrativeCode());
            details.put("administrative_task", task.getAdministrativeTask());
            details.put("administrative_password", task.getAdministrativePassword());

            json.put("tef_request_details", details);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return getExternalServiceBundle("tef", json, task.getId(), task.getTefToken());
    }

    static Bundle buildFinalizationBundle(String id, String tefToken) {
        BrinovexLog.Debug("Finalization bundle is being created");

        JSONObject json = new JSONObject();

        try {
            json.put("tef_request_type", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Finalization stores its JSON under the key finalization instead of tef and has no
        // details object.
        return getExternalServiceBundle("finalization", json, id, tefToken);
    }

    private static Bundle getExternalServiceBundle(String key, JSONObject json,
                                                   String id, String tefToken) {
        Bundle bundle = new Bundle();
        bundle.putString(key, json.toString());
        // A null token becomes an empty string, while id is stored as given, null included.
        bundle.putString("tef_token", tefToken == null ? "" : tefToken);
        bundle.putString("id", id);

        return bundle;
    }

}
