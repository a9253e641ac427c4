/*
 * Holds the input for one transaction as a mutable, serializable value object. The constructor
 * fixes the operation and the automation's transaction identifier. Every other field starts at a
 * default and is filled through informa methods that assign the argument unchanged and return
 * this, so calls can be chained in any order. The obtem getters never hand back a null String or
 * enum: they substitute an empty string, "0" for amounts, the default currency code, or the
 * unknown or undefined constant of the enum. Date getters and the installment count return the
 * stored value as is.
 */
package br.com.talrezo.interfaceautomacao;

import java.io.Serializable;
import java.util.Date;

/**
 * Classe que representa os dados a serem preenchidos para que uma transação possa ser realizada.
 * 
 */
public class EntradaTransacao implements Serializable
{ 

    /**
     * Deserialization does not run the field initializers below, so a field absent from the stream
     * ends up null or 0; the null-checking getters turn such nulls back into their defaults.
     */
    private static final long serialVersionUID            = 1L;

    private String codigoMoeda = "986"; //padrao para moeda brasileira

    /**
     * Enum fields start at their unknown or default constant; a setter may still store null, which
     * the matching getter maps back to that same constant.
     */
    private Operacoes       operacao                      = Operacoes.OPERACAO_DESCONHECIDA;

    private Provedores        provedor                      = Provedores.PROVEDOR_DESCONHECIDO;

    private ModalidadesPagamento     modalidadePagamento     = ModalidadesPagamento.PAGAMENTO_CARTAO;

    /**
     * Amounts and fees are kept as Strings with no parsing or format check here; the caller's text
     * is returned unchanged, except that null or empty becomes "0" in the getter.
     */
    private String            taxaEmbarque                  = null;
    private String            taxaServico                  = null;
    private String            valorTotal                     = null;
    private String                documentoFiscal                = null;
    private String                estabelecimentoCNPJouCPF       = null;
    private String           identificadorTransacaoAutomacao = null;
    private String                numeroFatura                   = null;
    private String                numeroTelefone                 = null;
    private String                dadosAdicionaisAutomacao1      = null;
    private String                dadosAdicionaisAutomacao2      = null;
    private String                dadosAdicionaisAutomacao3      = null;
    private String                dadosAdicionaisAutomacao4      = null;
    private String                codigoAutorizacaoOriginal      = null;
    private String                nsuTransacaoOriginal           = null;
    /**
     * Dates are stored by reference and returned without copying or a null default, so callers
     * must handle null, and later changes to a passed Date object are seen here.
     */
    private Date                  dataHoraTransacaoOriginal      = null;
    /**
     * No range check: 0 is the default, and any int, including a negative one, is stored and
     * returned as given.
     */
    private int                   numeroParcelas                 = 0;
    private Date                  dataPredatado                  = null;
    private Cartoes               tipoCartao                     = Cartoes.CARTAO_DESCONHECIDO;
    private Financiamentos        tipoFinanciamento            = Financiamentos.FINANCIAMENTO_NAO_DEFINIDO;




    /**
     * Either argument may be null: obtemOperacao then reports OPERACAO_DESCONHECIDA and
     * obtemIdTransacaoAutomacao an empty string.
     */
    public EntradaTransacao(Operacoes operacao, String identificadorTransacao)
    {
        this.operacao = operacao;
        this.identificadorTransacaoAutomacao = identificadorTransacao;
    }


    public String obtemIdTransacaoAutomacao()
    {
        return identificadorTransacaoAutomacao != null ? identificadorTransacaoAutomacao : "";
    }

    public String obtemCodigoAutorizacaoOriginal()
    {
        return codigoAutorizacaoOriginal != null ? codigoAutorizacaoOriginal : "";
    }

    /**
     * Like every informa method, this assigns without validation and returns this, e.g. new
     * EntradaTransacao(Operacoes.VENDA, id).informaValorTotal("1000").informaNumeroParcelas(3)
     * builds the object in one expression.
     */
    public EntradaTransacao informaCodigoAutorizacaoOriginal(String codigoAutorizacaoOriginal)
    {
        this.codigoAutorizacaoOriginal = codigoAutorizacaoOriginal;
        return this;
    }

    public Operacoes obtemOperacao()
    {
        return operacao != null ? operacao : Operacoes.OPERACAO_DESCONHECIDA;
    }

    public int obtemNumeroParcelas()
    {
        return numeroParcelas;
    }

    public EntradaTransacao informaNumeroParcelas(int numeroParcelas)
    {
        this.numeroParcelas = numeroParcelas;
        return this;
    }

    public Date obtemDataPredatado()
    {
        return dataPredatado;
    }

    public EntradaTransacao informaDataPredatado(Date dataPredatado)
    {
        this.dataPredatado = dataPredatado;
        return this;
    }

    public String obtemNsuTransacaoOriginal()
    {
        return nsuTransacaoOriginal != null ? nsuTransacaoOriginal : "";
    }


    public EntradaTransacao informaNsuTransacaoOriginal(String nsuTransacaoOriginal)
    {
        this.nsuTransacaoOriginal = nsuTransacaoOriginal;
        return this;
    }

    public Date obtemDataHoraTransacaoOriginal()
    {
        return dataHoraTransacaoOriginal;
    }


    public EntradaTransacao informaDataHoraTransacaoOriginal(Date dataHoraTransacaoOriginal)
    {
        this.dataHoraTransacaoOriginal = dataHoraTransacaoOriginal;
        return this;
    }

    public Cartoes obtemTipoCartao()
    {
        return tipoCartao != null ? tipoCartao : Cartoes.CARTAO_DESCONHECIDO;
    }


