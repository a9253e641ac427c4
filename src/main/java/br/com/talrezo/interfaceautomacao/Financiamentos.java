/*
 * Maps financing types to integer codes, with FINANCIAMENTO_NAO_DEFINIDO as the fallback.
 */
package br.com.talrezo.interfaceautomacao;

/**
 * Enumerado para tipo de financiamento
 *
 */
public enum Financiamentos
{
    FINANCIAMENTO_NAO_DEFINIDO(0),
    A_VISTA(1),
    PARCELADO_EMISSOR(2),
    PARCELADO_ESTABELECIMENTO(3),
    PRE_DATADO(4);


    private final int tipoFinanciamento;


    private Financiamentos(int valorTipo)
    {
        tipoFinanciamento = valorTipo;
    }


    private int obtemCodigoFinanciamento()
    {
        return tipoFinanciamento;
    }


    /**
     * Linear scan over values(); e.g. 3 gives PARCELADO_ESTABELECIMENTO, while an unlisted code
     * such as 7 or -1 gives FINANCIAMENTO_NAO_DEFINIDO rather than null or an exception.
     */
    protected static Financiamentos obtemFinanciamento(int codigoFinanciamento)
    {
        for (Financiamentos fin : values())
        {
            if (fin.obtemCodigoFinanciamento() == codigoFinanciamento)
            {
                return fin;
            }
        }
        return FINANCIAMENTO_NAO_DEFINIDO;
    }
}
