// Stand-in for Itau Shopline's consultation server, for one company; every order is unpaid unless a test puts it in pagos.
package com.itau;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServidorShopline {

	public static final Map<String, String> pagos = new ConcurrentHashMap<String, String>();

	public static HttpServer inicia(int porta, String codEmp, String chave) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		servidor.createContext("/shopline/consulta.asp", troca -> {
			String dados = troca.getRequestURI().getQuery().replaceFirst("^DC=", "");
			StringBuilder texto = new StringBuilder();
			for (int i = 0; i + 4 <= dados.length(); i += 4) {
				texto.append((char) (Integer.parseInt(dados.substring(i, i + 4), 16) ^ chave.charAt(i / 4 % chave.length())));
			}
			String resposta = "";
			if (texto.length() > codEmp.length() && texto.toString().startsWith(codEmp)) {
				String pedido = texto.substring(codEmp.length(), texto.length() - 1);
				String tipPag = pagos.get(pedido);
				resposta = "<PARAM ID=\"tipPag\" VALUE=\"" + (tipPag != null ? tipPag : "00") + "\"/>"
						+ "<PARAM ID=\"sitPag\" VALUE=\"" + (tipPag != null ? "00" : "01") + "\"/>";
			}
			byte[] corpo = resposta.getBytes();
			troca.sendResponseHeaders(200, corpo.length);
			try (OutputStream saida = troca.getResponseBody()) {
				saida.write(corpo);
			}
		});
		servidor.start();
		return servidor;
	}

	public static void main(String[] args) throws IOException {
		inicia(Integer.parseInt(args[0]), args[1], args[2]);
	}
}
