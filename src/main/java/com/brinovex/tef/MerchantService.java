/*
 * Each incoming intent is handled in turn on the IntentService worker thread and handed to the
 * event handler held by the shared singleton; it is dropped when none is registered.
 */
package com.brinovex.tef;

import android.app.IntentService;
import android.content.Intent;

/**
 * This class name cannot be changed!
 */
public class MerchantService extends IntentService {

    public MerchantService() {
        super("MerchantService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        BrinovexLog.Debug("Merchant service was called");

        BrinovexSingleton singleton = BrinovexSingleton.getInstance();
        BrinovexEventHandler eventHandler = singleton.brinovexEventHandler;

        if (eventHandler != null) {
            eventHandler.intentReceived(intent);
        }
    }

}
