package rede.smartrede.sdk;

/**
 * Payment types the payment app accepts for a Payment.
 */
public enum FlexTipoPagamento {
    /**
     * Payment method "1" from the page arrives as this type.
     */
    CREDITO_A_VISTA,
    DEBITO,
    VOUCHER
}
