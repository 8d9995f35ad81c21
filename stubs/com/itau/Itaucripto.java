// Stand-in for Itau's Itaucripto jar, with a simple cipher of its own (not the bank's).
package com.itau;

public class Itaucripto {

	public String geraConsulta(String codEmp, String pedido, String formato, String chave) {
		String texto = codEmp + pedido + formato;
		StringBuilder dados = new StringBuilder();
		for (int i = 0; i < texto.length(); i++) {
			dados.append(String.format("%04X", texto.charAt(i) ^ chave.charAt(i % chave.length())));
		}
		return dados.toString();
	}
}
