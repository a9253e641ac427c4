package br.com.talrezo.interfaceautomacao;

/**
 * Define os possíveis status de uma transação.
 */
public enum StatusTransacao
{
    /**
     * The only constant, so any status that is not null is this one.
     */
    STATUS_TRANSACAO_NAO_DEFINIDO
}