    public EntradaTransacao informaTipoCartao(Cartoes tipoCartao)
    {
        this.tipoCartao = tipoCartao;
        return this;
    }


    public Financiamentos obtemTipoFinanciamento()
    {
        return tipoFinanciamento != null ? tipoFinanciamento : Financiamentos.FINANCIAMENTO_NAO_DEFINIDO;
    }

    public EntradaTransacao informaTipoFinanciamento(Financiamentos tipoFinanciamento)
    {
        this.tipoFinanciamento = tipoFinanciamento;
        return this;
    }


    public String obtemDocumentoFiscal()
    {
        return documentoFiscal != null ? documentoFiscal : "";
    }


    public EntradaTransacao informaDocumentoFiscal(String documentoFiscal)
    {
        this.documentoFiscal = documentoFiscal;
        return this;
    }


    public String obtemValorTotal()
    {
        // Example: after informaValorTotal("") or informaValorTotal(null) this returns "0", while
        // "1050" comes back unchanged.
        return valorTotal != null && !valorTotal.isEmpty() ? valorTotal : "0";
    }


    public EntradaTransacao informaValorTotal(String valorTotal)
    {
        this.valorTotal = valorTotal;
        return this;
    }

    public String obtemCodigoMoeda()
    {
        // Null or empty falls back to "986", the same value the field starts with, so
        // informaCodigoMoeda(null) restores the default rather than clearing the currency.
        return codigoMoeda != null && !codigoMoeda.isEmpty() ? codigoMoeda : "986";
    }


    public EntradaTransacao informaCodigoMoeda(String codigoMoeda)
    {
        this.codigoMoeda = codigoMoeda;
        return this;
    }

    public Provedores obtemProvedor()
    {
        return provedor != null ? provedor : Provedores.PROVEDOR_DESCONHECIDO;
    }

    public EntradaTransacao informaProvedor(Provedores provedor)
    {
        this.provedor = provedor;
        return this;
    }


    public String obtemDadosAdicionaisAutomacao1()
    {
        return dadosAdicionaisAutomacao1 != null ? dadosAdicionaisAutomacao1 : "";
    }

    public EntradaTransacao informaDadosAdicionaisAutomacao1(String dadosAdicionaisAutomacao1)
    {
        this.dadosAdicionaisAutomacao1 = dadosAdicionaisAutomacao1;
        return this;
    }


    public String obtemDadosAdicionaisAutomacao2()
    {
        return dadosAdicionaisAutomacao2 != null ? dadosAdicionaisAutomacao2 : "";
    }

    public EntradaTransacao informaDadosAdicionaisAutomacao2(String dadosAdicionaisAutomacao2)
    {
        this.dadosAdicionaisAutomacao2 = dadosAdicionaisAutomacao2;
        return this;
    }

    public String obtemDadosAdicionaisAutomacao3()
    {
        return dadosAdicionaisAutomacao3 != null ? dadosAdicionaisAutomacao3 : "";
    }

    public EntradaTransacao informaDadosAdicionaisAutomacao3(String dadosAdicionaisAutomacao3)
    {
        this.dadosAdicionaisAutomacao3 = dadosAdicionaisAutomacao3;
        return this;
    }

    public String obtemDadosAdicionaisAutomacao4()
    {
        return dadosAdicionaisAutomacao4 != null ? dadosAdicionaisAutomacao4 : "";
    }

    public EntradaTransacao informaDadosAdicionaisAutomacao4(String dadosAdicionaisAutomacao4)
    {
        this.dadosAdicionaisAutomacao4 = dadosAdicionaisAutomacao4;
        return this;
    }


    public String obtemTaxaEmbarque()
    {
        // Follows the same rule as the total amount: null or empty reads as "0".
        return taxaEmbarque != null && !taxaEmbarque.isEmpty() ? taxaEmbarque : "0";
    }


    public EntradaTransacao informaTaxaEmbarque(String taxaEmbarque)
    {
        this.taxaEmbarque = taxaEmbarque;
        return this;
    }

    public String obtemTaxaServico()
    {
    	return taxaServico != null && !taxaServico.isEmpty() ? taxaServico : "0";
    }

    public EntradaTransacao informaTaxaServico(String taxaServico)
    {
        this.taxaServico = taxaServico;
        return this;
    }

    public String obtemNumeroTelefone()
    {
        return numeroTelefone != null ? numeroTelefone : "";
    }

    public EntradaTransacao informaNumeroTelefone(String numeroTelefone)
    {
        this.numeroTelefone = numeroTelefone;
        return this;
    }

    public ModalidadesPagamento obtemModalidadePagamento()
    {
        // Null falls back to PAGAMENTO_CARTAO, which is also the field's initial value, so card
        // payment is assumed unless another modality is set.
        return modalidadePagamento != null ? modalidadePagamento : ModalidadesPagamento.PAGAMENTO_CARTAO;
    }

    public EntradaTransacao informaModalidadePagamento(ModalidadesPagamento modalidadePagamento)
    {
        this.modalidadePagamento = modalidadePagamento;
        return this;
    }

    public String obtemEstabelecimentoCNPJouCPF()
    {
        return estabelecimentoCNPJouCPF != null ? estabelecimentoCNPJouCPF : "";
    }

    public EntradaTransacao informaEstabelecimentoCNPJouCPF(String estabelecimentoCNPJouCPF)
    {
        this.estabelecimentoCNPJouCPF = estabelecimentoCNPJouCPF;
        return this;
    }
    
    public String obtemNumeroFatura()
    {
        return numeroFatura != null ? numeroFatura : "";
    }

    public EntradaTransacao informaNumeroFatura(String numeroFatura)
    {
        this.numeroFatura = numeroFatura;
        return this;
    }

}
