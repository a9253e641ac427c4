/*
 * Pairs each operation with an integer code and converts codes back to constants, falling back to
 * OPERACAO_DESCONHECIDA.
 */
package br.com.talrezo.interfaceautomacao;

/**
 * Enumerador de operações realizadas com o PinPad
 * 
 */
public enum Operacoes
{
    OPERACAO_DESCONHECIDA(0),
    VENDA(1),
    ADMINISTRATIVA(2),
    FECHAMENTO(3),
    CANCELAMENTO(4),
    PREAUTORIZACAO(5),
    CONSULTA_SALDO(6),
    CONSULTA_CHEQUE(7),
    GARANTIA_CHEQUE(8),
    CANCELAMENTO_PREAUTORIZACAO(9),
    SAQUE(10),
    DOACAO(11),
    PAGAMENTO_CONTA(12),
    CANCELAMENTO_PAGAMENTOCONTA(13),
    RECARGA_CELULAR(14);


    private final int operacao;


    private Operacoes(int valorOperacao)
    {
        operacao = valorOperacao;
    }


    protected int obtemTagOperacao()
    {
        return operacao;
    }


    /**
     * Scans values() in declaration order and returns the first constant whose code matches; e.g.
     * 4 yields CANCELAMENTO and 15 yields OPERACAO_DESCONHECIDA, so callers never get null.
     */
    protected static Operacoes obtemOperacao(int iOper)
    {
        for (Operacoes oper : values())
        {
            if (oper.obtemTagOperacao() == iOper)
            {
                return oper;
            }
        }
        return OPERACAO_DESCONHECIDA;
    }
}
