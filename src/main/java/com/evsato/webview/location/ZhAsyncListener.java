/*
 * Turns Android location callbacks into JavaScript calls on a ZhWebView. Each new Location is
 * converted to a JSON object with coords and timestamp, then passed as a quoted string to a window
 * function. A listener built without a watch id (-1) serves a single position request and calls
 * window.__changePosition__. A listener built with an id serves a watch and calls
 * window.__changeWatchPosition__ with that id. Status and provider changes are only logged.
 */
package com.evsato.webview.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import com.evsato.webview.ZhWebView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhAsyncListener implements LocationListener {

    private ZhWebView mContext;
    private int watchId;

    public ZhAsyncListener(ZhWebView context, int watchId) {
        mContext = context;
        this.watchId = watchId;
    }

    public ZhAsyncListener(ZhWebView context) {
        this(context, -1);
    }

    @Override
    public void onLocationChanged(Location location) {
        // ZhLocation passes a null location when no fix is known after its timeout, and this still
        // produces a call with all-zero coordinates. For watch 2 the call is
        // window.__changeWatchPosition__('{"coords":{...},"timestamp":...}', 2).
        JSONObject json = parseLocationToJSON(location);
        String functionName;
        if (watchId == -1) {
            functionName = "window.__changePosition__('" + json.toString() + "');";
        } else {
            functionName = "window.__changeWatchPosition__('" + json.toString() + "', " + watchId + ");";
        }
        Log.d("ZhWebView", "Call function: " + functionName);
        mContext.loadUrl("javascript: " + functionName, true);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        String message = provider + " is ";
        Log.d("ZhWebView", "The status of the provider " + provider + " has changed");
        // Any status other than the two unavailable codes is logged as AVAILABLE.
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                message += "OUT OF SERVICE";
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                message += "TEMPORARILY_UNAVAILABLE";
                break;
            default:
                message += "AVAILABLE";
        }
        Log.d("ZhWebView", message);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d("ZhWebView", "Location provider " + provider + " has been enabled");
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d("ZhWebView", "Location provider '" + provider + "' disabled.");
    }

    protected JSONObject parseLocationToJSON(Location location) {
        JSONObject json_pos;
        try {
            json_pos = new JSONObject();
            JSONObject json_coords = new JSONObject();
            // The timestamp is the time of conversion, not the time stored in the Location, so a
            // cached last-known fix is reported with the current time.
            Date date = new Date();
            if (location != null) {
                json_coords.put("latitude", location.getLatitude());
                json_coords.put("longitude", location.getLongitude());
                json_coords.put("altitude", location.getAltitude());
                json_coords.put("accuracy", location.getAccuracy());
                json_coords.put("heading", location.getBearing());
                json_coords.put("speed", location.getSpeed());
            } else {
                json_coords.put("latitude", 0);
                json_coords.put("longitude", 0);
                json_coords.put("altitude", 0);
                json_coords.put("accuracy", 0);
                json_coords.put("heading", 0);
                json_coords.put("speed", 0);
            }

            json_pos.put("coords", json_coords);

            json_pos.put("timestamp", date.getTime());
        } catch (JSONException e) {
            // If any put fails, the page receives an empty object instead of a partly filled one.
            json_pos = new JSONObject();
        }
        return json_pos;
    }
}
