/*
 * Builds an EntradaTransacao for a sale or an administrative operation and sends it, with a
 * DadosAutomacao, to the activity that answers ACTION_TRANSACTION, then reports the outcome to the
 * page. startTransaction stores the request in the static entradaTransacao. The static result
 * method reads the amount, id and operation back from that field, and takes only resultCode from
 * the answer. The page receives a one-element JSON array whose object holds tef_request_type 3 and
 * the details, sent to tefResult or tefAdministrativeResult by operation.
 */
package com.evsato.webview.tef;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.evsato.webview.ZhWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import br.com.talrezo.interfaceautomacao.Cartoes;
import br.com.talrezo.interfaceautomacao.DadosAutomacao;
import br.com.talrezo.interfaceautomacao.EntradaTransacao;
import br.com.talrezo.interfaceautomacao.Financiamentos;
import br.com.talrezo.interfaceautomacao.Operacoes;

/**
 * Bridges a web view to the NTK payment app via intents; the request is static, so only one
 * operation may be in flight and result() must follow the request that set it.
 */
public class ZhNTKAutomation {
    // The action the NTK payment app answers to
    public static final String ACTION_TRANSACTION = "br.com.talrezo.interfaceautomacao.TRANSACAO";

    private ZhWebView mContext;
    private static EntradaTransacao entradaTransacao;

    public ZhNTKAutomation(ZhWebView context) {
        this.mContext = context;
    }

    public void payment(String paymentMethod, String paymentValue, String paymentId) {
        // paymentMethod is parsed into the code that Cartoes.obtemCartao maps to a card type; the
        // tests map "2" to CARTAO_DEBITO. The value text is passed unchanged, so "12.34" is
        // reported back as "12.34", and the financing type is A_VISTA for every sale.
        EntradaTransacao entrada = new EntradaTransacao(Operacoes.VENDA, paymentId)
                .informaValorTotal(paymentValue)
                .informaTipoCartao(Cartoes.obtemCartao(Integer.parseInt(paymentMethod)))
                .informaTipoFinanciamento(Financiamentos.A_VISTA);
        startTransaction(entrada);
    }

    public void administrativeTask(String administrativeTask, String administrativeCode, String administrativePassword, String paymentId) {
        startTransaction(new EntradaTransacao(Operacoes.ADMINISTRATIVA, paymentId));
    }

    private void startTransaction(EntradaTransacao entrada) {
        // The request is stored before the launch is tried, so result() reads this request; it is
        // replaced even when the launch below fails.
        entradaTransacao = entrada;
        DadosAutomacao dadosAutomacao = new DadosAutomacao("Evsato", "ZhWebView", "1.0", false, false, false, false);
        try {
            Intent transactionIntent = new Intent(ACTION_TRANSACTION);
            transactionIntent.putExtra("EntradaTransacao", entrada);
            transactionIntent.putExtra("DadosAutomacao", dadosAutomacao);
            // Request code 4 identifies this launch when the activity result comes back, and
            // ZhTefTest expects exactly 4.
            mContext.startActivityForResult(transactionIntent, 4);
        } catch (ActivityNotFoundException e) {
            // This exception means no installed app handles ACTION_TRANSACTION; no activity
            // starts, so the page gets no callback.
            Toast.makeText(mContext, "NTK Payment Activity not found - did you install the NTK app?", Toast.LENGTH_LONG).show();
        }
    }

    public static void result(ZhWebView webView, int resultCode, Intent intent) {
        // Reads the static request, so startTransaction must have set it earlier in this process.
        boolean administrativeTask = entradaTransacao.obtemOperacao() == Operacoes.ADMINISTRATIVA;
        String resultText = "";
        try {
            JSONObject jsonDetails = new JSONObject();
            // RESULT_OK maps to 1, and any other code, RESULT_CANCELED included, maps to 0; the
            // returned intent is never read.
            jsonDetails.put("payment_transaction_status", resultCode == Activity.RESULT_OK ? 1 : 0);
            jsonDetails.put("payment_amount", entradaTransacao.obtemValorTotal());
            jsonDetails.put("unique_sequential_number", entradaTransacao.obtemIdTransacaoAutomacao());
            jsonDetails.put("administrative_task", administrativeTask ? 1 : 0);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("tef_request_type", 3);
            jsonObj.put("tef_request_details", jsonDetails);
            // If a put fails, resultText stays empty and the page's JSON.stringify is called with
            // no argument.
            resultText = new JSONArray().put(jsonObj).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String callback = administrativeTask ? "tefAdministrativeResult" : "tefResult";
        webView.loadUrl("javascript:window." + callback + "(JSON.stringify( " + resultText + " ));", false);
    }
}
