package br.com.talrezo.interfaceautomacao;

public class Confirmacoes extends Confirmacao
{
    private static final long serialVersionUID              = 1L;

    /**
     * Must hold the same identifier as the transaction being confirmed.
     */
    private String            identificadorConfirmacaoTransacao = null;


    public Confirmacoes()
    {
    }

    /**
     * Obtém o IdTransacao.
     * 
     * @return O IdTransacao Id da transação de confirmação (mesmo Id da transação a ser confirmada).
     */
    public String obtemIdentificadorTransacao()
    {
        // A missing identifier comes back as an empty string, never null.
        return identificadorConfirmacaoTransacao != null ? identificadorConfirmacaoTransacao : "";
    }

    /**
     * Informa o identificador da confirmação, o mesmo identificador da transação a ser confirmada.
     * 
     * @param identificadorTransacao
     *            O identificador a ser informado.
     * @return um objeto do tipo <b>Confirmacoes</b>.
     */
    public Confirmacoes informaIdentificadorConfirmacaoTransacao(String identificadorTransacao)
    {
        // Null is accepted and stored; the getter turns it into an empty string.
        this.identificadorConfirmacaoTransacao = identificadorTransacao;
        return this;
    }
}
