package com.brinovex.tef;

import android.content.Context;
import android.content.Intent;

/**
 * Receives responses from Brinovex's SDK service.
 */
public class BrinovexEventHandler {

    /**
     * One handler per process. A later registerContext call replaces its context but keeps the
     * listener.
     */
    private static BrinovexEventHandler instance = null;
    private Context context;
    private BrinovexListener listener;

    private BrinovexEventHandler(Context context) {
        BrinovexLog.Debug("Registering listener");
        this.context = context;
    }

    /**
     * Register the listener for Brinovex's SDK responses.
     * @param context The context where the listener was registered.
     * @return A reference to this class.
     */
    public static BrinovexEventHandler registerContext(Context context) {
        if (instance == null) {
            instance = new BrinovexEventHandler(context);
        }
        // Runs on every call, so the handler always holds the latest context, even when the
        // instance already existed.
        instance.context = context;

        BrinovexSingleton singleton = BrinovexSingleton.getInstance();
        // MerchantService finds the handler through the singleton, so responses are dropped until
        // this has run once.
        singleton.brinovexEventHandler = instance;

        return instance;
    }

    /**
     * Set a callback to handle the response from Brinovex's SDK.
     * @param listener Must implement the {@link BrinovexListener} interface and override the onIntentReceived method.
     */
    public void setOnIntentReceived(BrinovexListener listener) {
        this.listener = listener;
    }

    protected void intentReceived(Intent intent) {
        if (intent.hasExtra("response_code")) {
            BrinovexLog.Debug("Intent received: setting flag to false");
            // Any response carrying response_code clears the busy flag, which lets BrinovexTef
            // send the next request.
            BrinovexTef.tefRequestIsBeingProcessed = false;
            BrinovexLog.Debug("Intent received - response_code: " + intent.getStringExtra("response_code"));

            // Code "0" stops here and never reaches the listener. Other codes and intents without
            // a code are passed on.
            if (intent.getStringExtra("response_code").equals("0")) {
                BrinovexLog.Debug("Intent received: response_code is 0");
                return;
            }
        }

        if (listener != null) {
            listener.onIntentReceived(intent);
        }
    }


}
