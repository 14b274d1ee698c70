/*
 * Requests a session token for a given target server from the MWCreateSessionToken service and
 * keeps the token taken from the reply. The constructor obtains an IRequest from the default
 * request service and binds it to a private template that supplies the service name and the
 * localized error text. getSessionToken runs the whole cycle in order: fillRequest adds
 * TARGET_FEID to the root of the request document, execute sends it, and parseReply reads
 * SESSION_TOKEN into the token field, which getToken then returns.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CreateSessionTokenRequestDE {

    /**
     * Null until parseReply succeeds. It is reset to null at the start of every parse, so a failed
     * parse never leaves an older token behind.
     */
    protected String token = null;
    protected String targetFE;
    protected IRequest request;

    /**
     * Constant front-end identifiers. A caller that passes one of them as serverType has it sent
     * unchanged as TARGET_FEID.
     */
    public static final String FEID_FT = "ERX";
    public static final String FEID_ML = "WEB";
    
    /**
     * Field initializers run before the constructor body, so the template already exists when the
     * constructor hands it to getRequest.
     */
    private IRequestTemplate requestTemplate = new SessionTokenRequestTemplate();

    public CreateSessionTokenRequestDE(String serverType) {
        this.targetFE = serverType;
        request = OSGiServices.get(IRequestServiceFactory.class).getDefaultRequestService().getRequest(requestTemplate, this);
    }

    /**
     * fillRequest, execute and parseReply must run in this order, because the reply only exists
     * after execute.
     */
    public void getSessionToken() throws ClassifiedException {
        fillRequest();
        request.execute();
        parseReply();
    }

    public IRequest getIRequest() {
        return this.request;
    }

    public Element fillRequest() {
        Document doc = request.getRequest();
        Element rootNode = doc.getDocumentElement();
        fillRequest(doc, rootNode);
        return rootNode;
    }

    /**
     * Protected hook: a subclass can override it to write other elements into the root in place
     * of, or alongside, TARGET_FEID.
     */
    protected void fillRequest(Document doc, Element rootNode) {
        DomHelper.addElement(doc, rootNode, "TARGET_FEID", targetFE);
    }

    public void parseReply() throws ClassifiedException {
        Document replyDocument = request.getReply();

        token = null;
        try {
            // An unreadable reply leaves token null and is passed on to the caller as a
            // ClassifiedException.
            token = DomHelper.getElementValueFromDocument(replyDocument, "SESSION_TOKEN");
        }
        catch (Exception e) {
            // XML-Dokument nicht interpretierbar
            e.printStackTrace();
            // The localized default message is used as the error text and the parse failure is
            // attached as the cause.
            throw new ClassifiedException(ClassifiedException.SYSTEM_ERROR, requestTemplate.getDefaultErrorMessage(), e);
        }
    }

    public String getToken() {
        return token;
    }

    private class SessionTokenRequestTemplate implements IRequestTemplate {

        public String getDefaultCommunicationErrorMessage() {
            return getDefaultErrorMessage();
        }

        public String getDefaultErrorMessage() {
            // The text is looked up under CouldntGetSessionToken on every call, and communication
            // errors reuse the same text.
            return OSGiServices.get(ResourceManager.class).getLocalizedString("CouldntGetSessionToken", new Object[0]);
        }

        public IErrorHandler getErrorHandler() {
            // No custom error handler is supplied for this service.
            return null;
        }

        public String getServiceName() {
            return "MWCreateSessionToken";
        }
    }
}
