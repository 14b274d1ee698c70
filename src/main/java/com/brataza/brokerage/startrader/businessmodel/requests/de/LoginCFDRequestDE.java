/*
 * Fetches the CFD login URL from the MWLoginCfd service, using the data held in a
 * LoginCFDParameterDE. getLoginCFDInfo attaches the cancel trigger, fills the request, executes it
 * and parses the reply, in that order. The service operation mode in the parameter object drives
 * both ends. In EXEC mode the request also carries TAN and ACCOUNTNO, and only then is LOGIN_URL
 * read from the reply into loginURL. In any other mode only the mode is sent and loginURL is not
 * touched.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.brokerage.startrader.businessmodel.de.LoginCFDParameterDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestContext;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holt die Login-URL für CFD.
 */
public class LoginCFDRequestDE implements IRequestContext {
	// Parameter-Objekt mit den Daten für den CFD-Login.
	protected LoginCFDParameterDE cfdRequestParameter = null;
	
	/**
	 * Stays null until the reply to an EXEC-mode request has been parsed.
	 */
	protected String loginURL = null;
	
	protected IRequest request;

	/**
	 * Created by its field initializer before the constructor body runs, so it is ready to be
	 * passed to getRequest.
	 */
	private IRequestTemplate requestTemplate = new LoginCfdRequestTemplate();


	public LoginCFDRequestDE(LoginCFDParameterDE aLoginCfdRequestParameter) {
		this.cfdRequestParameter = aLoginCfdRequestParameter;
		request = OSGiServices.get(IRequestServiceFactory.class).getDefaultRequestService().getRequest(requestTemplate, this);
	}

	/**
	 * Abholung aller Informationen zum CFD-Login.
	 * @param cancelTrigger CancelTrigger
	 * @throws ClassifiedException
	 */
	public void getLoginCFDInfo(CancelTrigger cancelTrigger) throws ClassifiedException {
		// The trigger is attached before execute so that it is in place while the request runs.
		request.setCancelTrigger(cancelTrigger);
		fillRequest();
		request.execute();
		parseReply();
	}

	/**
	 * Implementierung des interface IRequestContext.
	 * 
	 * @return request The IRequest-implementation.
	 */
	public IRequest getIRequest() {
		return this.request;
	}

	/**
	 * @return Element - the rootnode
	 */
	public Element fillRequest() {
		Document doc = request.getRequest();
		Element rootNode = doc.getDocumentElement();
		fillRequest(doc, rootNode);
		return rootNode;
	}

	/**
	 * 
	 * @param doc The Document
	 * @param rootNode The root element of the document.
	 */
	protected void fillRequest(Document doc, Element rootNode) {
		// The mode is sent in every case, even when it is not EXEC.
		String actServiceOperationMode = cfdRequestParameter.getServiceOperationMode();
		DomHelper.addElement(doc, rootNode, "SERVICE_OPERATION_MODE", actServiceOperationMode);
		
		// Putting the literal first means a null mode simply skips this block. In EXEC mode both
		// the TAN and the account number getters must return objects, because their getSystemValue
		// is called directly.
		if ("EXEC".equals(actServiceOperationMode)) {
			DomHelper.addElement(doc, rootNode, "TAN", (cfdRequestParameter.getTan()).getSystemValue());
			DomHelper.addElement(doc, rootNode, "ACCOUNTNO", (cfdRequestParameter.getAccountNumber()).getSystemValue());
		}
	}

    public void parseReply() throws ClassifiedException {
        Document replyDocument = request.getReply();

        try {
			// Uses the same mode check as fillRequest, so LOGIN_URL is read only for requests that
			// also sent TAN and ACCOUNTNO.
			if ("EXEC".equals(cfdRequestParameter.getServiceOperationMode())) 
				loginURL = DomHelper.getElementValueFromDocument(replyDocument, "LOGIN_URL");
        }
        catch (Exception e) {
            // XML-Dokument nicht interpretierbar
            e.printStackTrace();
        }
    }
    
	public String getLoginURL() {
		return loginURL;
	}

	private class LoginCfdRequestTemplate implements IRequestTemplate {

		public String getDefaultCommunicationErrorMessage() {
			return getDefaultErrorMessage();
		}

		public String getDefaultErrorMessage() {
			// Text is looked up under CouldntGetLoginCfdUrl on every call, and communication
			// errors reuse the same text.
			return OSGiServices.get(ResourceManager.class).getLocalizedString("CouldntGetLoginCfdUrl", new Object[0]);
		}

		public IErrorHandler getErrorHandler() {
			// No custom error handler is supplied for this service.
			return null;
		}

		public String getServiceName() {
			return "MWLoginCfd";
		}
	}

}
