/*
 * Abstract serializable base for confirmations that holds only the transaction status, starting at
 * STATUS_TRANSACAO_NAO_DEFINIDO; subclasses add their own data.
 */
package br.com.talrezo.interfaceautomacao;

import java.io.Serializable;

public abstract class Confirmacao implements Serializable
{
    private static final long serialVersionUID = 1L;
    

    private StatusTransacao   statusTransacao  = StatusTransacao.STATUS_TRANSACAO_NAO_DEFINIDO;


    public StatusTransacao obtemStatusTransacao()
    {
        // A null stored through the setter reads back as STATUS_TRANSACAO_NAO_DEFINIDO; the setter
        // returns this so calls can be chained.
        return statusTransacao != null ? statusTransacao : StatusTransacao.STATUS_TRANSACAO_NAO_DEFINIDO;
    }

    public Confirmacao informaStatusTransacao(StatusTransacao statusTransacao)
    {
        this.statusTransacao = statusTransacao;
        return this;
    }

}
