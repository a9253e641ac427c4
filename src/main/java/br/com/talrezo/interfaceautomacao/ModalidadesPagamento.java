package br.com.talrezo.interfaceautomacao;

/**
 * Enumerador de modalidade de pagamento.
 */
public enum ModalidadesPagamento
{
    PAGAMENTO_CARTAO(0),
    PAGAMENTO_DINHEIRO(1),
    PAGAMENTO_CHEQUE(2);


    /**
     * The numeric argument is discarded; only the constant name and ordinal identify a modality.
     */
    ModalidadesPagamento(int ModalidadePagamento)
    {
    }
}
