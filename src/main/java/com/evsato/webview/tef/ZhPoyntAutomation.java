/*
 * Sends sale and reversal requests to a card payment app through activity intents, and turns the
 * Payment it returns into JSON text handed to the page's JavaScript. payment and
 * administrativeTask each clear the shared static resultText and then start the payment activity.
 * The static result method then receives the activity outcome, builds the text with
 * configResultText and treatComprovante, and calls window.tefResult or
 * window.tefAdministrativeResult. The static administrativeTask flag tells the two flows apart: it
 * is set only after a reversal launches and is cleared at the end of every result call.
 */
package com.evsato.webview.tef;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.evsato.webview.ZhWebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rede.smartrede.sdk.FlexTipoPagamento;
import rede.smartrede.sdk.Intents;
import rede.smartrede.sdk.Payment;
import rede.smartrede.sdk.PaymentStatus;

public class ZhPoyntAutomation {
    private ZhWebView mContext;
    /**
     * Static, so all instances share one pending result. Each request resets it, and result
     * overwrites it and reads it, so only one request can be in flight before its state is
     * replaced.
     */
    private static String resultText = "";
    /**
     * True from a successful reversal launch until the next result call. It picks the JavaScript
     * callback, the administrative_task value and the status rule.
     */
    private static boolean administrativeTask = false;

    public ZhPoyntAutomation(ZhWebView context) {
        this.mContext = context;
        // Writes the static flag, so creating any instance discards a pending reversal mark left
        // by another instance.
        this.administrativeTask = false;
    }

    /**
     * paymentValue is a decimal amount in reais and paymentMethod is an integer code: 1 is credit,
     * 2 is debit and 3 is voucher. Any other number leaves the type unset, which the result
     * reports as product 0. Non-numeric input throws NumberFormatException before any activity
     * starts. paymentId is echoed back as unique_sequential_number, administrative_code and the
     * receipt's CONTROLE line.
     */
    public void payment(String paymentMethod, String paymentValue, String paymentId) {
        // Clears the previous result so the callback cannot repeat an older transaction's JSON.
        this.resultText = "";
        final Payment salePayment = new Payment();
        salePayment.setReferenceId(paymentId);
        // Reais string to cents, e.g. "12.34" becomes 1234, rounded to the nearest cent.
        long longAmount = Math.round(Double.parseDouble(paymentValue) * 100);
        salePayment.setAmount(longAmount);
        salePayment.setCurrency("BRL");
        if(Integer.parseInt(paymentMethod) == 1) {
            salePayment.setPaymentType(FlexTipoPagamento.CREDITO_A_VISTA);
        }
        else if(Integer.parseInt(paymentMethod) == 2) {
            salePayment.setPaymentType(FlexTipoPagamento.DEBITO);
        }
        else if(Integer.parseInt(paymentMethod) == 3) {
            salePayment.setPaymentType(FlexTipoPagamento.VOUCHER);
        }

        try {
            Intent collectPaymentIntent = new Intent(Intents.ACTION_COLLECT_PAYMENT);
            collectPaymentIntent.putExtra(Intents.INTENT_EXTRAS_PAYMENT, salePayment);
            // Sales and reversals share request code 3. result tells them apart by the static
            // flag, not by this code.
            mContext.startActivityForResult(collectPaymentIntent, 3);
        } catch (ActivityNotFoundException e) {
            // Only a missing activity is caught here. resultText stays empty, the flag is
            // unchanged and no JavaScript callback fires.
            Toast.makeText(mContext, "Poynt Payment Activity not found - did you install PoyntServices?", Toast.LENGTH_LONG).show();
        }
    }

