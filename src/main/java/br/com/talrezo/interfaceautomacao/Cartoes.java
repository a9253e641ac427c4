package br.com.talrezo.interfaceautomacao;

/**
 * Define os possíveis tipos de cartões suportados.
 */
public enum Cartoes
{
    CARTAO_DESCONHECIDO(0),
    CARTAO_CREDITO(1),
    CARTAO_DEBITO(2),
    CARTAO_VOUCHER(3);


    private final int tipoCartao;


    /**
     * Each constant keeps its numeric code, which obtemCartao matches against.
     */
    private Cartoes(int cartao)
    {
        tipoCartao = cartao;
    }
    
    
    public int obtemTipoCartao()
    {
        return tipoCartao;
    }


    /**
     * Obtem o tipo do cartão.
     * 
     * @param iCartao
     *            Código referente ao cartão.
     * @return Tipo do cartão.
     */
    public static Cartoes obtemCartao(int iCartao)
    {
        // Linear scan over values(); any code with no matching constant, including negative ones,
        // maps to CARTAO_DESCONHECIDO rather than null.
        for (Cartoes c : values())
        {
            if (c.obtemTipoCartao() == iCartao)
            {
                return c;
            }
        }
        return CARTAO_DESCONHECIDO;
    }
}
