/*
 * Payment carries one transaction between this app and the payment app as a Parcelable.
 * writeToParcel serializes every instance field to JSON with the shared Gson, gzips it, and writes
 * the length and then the bytes. CREATOR reverses those steps in the same order. A failed read
 * yields null rather than an exception, which result treats as a missing payment. Because Gson
 * uses field names as JSON keys, renaming a field changes the wire format both apps must agree on.
 */
package rede.smartrede.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;

public class Payment implements Parcelable {
    private static final String TAG = "SmartRedePayment";

    // amount always in pennies!
    private long amount;
    private long cashbackAmount;
    private long tipAmount;
    private String currency;
    private String referenceId;
    /**
     * The caller reads this after the round trip: AUTHORIZED is the only value that makes result
     * report status 1.
     */
    private PaymentStatus status;
    private String transactionNumber;
    private boolean multiTender;
    private boolean authzOnly;
    private String orderId;
    private boolean nonReferencedCredit;
    private boolean disableCash;
    private boolean disableTip;
    private String notes;
    private boolean cashOnly;
    private boolean debit;
    private String STAN;
    private boolean skipReceiptScreen;
    /**
     * Defaults to 1 for new objects, and also when Gson deserializes JSON without this key,
     * because Gson uses the no-argument constructor.
     */
    private int installments = 1;
    /**
     * Parceled through Gson like the other fields, and mapped by the caller to product codes 1 to
     * 3.
     */
    private FlexTipoPagamento paymentType;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(long tipAmount) {
        this.tipAmount = tipAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public PaymentStatus getStatus() {
        return status;
    }

    public void setStatus(PaymentStatus status) {
        this.status = status;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public boolean isMultiTender() {
        return multiTender;
    }

    public void setMultiTender(boolean multiTender) {
        this.multiTender = multiTender;
    }

    public boolean isAuthzOnly() {
        return authzOnly;
    }

    public void setAuthzOnly(boolean authzOnly) {
        this.authzOnly = authzOnly;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isNonReferencedCredit() {
        return nonReferencedCredit;
    }

    public void setNonReferencedCredit(boolean nonReferencedCredit) {
        this.nonReferencedCredit = nonReferencedCredit;
    }

    public boolean isDisableCash() {
        return disableCash;
    }

    public void setDisableCash(boolean disableCash) {
        this.disableCash = disableCash;
    }

    public boolean isDisableTip() {
        return disableTip;
    }

    public void setDisableTip(boolean disableTip) {
        this.disableTip = disableTip;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public long getCashbackAmount() {
        return cashbackAmount;
    }

    public void setCashbackAmount(long cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public boolean isCashOnly() {
        return cashOnly;
    }

    public void setCashOnly(boolean cashOnly) {
        this.cashOnly = cashOnly;
    }

    public boolean isDebit() {
        return debit;
    }

    public void setDebit(boolean debit) {
        this.debit = debit;
    }

    public boolean isSkipReceiptScreen() {
        return skipReceiptScreen;
    }

    public void setSkipReceiptScreen(boolean skipReceiptScreen) {
        this.skipReceiptScreen = skipReceiptScreen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        long start = System.currentTimeMillis();
        try {
            Gson gson = Utils.getGsonObject();
            String json = gson.toJson(this);
            // Compressed with Utils, which encodes the JSON text in the platform default charset.
            // The reading side must decode with the same charset.
            byte[] outBytes = Utils.compress(json);
            parcel.writeInt(outBytes.length);
            parcel.writeByteArray(outBytes);
            long finish = System.currentTimeMillis();
            long duration = finish - start;
            Log.d("Payment", " MEASURE_TIME Total write time " + duration + " size:" + json.length() + " compressedSize:" + outBytes.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Android locates this static field by the name CREATOR to rebuild Payment objects from a
     * parcel. Renaming or removing it breaks getParcelableExtra.
     */
    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }

        @Override
        public Payment createFromParcel(Parcel source) {
            Payment payment = null;
            try {
                long start = System.currentTimeMillis(); //taking current time

                // Android's readByteArray throws a RuntimeException when the stored length differs
                // from this array's length. The outer catch turns that into null.
                int read = source.readInt();
                byte[] outB = new byte[read];
                source.readByteArray(outB);
                String json = null;
                try {
                    // The inner catch covers a corrupt gzip stream and Gson parse errors. Both end
                    // with payment set to null.
                    json = Utils.decompress(outB);
                    Log.d("Payment", " MEASURE_TIME Received bytes " + outB.length + " json size:" + json.length());
                    Gson gson = Utils.getGsonObject();
                    // Gson writes fields directly, so values such as installments are not checked
                    // by the setters here.
                    payment = gson.fromJson(json, Payment.class);
                    Log.d("Payment", " Gson Json string size:" + json.length());
                    long finish = System.currentTimeMillis(); //taking current time
                    long duration = finish - start;
                    Log.d("Payment", " MEASURE_TIME Total read time " + duration);
                } catch(Exception e) {
                    Log.e("Payment", "Exception occured while unparceling Payment object", e);
                    payment = null;
                }
            } catch(RuntimeException e) {
                Log.e("Payment", "Error while unparceling Payment object", e);
                payment = null;
            }
            return payment;
        }
    };

    @Override
    public String toString() {
        return "Payment{" +
                "amount=" + amount +
                ", cashbackAmount=" + cashbackAmount +
                ", tipAmount=" + tipAmount +
                ", currency='" + currency + '\'' +
                ", referenceId='" + referenceId + '\'' +
                ", status=" + status +
                ", transactionNumber='" + transactionNumber + '\'' +
                ", multiTender=" + multiTender +
                ", authzOnly=" + authzOnly +
                ", orderId='" + orderId + '\'' +
                ", nonReferencedCredit=" + nonReferencedCredit +
                ", disableCash=" + disableCash +
                ", disableTip=" + disableTip +
                ", notes='" + notes + '\'' +
                ", cashOnly=" + cashOnly +
                ", debit=" + debit +
                ", STAN='" + STAN + '\'' +
                ", skipReceiptScreen=" + skipReceiptScreen +
                '}';
    }

    public String getSTAN() {
        return STAN;
    }

    public void setSTAN(String STAN) {
        this.STAN = STAN;
    }

    public int getInstallments() { return installments; }

    public void setInstallments(int installments) {
        // Values below 1 become 1, e.g. 0 or -2 stores 1 while 3 stores 3. This holds only for
        // calls through this setter.
        if(installments > 0) {
            this.installments = installments;
        }
        else {
            this.installments = 1;
        }
    }

    public FlexTipoPagamento getPaymentType() { return paymentType; }

    public void setPaymentType(FlexTipoPagamento paymentType) { this.paymentType = paymentType; }
}
