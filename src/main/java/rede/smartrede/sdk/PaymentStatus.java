package rede.smartrede.sdk;

/**
 * Status the payment app sets on the Payment it returns.
 */
public enum PaymentStatus {
    /**
     * Only AUTHORIZED counts as success; CANCELED or no status at all reports status 0.
     */
    AUTHORIZED,
    CANCELED
}
