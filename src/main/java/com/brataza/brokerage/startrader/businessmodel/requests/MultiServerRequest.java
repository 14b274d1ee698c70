/*
 * Sends several ServerRequests in one multi-request. Each request is filled and its document is
 * collected in iteration order. The batch is executed once through the core request service, and
 * then each request parses its reply in the same order. A null collection does nothing.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.ClassifiedException;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Klasse um mehrere ServerRequests in einer Bundle zusammengefasst zu versenden
 *  
 */
public class MultiServerRequest {
	Collection<ServerRequest> requests;

	public MultiServerRequest(Collection<ServerRequest> serverRequests) {
		this.requests = serverRequests;
	}

	public void execute() throws ClassifiedException {
		if (requests != null) {
			LinkedList requestDocuments = new LinkedList();
			Iterator iter = requests.iterator();

			while (iter.hasNext()) {
				ServerRequest serverRequest = (ServerRequest) iter.next();
				serverRequest.fillRequest();
				requestDocuments.add(serverRequest.getRequest());
			}

			// Replies are parsed only after the whole batch has run; if execute throws, no
			// parseReply is called.
			OSGiServices.get(RequestServiceManager.class).getCoreRequestService()
					.getMultiRequest(requestDocuments).execute();
			iter = requests.iterator();
			while (iter.hasNext()) {
				ServerRequest serverRequest = (ServerRequest) iter.next();
				serverRequest.parseReply();
			}
		}
	}
}
