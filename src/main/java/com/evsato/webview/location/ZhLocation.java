/*
 * Handles location requests from JavaScript by mapping the page's provider names to
 * LocationManager providers. It attaches ZhAsyncListener instances that push positions back into
 * the ZhWebView. A one-shot request uses the last known fix when one exists; otherwise it asks for
 * a single update and sets a ten-second fallback. Watches register periodic updates and are kept
 * in a map by integer id so they can be removed later.
 */
package com.evsato.webview.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.evsato.webview.ZhWebView;

import java.util.HashMap;

public class ZhLocation {

    private ZhWebView mContext;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    /**
     * Passed to requestLocationUpdates in addWatch: 1000*60*5 = 300000 ms as the minimum time and
     * 10 m as the minimum distance between updates.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 5; // 5minutes
    /**
     * 10*1000 = 10000 ms, the wait before getCurrentPosition falls back to the last known
     * location.
     */
    private static final long TIME_TO_POST_DELAYED = 10*1000; // 10seconds

    private LocationManager mLocationManager;
    private HashMap<Integer, ZhAsyncListener> watches = new HashMap<Integer, ZhAsyncListener>();

    /**
     * Possible arguments passed by Javascript
     */
    private static final String PASSIVE_PROVIDER = "PASSIVE_PROVIDER";
    private static final String NETWORK_PROVIDER = "NETWORK_PROVIDER";
    private static final String GPS_PROVIDER = "GPS_PROVIDER";
    private static final String BROWSER_PROVIDER = "BROWSER";

    public ZhLocation(ZhWebView context) {
        mContext = context;
        mLocationManager = getLocationManager();
    }

    protected LocationManager getLocationManager() {
        return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isProviderEnabled(String provider) {
        return mLocationManager.isProviderEnabled(getRealProvider(provider));
    }

    public boolean isAvailableProvider(String provider) {
        return isProviderEnabled(provider);
    }

    protected Location getLastKnownLocation(String provider) {
        return mLocationManager.getLastKnownLocation(provider);
    }

    /**
     * Get current position from JavaScript connection
     *
     * @param providerName The name of the provider used to get the position
     */
    public void getCurrentPosition(String providerName) {
        final ZhAsyncListener asyncListener = new ZhAsyncListener(mContext);
        final String provider = getRealProvider(providerName);

        Location lastLoc = getLastKnownLocation(provider);
        if (lastLoc != null) {
            asyncListener.onLocationChanged(lastLoc);
        } else {
            // Both the single update and the fallback timer run on the calling thread's looper.
            Looper looper = Looper.myLooper();
            mLocationManager.requestSingleUpdate(provider, asyncListener, looper);

            // get last known location if the position hadn't changed
            final Handler handler = new Handler(looper);
            // This runnable fires after ten seconds whether or not the single update has already
            // arrived, so the page can receive two __changePosition__ calls. If no fix is known by
            // then, it passes null and the page gets zero coordinates. removeUpdates then cancels
            // any single request still pending.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Location lastLoc = mLocationManager.getLastKnownLocation(provider);
                    asyncListener.onLocationChanged(lastLoc);
                    mLocationManager.removeUpdates(asyncListener);
                    handler.removeCallbacks(this);
                }
            }, TIME_TO_POST_DELAYED);
        }
    }

    /**
     * Add a request for location updates
     *
     * @param providerName The name of the provider used to get the position
     * @return Returns the watchID
     */
    public int addWatch(String providerName) {
        // Ids come from the map size, so the first watch gets 1 and the second gets 2. clearWatch
        // leaves entries in the map, so ids keep growing after a clear.
        int watchId = watches.size() + 1;
        String provider = getRealProvider(providerName);
        ZhAsyncListener asyncListener = new ZhAsyncListener(mContext, watchId);
        watches.put(watchId, asyncListener);
        mLocationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, asyncListener);
        return watchId;
    }

    /**
     * Clear a specific watch request
     *
     * @param watchId Request ID
     */
    public void clearWatch(int watchId) {
        // Unknown ids are ignored.
        if (watches.containsKey(watchId)) {
            ZhAsyncListener asyncListener = watches.get(watchId);
            mLocationManager.removeUpdates(asyncListener);
        }
    }

    protected String getRealProvider(String provider) {
        // Switching on a null name throws NullPointerException. BROWSER and any unrecognised name
        // fall back to the GPS provider.
        switch (provider) {
            case NETWORK_PROVIDER:
                return LocationManager.NETWORK_PROVIDER;
            case PASSIVE_PROVIDER:
                return LocationManager.PASSIVE_PROVIDER;
            case BROWSER_PROVIDER:
            case GPS_PROVIDER:
            default:
                return LocationManager.GPS_PROVIDER;
        }
    }
}
