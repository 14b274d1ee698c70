/*
 * Points the user configuration's latest_url at a loopback socket that never answers and sets a
 * short answer timeout. A request through NewsServerCommunicationService must then fail with
 * CommunicationException instead of returning.
 */
package com.brataza.brokerage.startrader.businessmodel.news;

import static org.junit.Assert.fail;

import java.awt.GraphicsEnvironment;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Assume;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.backend.requests.CommunicationException;
import com.brataza.service.core.IUserConfiguration;

/**
 * A news request to a server that takes the connection but never answers ends after the answer
 * timeout of the user configuration.
 */
public class NewsServerCommunicationServiceTest {

	/**
	 * The 60 s JUnit limit fails the test if the request hangs instead of ending.
	 */
	@Test(timeout = 60000)
	public void aRequestThatGetsNoAnswerEndsAfterTheAnswerTimeout() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.start();
		// Port 0 lets the system pick a free port. The operating system queues a connection even
		// though accept is never called, so the client connects but never gets a reply.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Document user = OSGiServices.get(IUserConfiguration.class).getDocument();
			Element news = user.createElement("news_information");
			news.appendChild(user.createElement("latest_url")).setTextContent("http://localhost:" + server.getLocalPort() + "/news?code=");
			news.appendChild(user.createElement("answerservtimeout")).setTextContent("1000");
			user.getDocumentElement().appendChild(news);

			try {
				NewsServerCommunicationService.getInstance().sendRequest("A0TST1");
				fail("no answer came, yet the request succeeded");
			} catch (CommunicationException e) {
				// the request ended after the answer timeout
			}
		}
	}
}
