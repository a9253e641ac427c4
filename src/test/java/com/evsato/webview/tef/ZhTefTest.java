/*
 * Robolectric tests that call tefPayment and tefAdministrativeTask on ZhNativeInterface and play
 * the payment app, answering the intent that was sent and reading the callback URL loaded into the
 * web view. The first argument picks the integration. "2" is the Brinovex path, whose answer
 * returns through MerchantService on another thread, so awaitUrl waits for it. "3" is the NTK path
 * and "4" the rede.smartrede.sdk Payment path; their answers arrive as activity results and are
 * read with lastUrl.
 */
package com.evsato.webview.tef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.brinovex.tef.MerchantService;
import com.evsato.webview.LaunchedApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import br.com.talrezo.interfaceautomacao.Cartoes;
import br.com.talrezo.interfaceautomacao.EntradaTransacao;
import br.com.talrezo.interfaceautomacao.Operacoes;
import rede.smartrede.sdk.FlexTipoPagamento;
import rede.smartrede.sdk.Intents;
import rede.smartrede.sdk.Payment;
import rede.smartrede.sdk.PaymentStatus;

/**
 * Payments and administrative tasks from ZhNativeInterface; each test plays the payment app.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhTefTest extends LaunchedApp {

    /**
     * Registers a launcher activity under the Brinovex app's package with the shadow package
     * manager, so code that looks that app up can resolve it.
     */
    private void installBrinovexApp() {
        ComponentName main = new ComponentName("com.brinovex.gpandroid", "com.brinovex.gpandroid.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** The Brinovex app answers by starting MerchantService, whose worker thread hands it on. */
    private void brinovexAnswers(Bundle extras) {
        Intent answer = new Intent(activity, MerchantService.class).putExtras(extras);
        // startCommand(0, 1) means no flags and start id 1, as for a first start.
        Robolectric.buildService(MerchantService.class, answer).create().startCommand(0, 1);
    }

    @Test
    public void brinovexPaymentAndReversalReachTheirCallbacks() throws Exception {
        installBrinovexApp();
        // The arguments are integration "2", product "1", value "12.34" and id "sale-1". The
        // request carries them as JSON in its "tef" extra; the amount was parsed to a float, hence
        // the 0.001 tolerance.
        nativeInterface.tefPayment("2", "1", "12.34", "sale-1");
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.brinovex.mainactivity", request.getAction());
        JSONObject details = new JSONObject(request.getStringExtra("tef")).getJSONObject("tef_request_details");
        assertEquals(12.34, details.getDouble("payment_amount"), 0.001);
        assertEquals(1, details.getInt("payment_product"));

        // The answer copies the request's extras and adds the response fields, so the id "sale-1"
        // that tefResult must carry comes from the request itself.
        Bundle approved = new Bundle(request.getExtras());
        approved.putString("response_code", "1");
        approved.putString("response", "Aprovada");
        brinovexAnswers(approved);
        // The answer is handed over from another thread, so awaitUrl keeps idling the main looper
        // until the callback URL appears.
        JSONObject result = new JSONObject(stringifyArgument(awaitUrl("window.tefResult(")));
        assertEquals("sale-1", result.getString("id"));
        assertEquals("Aprovada", result.getString("response"));

        // The second argument "5" becomes administrative_task 5, and the password travels inside
        // the request JSON.
        nativeInterface.tefAdministrativeTask("2", "5", "1234", "secret", "sale-1");
        request = shadowOf(activity).getNextStartedActivity();
        details = new JSONObject(request.getStringExtra("tef")).getJSONObject("tef_request_details");
        assertEquals(5, details.getInt("administrative_task"));
        assertEquals("secret", details.getString("administrative_password"));
        Bundle reversed = new Bundle();
        reversed.putString("id", "sale-1");
        reversed.putString("response_code", "1");
        // This answer is built from scratch with only an id and response_code. It still reaches
        // tefAdministrativeResult, because the callback is chosen by which request was sent, not
        // by the answer's fields.
        brinovexAnswers(reversed);
        result = new JSONObject(stringifyArgument(awaitUrl("window.tefAdministrativeResult(")));
        assertEquals("1", result.getString("response_code"));
    }

    /** Delivers the answer the Brinovex SDK sends to MerchantService of this app. */
    private JSONObject brinovexSdkAnswer(String responseCode) throws Exception {
        // The answer comes as a service start aimed at this app's MerchantService; the test checks
        // the component, then runs that service with the intent.
        Intent answer = shadowOf(activity).getNextStartedService();
        assertEquals(new ComponentName(activity, MerchantService.class), answer.getComponent());
        Robolectric.buildService(MerchantService.class, answer).create().startCommand(0, 1);
        // The callback is matched by its response_code, since the test does not know the rest of
        // the URL.
        return new JSONObject(stringifyArgument(awaitUrl("\"response_code\":\"" + responseCode + "\"")));
    }

    @Test
    public void brinovexRefusalsOfTheSdkReachTefResult() throws Exception {
        // Before installBrinovexApp, the refusal comes with response_code "2" and the request's
        // id.
        nativeInterface.tefPayment("2", "1", "1.00", "sale-2");
        assertEquals("sale-2", brinovexSdkAnswer("2").getString("id"));

        installBrinovexApp();
        // With the app installed, a second request sent right after the first is refused with
        // response_code "7", and the refusal carries the second request's id.
        nativeInterface.tefPayment("2", "1", "1.00", "sale-3");
        nativeInterface.tefPayment("2", "1", "1.00", "sale-4");
        assertEquals("sale-4", brinovexSdkAnswer("7").getString("id"));
    }

    private JSONObject ntkDetails(String callback) throws Exception {
        String url = lastUrl();
        // NTK answers arrive at once through the activity result, so lastUrl is enough and no wait
        // is needed.
        assertTrue(url, url.startsWith("javascript:window." + callback + "("));
        // The argument is a JSON array whose first element holds tef_request_type 3 and the
        // details.
        JSONObject answer = new JSONArray(stringifyArgument(url)).getJSONObject(0);
        assertEquals(3, answer.getInt("tef_request_type"));
        return answer.getJSONObject("tef_request_details");
    }

    @Test
    public void ntkPaymentReportsApprovalAndRefusal() throws Exception {
        nativeInterface.tefPayment("3", "2", "12.34", "ntk-1");
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The request code must be 4; "2" in the second argument picks CARTAO_DEBITO, and the
        // value stays the text "12.34".
        assertEquals(4, request.requestCode);
        EntradaTransacao entrada = (EntradaTransacao) request.intent.getSerializableExtra("EntradaTransacao");
        assertEquals(Operacoes.VENDA, entrada.obtemOperacao());
        assertEquals(Cartoes.CARTAO_DEBITO, entrada.obtemTipoCartao());
        assertEquals("12.34", entrada.obtemValorTotal());
        assertTrue(request.intent.hasExtra("DadosAutomacao"));

        // An empty result intent is enough, because only the result code and the stored request
        // are reported.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        JSONObject details = ntkDetails("tefResult");
        assertEquals(1, details.getInt("payment_transaction_status"));
        assertEquals("ntk-1", details.getString("unique_sequential_number"));

        nativeInterface.tefPayment("3", "1", "5.00", "ntk-2");
        request = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result with a null intent still produces a report, with status 0.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, ntkDetails("tefResult").getInt("payment_transaction_status"));
    }

    @Test
    public void ntkAdministrativeTaskReachesAdministrativeResult() throws Exception {
        // The request is marked ADMINISTRATIVA, which makes result() call tefAdministrativeResult
        // and set administrative_task to 1.
        nativeInterface.tefAdministrativeTask("3", "1", "1234", "secret", "ntk-3");
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        EntradaTransacao entrada = (EntradaTransacao) request.intent.getSerializableExtra("EntradaTransacao");
        assertEquals(Operacoes.ADMINISTRATIVA, entrada.obtemOperacao());

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, ntkDetails("tefAdministrativeResult").getInt("administrative_task"));
    }

    @Test
    public void poyntPaymentReportsTheAuthorizedPaymentOrACancel() throws Exception {
        // The value "12.34" becomes 1234 cents in the Payment, and product "1" maps to
        // CREDITO_A_VISTA.
        nativeInterface.tefPayment("4", "1", "12.34", "poynt-1");
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intents.ACTION_COLLECT_PAYMENT, request.intent.getAction());
        Payment payment = request.intent.getParcelableExtra(Intents.INTENT_EXTRAS_PAYMENT);
        assertEquals(1234, payment.getAmount());
        assertEquals(FlexTipoPagamento.CREDITO_A_VISTA, payment.getPaymentType());

        // The test plays the payment app, marking the same Payment as authorized and returning it.
        // The cases below show that status 1 needs both RESULT_OK and AUTHORIZED.
        payment.setStatus(PaymentStatus.AUTHORIZED);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.INTENT_EXTRAS_PAYMENT, payment));
        String url = lastUrl();
        assertTrue(url, url.startsWith("javascript:window.tefResult("));
        JSONObject details = new JSONArray(stringifyArgument(url)).getJSONObject(0).getJSONObject("tef_request_details");
        assertEquals(1, details.getInt("payment_transaction_status"));
        assertEquals(1234, details.getLong("payment_amount"));
        assertEquals("poynt-1", details.getString("unique_sequential_number"));

        nativeInterface.tefPayment("4", "2", "3.00", "poynt-2");
        request = shadowOf(activity).getNextStartedActivityForResult();
        // A cancel with no intent shows a toast and calls tefResult with nothing between the
        // parentheses, so no JSON is sent.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Payment Canceled", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:window.tefResult(JSON.stringify(  ));", lastUrl());

        nativeInterface.tefPayment("4", "2", "3.00", "poynt-2");
        request = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_OK with no Payment extra also gives the empty call.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertEquals("javascript:window.tefResult(JSON.stringify(  ));", lastUrl());

        nativeInterface.tefPayment("4", "2", "3.00", "poynt-2");
        request = shadowOf(activity).getNextStartedActivityForResult();
        // A Payment with no status set is reported, but with status 0.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.INTENT_EXTRAS_PAYMENT, new Payment()));
        details = new JSONArray(stringifyArgument(lastUrl())).getJSONObject(0).getJSONObject("tef_request_details");
        assertEquals(0, details.getInt("payment_transaction_status"));
    }

    private JSONObject poyntAuthorizedDetails(String value) throws Exception {
        nativeInterface.tefPayment("4", "2", value, "poynt-3");
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Payment payment = request.intent.getParcelableExtra(Intents.INTENT_EXTRAS_PAYMENT);
        payment.setStatus(PaymentStatus.AUTHORIZED);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.INTENT_EXTRAS_PAYMENT, payment));
        return new JSONArray(stringifyArgument(lastUrl())).getJSONObject(0).getJSONObject("tef_request_details");
    }

    @Test
    public void poyntChargesTheNearestCent() throws Exception {
        // 4.99 has no exact binary value, so truncating 4.99 × 100 could give 498; the amount must
        // come out as 499 cents.
        assertEquals(499, poyntAuthorizedDetails("4.99").getLong("payment_amount"));
    }

    @Test
    public void poyntReceiptWritesCentsUnderOneReal() throws Exception {
        // The merchant receipt writes the amount with a decimal comma and a leading zero, so 0.50
        // appears as 0,50.
        assertTrue(poyntAuthorizedDetails("0.50").getString("merchant_receipt").contains("'VALOR=0,50'"));
    }

    private JSONObject poyntReversalDetails(int resultCode, PaymentStatus status) throws Exception {
        // Each call sends a reversal of "poynt-1" with task "1", which must use the
        // REVERSAL_PAYMENT action.
        nativeInterface.tefAdministrativeTask("4", "1", "1234", "secret", "poynt-1");
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intents.REVERSAL_PAYMENT, request.intent.getAction());

        Payment reversed = new Payment();
        reversed.setAmount(1234);
        reversed.setStatus(status);
        // The returned Payment is built fresh with 1234 cents and the given status, which may be
        // null.
        shadowOf(activity).receiveResult(request.intent, resultCode,
                new Intent().putExtra(Intents.INTENT_EXTRAS_PAYMENT, reversed));
        String url = lastUrl();
        assertTrue(url, url.startsWith("javascript:window.tefAdministrativeResult("));
        JSONObject details = new JSONArray(stringifyArgument(url)).getJSONObject(0).getJSONObject("tef_request_details");
        assertEquals(1, details.getInt("administrative_task"));
        return details;
    }

    @Test
    public void poyntReversalReportsWhetherThePaymentAppAuthorizedIt() throws Exception {
        // Status 1 and a user message ending in AUTORIZADO need RESULT_OK and AUTHORIZED together.
        // CANCELED, a cancelled result or a missing status each give 0.
        JSONObject details = poyntReversalDetails(Activity.RESULT_OK, PaymentStatus.AUTHORIZED);
        assertEquals(1, details.getInt("payment_transaction_status"));
        assertTrue(details.getString("user_message").endsWith("AUTORIZADO"));

        details = poyntReversalDetails(Activity.RESULT_OK, PaymentStatus.CANCELED);
        assertEquals(0, details.getInt("payment_transaction_status"));
        assertTrue(details.getString("user_message").endsWith("CANCELADO"));
        assertEquals(0, poyntReversalDetails(Activity.RESULT_CANCELED, PaymentStatus.AUTHORIZED).getInt("payment_transaction_status"));
        assertEquals(0, poyntReversalDetails(Activity.RESULT_OK, null).getInt("payment_transaction_status"));
    }

    @Test
    public void poyntReversalWithNoAnswerReportsNothingOfTheEarlierPayment() throws Exception {
        // An authorized payment of 77.70 comes first. The reversal answers below must still give
        // an empty call that carries none of that payment's details.
        poyntAuthorizedDetails("77.70");
        nativeInterface.tefAdministrativeTask("4", "1", "1234", "pw", "poynt-3");
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:window.tefAdministrativeResult(JSON.stringify(  ));", lastUrl());

        nativeInterface.tefAdministrativeTask("4", "1", "1234", "pw", "poynt-3");
        request = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_OK with no Payment extra is handled like the cancel above.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertEquals("javascript:window.tefAdministrativeResult(JSON.stringify(  ));", lastUrl());
    }
}
