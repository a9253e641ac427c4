/*
 * Lists card providers and resolves a provider from text by constant name, with
 * PROVEDOR_DESCONHECIDO as the fallback.
 */
package br.com.talrezo.interfaceautomacao;

/**
 * Define os tipos de provedores suportados.
 *
 */
public enum Provedores
{
	CIELO              (0),
	REDECARD           (1),
	AMEX               (2),
	HIPERCARD          (3),
	BANRISUL           (4),
	CREDISHOP          (6),
	TRICARD            (8),
	POLICARD           (9),
	FANCARD            (11),
	BANCREDCARD		   (12),
	BANESE             (13),
	ACCORD             (14),
	COOPERCRED         (15),
	ORGCARD            (16),
	GETNET		       (17),
	REPOM			   (18),
	VALECARD		   (19),
	MUXX			   (20),
	TICKETCAR		   (21),
	PREMMIA			   (22),
	NEUS			   (23),
	TECPOINT		   (24),
	ALGORIX			   (23),
	SENFF			   (25),
	VERYCARD		   (26),
	PREPAG			   (116),
	M4U			       (117),
	FILLIP             (118),
	ELAVON             (121),
	LIBERCARD		   (122),
	RV		           (123),
	FIRSTDATA		   (124),
	CONDUCTOR		   (130),
	
	PROVEDOR_DESCONHECIDO(1000);
		
	Provedores(int Provedor)
	{
	}

	
	protected static Provedores obtemProvedor(String provedor)
	{
		// Null input skips the loop and yields PROVEDOR_DESCONHECIDO.
		if (provedor != null)
		{
			for (Provedores pro : values())
			{
				// Matching is on constant names and is case-sensitive: the first constant in
				// declaration order whose name contains the input wins, e.g. "RED" gives REDECARD.
				if (pro.toString().contains(provedor))
					{
						return pro;
					}
				else if (provedor.contains("VISANET"))
					{
						// Reached on the first pass, where CIELO is tested, so any input
						// containing VISANET that is not part of "CIELO" returns CIELO.
						return Provedores.CIELO;
					}
			}
		}		
		return PROVEDOR_DESCONHECIDO;
	}
}
