package com.brataza.brokerage.startrader.dataexchange;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;

/**
 * The external data-exchange interface, with the program started as with -c DE: every error is
 * answered on the open connection (an unknown request, text that is no XML), and a block order is
 * answered order by order, each through the interface's order request.
 */
public class ClientThreadTest {

	@Test
	public void errorsAreAnsweredOnTheOpenConnectionAndABlockOrderByOrder() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless()); // the program's start needs a display
		StandInProgram.start();
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
			new ClientThread(server.accept()).start();
			assertEquals("<reply type=\"UndefinedRequest\"><RESULT>ERROR</RESULT><ERROR_MESSAGE>Service: [Nothing] "
					+ "ist nicht verfügbar.</ERROR_MESSAGE></reply>", send(client, "<request type=\"Nothing\"/>"));
			assertEquals("<reply type=\"UndefinedRequest\"><RESULT>ERROR</RESULT><ERROR_MESSAGE>Die Anfrage ist kein "
					+ "gültiges XML.</ERROR_MESSAGE></reply>", send(client, "kein xml"));
			assertEquals("<reply type=\"ExternalBlockOrder\"><ORDERRESULT><RESULT>ERROR</RESULT><ERROR_MESSAGE>ORDER_TYPE "
					+ "fehlt.</ERROR_MESSAGE></ORDERRESULT><ORDERRESULT><RESULT>ERROR</RESULT><ERROR_MESSAGE>SECURITY_WKN "
					+ "fehlt.</ERROR_MESSAGE></ORDERRESULT></reply>",
					send(client, "<request type=\"ExternalBlockOrder\"><ORDER><SECURITY_WKN>A0TST1</SECURITY_WKN></ORDER>"
							+ "<ORDER><ORDER_TYPE>B</ORDER_TYPE></ORDER></request>"));
		}
	}

	/** Sends a request ended by byte 26 and gives the reply up to its byte 26, without the XML declaration. */
	private static String send(Socket client, String request) throws Exception {
		client.getOutputStream().write((request + "\032").getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		InputStream in = client.getInputStream();
		for (int b; (b = in.read()) != 26; reply.write(b)) {
			if (b < 0) {
				throw new IllegalStateException("connection closed");
			}
		}
		return reply.toString(StandardCharsets.UTF_8.name()).replaceFirst("<\\?xml[^>]*>\\s*", "");
	}
}
