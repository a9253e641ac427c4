package com.brinovex.tef;

/**
 * Sale request data. BrinovexBundle sends it as tef_request_type 1, with amount and product code
 * under tef_request_details.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class BrinovexPayment {

    // Boxed so an unset amount stays null. A null amount is omitted from the JSON details.
    private Float paymentAmount;
    private int paymentProduct;
    private String id;
    private String tefToken;

    /**
     * Get the amount to be paid.
     * @return Float
     */
    public Float getPaymentAmount() {
        return paymentAmount;
    }

    /**
     * Sets the amount to be be paid. Ex. 10.00
     * @param value The amount to be be paid. Ex. 10.00
     */
    public void setPaymentAmount(Float value) {
        paymentAmount = value;
    }

    /**
     * Get the payment product code.
     * @return int.
     */
    public int getPaymentProduct() {
        return paymentProduct;
    }

    /**
     * Sets the payment product code.
     * @param value the payment product code.
     */
    public void setPaymentProduct(int value) {
        paymentProduct = value;
    }

    /**
     * Get the id string to be paired with the request to be received by MerchantService.onHandleIntent.
     * @return Id String
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the local id string to be paired with the request to be received by MerchantService.onHandleIntent.
     * @param id String value.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets the merchant token.
     * @param tefToken String value.
     */
    public void setTefToken(String tefToken) {
        this.tefToken = tefToken;
    }

    /**
     * Get the merchant token.
     * @return String
     */
    public String getTefToken() {
        return tefToken;
    }

}
