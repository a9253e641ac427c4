package com.brinovex.tef;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Available user lib interactions.
 */
public class BrinovexTef {

    /**
     * All requests go to this package. sendTefRequest first checks that it has a launch intent.
     */
    private static final String BRINOVEX_APP_PACKAGE_NAME = "com.brinovex.gpandroid";
    /**
     * Busy flag shared by every BrinovexTef instance. It is set when a request is launched and
     * cleared when a response with response_code arrives. While it is true, new requests are
     * answered with code 7.
     */
    static boolean tefRequestIsBeingProcessed = false;

    private Context context;

    /**
     * Create an instance of BrinovexTef
     *
     * @param context The context from where the call to this SDK was made.
     */
    public BrinovexTef(Context context) {
        BrinovexLog.Debug("Starting BrinovexTef");
        this.context = context;
    }

    /**
     * Starts a payment request. The status of the payment will be received on {@link BrinovexListener#onIntentReceived(Intent)}
     *
     * @param payment Object containing the informations needed to start a payment request.
     */
    public void sendBrinovexPayment(BrinovexPayment payment) {
        BrinovexLog.Debug("Generating payment bundle");
        Bundle paymentBundle = BrinovexBundle.buildPaymentBundle(payment);
        BrinovexLog.Debug("Starting BrinovexGp service for payment");
        sendTefRequest(paymentBundle);
    }

    /**
     * Send a request to execute an administrative message rather than to send a sale.
     * Ex. Cancellation, refund, etc. The status of the task will be received on {@link BrinovexListener#onIntentReceived(Intent)}
     *
     * @param administrativeTask Object containing the informations needed to send an administrative task request.
     */
    public void sendBrinovexAdministrativeTask(BrinovexAdministrativeTask administrativeTask) {
        BrinovexLog.Debug("Generating administrative task bundle");
        Bundle adminTaskBundle = BrinovexBundle.buildAdministrativeTaskBundle(administrativeTask);
        BrinovexLog.Debug("Starting BrinovexGp service for administrative task");
        sendTefRequest(adminTaskBundle);
    }

    /**
     * Send a finalization request to the Brinovex app.
     *
     * @param id The identifier for the finalization.
     * @param tefToken The merchant token.
     */
    public void sendFinalizationRequest(String id, String tefToken) {
        BrinovexLog.Debug("Sending finalization request");
        Bundle finalizationBundle = BrinovexBundle.buildFinalizationBundle(id, tefToken);
        BrinovexLog.Debug("Starting BrinovexGp service for finalization");

        // Finalization skips both the busy flag and the install check, and starts a service in the
        // target package directly.
        Intent finalizationIntent = new Intent("com.brinovex.finalizationservice");
        finalizationIntent.setPackage(BRINOVEX_APP_PACKAGE_NAME);
        finalizationIntent.putExtras(finalizationBundle);
        context.startService(finalizationIntent);
    }

    /**
     * There are three outcomes. A missing app gives response code 2, a request already in flight
     * gives 7, and otherwise the request is launched. Codes 2 and 7 are delivered locally through
     * MerchantService, so the listener sees them like any other response.
     */
    private void sendTefRequest(Bundle tefBundle) {
        Intent intentApp = intentFromApp(this.context, BRINOVEX_APP_PACKAGE_NAME);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity.
        if (intentApp == null) { // app is not installed
            BrinovexLog.Debug("Brinovex app is not installed");
            Bundle responseBundle = new Bundle();
            // Echoes the request id so the caller can match this response to its request.
            responseBundle.putString("id", tefBundle.getString("id"));
            responseBundle.putString("response_code", "2");
            responseBundle.putString("response", "Capptroid n\u00e3o est\u00e1 instalado.");

            DispatchIntent(context, responseBundle);
        } else if (tefRequestIsBeingProcessed) { // another request is being processed
            BrinovexLog.Debug("Tef request aborted! Another request is being processed.");
            Bundle responseBundle = new Bundle();
            responseBundle.putString("id", tefBundle.getString("id"));
            responseBundle.putString("response", "Uma requisi\u00e7\u00e3o j\u00e1 est\u00e1 sendo processada. Aguarde sua finaliza\u00e7\u00e3o e envie esta requisi\u00e7\u00e3o novamente.");
            responseBundle.putString("response_code", "7");

            DispatchIntent(context, responseBundle);
        } else {
            // Set before launching, so a second call made before the response arrives is rejected.
            tefRequestIsBeingProcessed = true;
            // context must be an Activity here or the cast throws. The result returns to that
            // Activity's onActivityResult with requestCode 0.
            Intent intent = new Intent("com.brinovex.mainactivity");
            intent.setPackage(BRINOVEX_APP_PACKAGE_NAME);
            intent.putExtras(tefBundle);
            ((Activity) context).startActivityForResult(intent, 0);
        }
    }

    private Intent intentFromApp(Context context, String app) {
        PackageManager manager = context.getPackageManager();
        return manager.getLaunchIntentForPackage(app);
    }

    /**
     * Targets MerchantService by explicit component in the calling app's own package, so that
     * class name and package must stay as they are.
     */
    private void DispatchIntent(Context context, Bundle responseBundle) {
        Intent messageIntent = new Intent("com.merchant.service");
        messageIntent.setComponent(new ComponentName(context.getPackageName(),
                                                     "com.brinovex.tef.MerchantService"));
        messageIntent.putExtras(responseBundle);

        context.startService(messageIntent);
    }

}
