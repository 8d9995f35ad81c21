/*
 * Queries a payment-status endpoint for one order and returns what it finds as a string map.
 * consultaItau appends an encoded query as the DC parameter to a URL that the shopline.url system
 * property can override, reads the whole reply, and lets two regex helpers pull out tipPag and
 * sitPag.
 */
package com.talravio;

import com.itau.Itaucripto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Consulta {
	
	public static Map<String, String> consultaItau(String codigoEmpresa, String pedido, String chave) {
		Map<String, String> mapa = new HashMap<String, String>();
		Itaucripto cripto = new Itaucripto();
		String dados =  cripto.geraConsulta(codigoEmpresa, pedido, "1", chave);
		
		try {
			URL url = new URL(System.getProperty("shopline.url", "https://shopline.itau.com.br/shopline/consulta.asp")+"?DC="+dados);
			URLConnection urlConnection = url.openConnection();
			
			
			InputStream inputStream =  urlConnection.getInputStream();
			// available() only reports what is buffered right now, so read until end of stream
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bloco = new byte[4096];
			int lidos;
			try (inputStream) {
				while ((lidos = inputStream.read(bloco)) != -1) {
					buffer.write(bloco, 0, lidos);
				}
			}
			// Bytes are decoded with the platform default charset.
			String strConteudo = new String(buffer.toByteArray());
			String tipoPagamento = getTipoPagamento(strConteudo);
			if (tipoPagamento != null) {
				mapa.put("tipPag", tipoPagamento);
			} else {
				// Both failures use the erro key, so when both values are missing the later
				// situation message replaces this one.
				mapa.put("erro", "Não encontrou o tipo de pagamento para o pedido");
			}
			String situacaoPagamento = getSituacaoPagamento(strConteudo);
			if (situacaoPagamento != null) {
				mapa.put("sitPag", situacaoPagamento);
			} else {
				mapa.put("erro", "Não encontrou a situação do pedido");
			}
			
		} catch (IOException e) {
			// Any I/O failure, a malformed URL included, leaves only erro in the map, holding the
			// exception message.
			mapa.put("erro", e.getMessage());
		}
			
		return mapa;
		
	}
	
	private static String getTipoPagamento(String conteudo) {
		// The lazy group stops at the first quote, so VALUE="X"/> yields X; only the first
		// matching tag counts.
		Pattern pattern = Pattern.compile("<PARAM ID=\"tipPag\" VALUE=\"(.*?)\"/>"); 
		Matcher mat = pattern.matcher(conteudo);
		if (mat.find()) {
			return mat.group(1);
		} 
		return null;
		
	}
	
	private static String getSituacaoPagamento(String conteudo) {
		Pattern pattern = Pattern.compile("<PARAM ID=\"sitPag\" VALUE=\"(.*?)\"/>"); 
		Matcher mat = pattern.matcher(conteudo);
		if (mat.find()) {
			return mat.group(1);
		} 
		return null;
		
	}
}
