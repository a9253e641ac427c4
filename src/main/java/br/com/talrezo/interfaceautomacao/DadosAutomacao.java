package br.com.talrezo.interfaceautomacao;

import java.io.Serializable;

/**
 * Classe de informações específicas sobre o provedor/agregador de cartões que realizará a transação.
 */
public class DadosAutomacao implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String            nomeAutomacao    = null;         // Nome da Automação
    private String            versaoAutomacao  = null;         // Versão da Automação
    private String            empresaAutomacao = null;         // Nome da empresa titular da automação
    private boolean           suportaTroco       = false;        // Indica se a automação suporta TEF com troco
    private boolean           suportaDesconto    = false;        // Indica se a automação suporta TEF com desconto
    private boolean           suportaViasDiferneciadas = false;    // Indica se a automação suporta viasdiferenciadas
    private boolean           suportaViaReduzida = false;        // Indica se a automação suporta via reduzida

    /**
     * Argument order differs from field order: company comes first, then name and version; flags
     * are troco, desconto, vias diferenciadas, via reduzida.
     */
    public DadosAutomacao(String empresaAutomacao, String nomeAutomacao, String versaoAutomacao, boolean suportaTroco,
      boolean suportaDesconto, boolean suportaViasDiferneciadas, boolean suportaViaReduzida)
    {
        // Values are stored as given; no validation or trimming is done here.
        this.nomeAutomacao   = nomeAutomacao;
        this.empresaAutomacao = empresaAutomacao;
        this.versaoAutomacao  = versaoAutomacao;
        this.suportaDesconto  = suportaDesconto;
        this.suportaTroco     = suportaTroco;
        this.suportaViaReduzida = suportaViaReduzida;
        this.suportaViasDiferneciadas = suportaViasDiferneciadas;
    }

    /**
     * Text getters in this class return an empty string instead of null, so callers need no null
     * check.
     */
    public String obtemEmpresaAutomacao()
    {
        return empresaAutomacao != null ? empresaAutomacao : "";
    }

    public String obtemNomeAutomacao()
    {
        return nomeAutomacao != null ? nomeAutomacao : "";
    }

    public String obtemVersaoAutomacao()
    {
        return versaoAutomacao != null ? versaoAutomacao : "";
    }

    /**
     * Indica se a automação suporta troco.
     * 
     * @return true indica que a automação suporta troco, caso contrário, false.
     */
    public boolean suportaTroco()
    {
        return suportaTroco;
    }

    /**
     * Indica se a automação suporta desconto.
     * 
     * @return Indica se a automação suporta desconto.
     */
    public boolean suportaDesconto()
    {
        return suportaDesconto;
    }

    /**
     * Indica se a automação suporta vias diferenciadas.
     * 
     * @return true indica que a automação suporta vias diferenciadas, caso contrário, false.
     */
    public boolean suportaViasDiferneciadas()
    {
        return suportaViasDiferneciadas;
    }

    /**
     * Indica se a automação suporta via reduzida.
     * 
     * @return true indica que a automação suporta via reduzida, caso contrário, false.
     */
    public boolean suportaViaReduzida()
    {
        return suportaViaReduzida;
    }
}
