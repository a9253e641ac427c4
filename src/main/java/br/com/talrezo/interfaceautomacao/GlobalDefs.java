package br.com.talrezo.interfaceautomacao;

/**
 * Interface com definições de códigos de retorno que serão lançadas internamente.
 */
public interface GlobalDefs
{
    
    /**
     * Negative return codes, kept apart from the non-negative codes used by the enums.
     */
    public static final int CLIENTE_NAO_INSTALADO = -15000;
    public static final int CLIENTE_NAO_CONFIGURADO = -16000;
}
