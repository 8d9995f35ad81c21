/*
 * Runs the stub Shopline server on a free port, sets shopline.url to its address, then checks
 * paid, unpaid, wrong-key and stopped-server lookups.
 */
package com.talravio;

import static org.junit.Assert.assertEquals;

import com.itau.ServidorShopline;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.Test;

public class ConsultaTest {

	@Test
	public void consultaItau() throws Exception {
		String codEmp = "J0123456789012345678901234";
		String chave = "ABCDEFGHIJKLMNOP";
		// Port 0 lets the system choose a free port, which the next line reads back.
		HttpServer servidor = ServidorShopline.inicia(0, codEmp, chave);
		System.setProperty("shopline.url", "http://127.0.0.1:" + servidor.getAddress().getPort() + "/shopline/consulta.asp");
		ServidorShopline.pagos.put("7", "02");
		assertEquals(Map.of("tipPag", "02", "sitPag", "00"), Consulta.consultaItau(codEmp, "7", chave));
		assertEquals(Map.of("tipPag", "00", "sitPag", "01"), Consulta.consultaItau(codEmp, "8", chave));
		// Another key garbles the decoded text, so the stub answers with an empty body.
		assertEquals(Map.of("erro", "Não encontrou a situação do pedido"), Consulta.consultaItau(codEmp, "7", "OUTRACHAVE"));
		servidor.stop(0);
		assertEquals(Map.of("erro", "Connection refused"), Consulta.consultaItau(codEmp, "7", chave));
	}
}