    public void administrativeTask(String administrativeTask, String administrativeCode, String administrativePassword, String paymentId) {
        this.resultText = "";
        try {
            // No Payment extra is attached, so the reversal app chooses what to reverse and
            // reports it in its returned Payment.
            Intent reversalIntent = new Intent(Intents.REVERSAL_PAYMENT);
            mContext.startActivityForResult(reversalIntent, 3);
            // Set only once the activity started, so a failed launch leaves the next sale's result alone.
            this.administrativeTask = true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "Poynt Payment Activity not found - did you install PoyntServices?", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Must receive the outcome of a request started above. In the sale branch, an example is
     * RESULT_OK with an AUTHORIZED credit payment of 1234 cents: status is 1, resultText becomes a
     * one-element JSON array, and the page gets tefResult with that array as a string. Either
     * branch posts the callback even when nothing was parsed.
     */
    public static void result(ZhWebView webView, int resultCode, Intent intent) {
        if(!administrativeTask) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    Payment payment = intent.getParcelableExtra(Intents.INTENT_EXTRAS_PAYMENT);

                    // Defaults to 0, so any status other than AUTHORIZED, including cancelled, is
                    // reported as not approved.
                    int paymentStatus = 0;

                    // A missing payment or a null status counts as not authorized.
                    if (payment != null && PaymentStatus.AUTHORIZED.equals(payment.getStatus())) {
                        paymentStatus = 1;
                    }

                    // On cancel, a null intent or a missing payment resultText is not rebuilt, so the
                    // callback gets the empty string that the request set.
                    if (payment != null) {
                        resultText = configResultText(0, payment, paymentStatus);
                    }
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancel only shows a toast. The callback below still runs with whatever
                // resultText holds.
                Toast.makeText(webView, "Payment Canceled", Toast.LENGTH_LONG).show();
            }

            // WebView calls must run on the UI thread. The Runnable reads the static resultText
            // when it runs, not when it is posted.
            webView.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // resultText is spliced in as a JavaScript array literal, and JSON.stringify
                    // turns it back into a string for the page function.
                    webView.loadUrl("javascript:window.tefResult(JSON.stringify( " + resultText + " ));", false);
                }
            });
        }
        else {
            // The reversal branch parses the returned Payment whatever the result code, so a
            // cancelled reversal that still carries a payment is reported with status 0.
            if (intent != null) {
                Payment payment = intent.getParcelableExtra(Intents.INTENT_EXTRAS_PAYMENT);
                // A reversal reports status 1 only when the payment app returned it authorized; a
                // missing payment leaves the empty string that the request set.
                if (payment != null) {
                    int paymentStatus = resultCode == Activity.RESULT_OK
                            && PaymentStatus.AUTHORIZED.equals(payment.getStatus()) ? 1 : 0;
                    resultText = configResultText(1, payment, paymentStatus);
                }
            }
            webView.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:window.tefAdministrativeResult(JSON.stringify( " + resultText + " ));", false);
                }
            });
        }
        // Cleared after either branch, so the next result counts as a sale unless another reversal
        // has been launched.
        administrativeTask = false;
    }

    /**
     * Returns a one-element JSON array string, or "" if JSONException is thrown. The first
     * argument is 1 for a reversal and 0 for a sale. A sale with status 0 gets the message
     * "Transação cancelada", and an authorized sale gets an empty message.
     */
    private static String configResultText(int administrativeTask, Payment payment, int paymentStatus) {
        try {
            String message = "";
            if(administrativeTask == 1) {
                message += "Estorno de pagamento: \n";
                // The amount is the raw cent count, e.g. 1234, not the formatted "12,34" used on
                // the receipt.
                message += "Valor: " + payment.getAmount() + "\n";

                if (PaymentStatus.AUTHORIZED.equals(payment.getStatus())) {
                    message += "AUTORIZADO";
                } else if (PaymentStatus.CANCELED.equals(payment.getStatus())) {
                    message += "CANCELADO";
                }
            }

            // Applies only to sales; a reversal keeps its summary whatever the status.
            if(administrativeTask == 0 && paymentStatus == 0) {
                message = "Transação cancelada";
            }

            int paymentMethod = 0;
            // A null type maps to 0.
            if(payment.getPaymentType() == FlexTipoPagamento.CREDITO_A_VISTA) {
                paymentMethod = 1;
            }
            else if(payment.getPaymentType() == FlexTipoPagamento.DEBITO) {
                paymentMethod = 2;
            }
            else if(payment.getPaymentType() == FlexTipoPagamento.VOUCHER) {
                paymentMethod = 3;
            }

            JSONObject jsonObj = new JSONObject();
            // The same request type goes out for both sales and reversals; administrative_task is
            // what separates them.
            jsonObj.put("tef_request_type", 4);

            JSONObject jsonDetails = new JSONObject();
            jsonDetails.put("payment_transaction_status", paymentStatus);
            jsonDetails.put("acquirer_affiliation_key", "");
            jsonDetails.put("acquirer_name", "Elavon");
            jsonDetails.put("card_brand_name", "POYNT");
            jsonDetails.put("acquirer_authorization_code", "SIMULADOR POYNT");
            jsonDetails.put("payment_product", paymentMethod);
            jsonDetails.put("payment_installments", payment.getInstallments());
            jsonDetails.put("payment_amount", payment.getAmount());
            // org.json drops a key whose value is put as null. So available_balance and
            // acquirer_unique_sequential_number never appear in the output.
            jsonDetails.put("available_balance", null);
            jsonDetails.put("unique_sequential_number", payment.getReferenceId());
            jsonDetails.put("acquirer_unique_sequential_number", null);
            // This is the device's local time when the JSON is built, not a time taken from the
            // payment.
            String dataAtual = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            jsonDetails.put("acquirer_authorization_datetime", dataAtual);
            jsonDetails.put("administrative_code", payment.getReferenceId());
            jsonDetails.put("administrative_task", administrativeTask);
            jsonDetails.put("user_message", message);
            // Each of the four receipt fields builds its own text with its own timestamp, so their
            // seconds can differ if the clock ticks between calls.
            jsonDetails.put("merchant_receipt", treatComprovante(payment));
            jsonDetails.put("customer_receipt", treatComprovante(payment));
            jsonDetails.put("reduced_receipt", treatComprovante(payment));
            jsonDetails.put("complete_receipt", treatComprovante(payment));

            jsonObj.put("tef_request_details", jsonDetails);

            JSONArray jsonArr = new JSONArray();
            jsonArr.put(jsonObj);

            return jsonArr.toString();
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds receipt text: one value per line, each wrapped in single quotes, with lines joined by
     * CRLF. The payment type prints through string concatenation, so an unset type appears as
     * null. Any exception yields "".
     */
    private static String treatComprovante( Payment payment ) {
        String result = "";
        try {
            // The day comes first here, unlike the yyyy-MM-dd pattern used for
            // acquirer_authorization_datetime.
            String dataAtual = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
            // Cents to "reais,cents", e.g. 1234 becomes "12,34" and 5 becomes "0,05".
            String valorText = String.format(Locale.ROOT, "%d,%02d", payment.getAmount() / 100, payment.getAmount() % 100);
            result = "'Laboratorio Rede'"+
                     "\r\n'12.345.678/9012-34'"+
                     "\r\n'**VIACLIENTE**'"+
                     "\r\n'"+ payment.getPaymentType() +"'"+
                     "\r\n'ESTAB0000000000000001'"+
                     "\r\n'" + dataAtual + "'"+
                     "\r\n'AUT=LABREDECUBO'"+
                     "\r\n'VALOR=" + valorText +"'"+
                     "\r\n'CONTROLE=" + payment.getReferenceId() + "'"+
                     "\r\n'POYNT_REDE'";
        }
        catch(Exception e) {

        }
        return result;
    }
}
