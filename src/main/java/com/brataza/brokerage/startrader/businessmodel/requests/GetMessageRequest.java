package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;

/**
 * Abstract class for enquire messages from backoffice.
 */

public abstract class GetMessageRequest
{
    protected String messageType;
    protected IRequest request;
    /**
     * Built once when the class loads. ResourceManager must therefore already be available, and
     * the localized error text stays fixed after that.
     */
    private static IRequestTemplate template = new RequestTemplateAdapter("MWGetMessages", OSGiServices
    .get(ResourceManager.class).getLocalizedString("CouldntGetDayMessage"));
    
    public GetMessageRequest(final String messageType)
    {
        this.messageType = messageType;
        // The request is bound to this instance, so parseReply in the subclass reads the reply of
        // this request.
        request = OSGiServices.get(IRequestServiceFactory.class).getDefaultRequestService().getRequest(template, this);
    }

    /** Gets the infos from the server (request.execute()) and parses the reply. */
    public void execute() throws ClassifiedException
    {
        // before execution initialize here (for setting the new message sub Type)
        addMessageType();

        // MESSAGE_TYPE has to be added above, before sending, because the element must already be
        // in the request document that execute sends.
        request.execute();

        // parse the reply
        parseReply();

        // check if request is invalid (required fields not set or missing from the
        // response)
        request.checkMissingFields();

    }

    private void addMessageType()
    {
        final Document doc = request.getRequest();
        // The subclass's message type is appended as a MESSAGE_TYPE child of the request's root
        // element.
        DomHelper.addElement(doc, doc.getDocumentElement(), "MESSAGE_TYPE", getMessageType());
    }

    /** The type for the messages related to the request Type MW_GET_MESSAGES. */
    protected abstract String getMessageType();

    /** Parses the reply from the server. Must be overridden. */
    public abstract void parseReply() throws ClassifiedException;

}
