/*
 * Fills the MWRequestMTan request with the node produced by the given request context, adding a
 * retransmission flag when asked.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.service.com.IRequestContext;
import com.brataza.service.com.IRequestTemplate;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RequestMTanRequest extends ServerRequest
{

    IRequestContext parameterRequest;

    boolean retransmit;


    /**
     * Built once when the class is initialized, so the localized text is resolved then.
     */
    private static IRequestTemplate requestMTanTemplate =
            new RequestTemplateAdapter("MWRequestMTan",
                                       null,
                                       BusinessModel.getInstance().getLocalizedString("CouldnotRequestMTan")
    );

    public RequestMTanRequest(IRequestContext httpParameters,boolean retransmit)
    {
        super(requestMTanTemplate);
        this.parameterRequest = httpParameters;
        this.retransmit = retransmit;
    }


    public void fillRequest(Document newXML, Element dataNode)
    {
        // adoptNode moves the context's node into this document so it can be appended here;
        // appendChild alone rejects a node owned by another document.
        dataNode.appendChild(newXML.adoptNode(parameterRequest.fillRequest()));
        // RETRANSMIT with value "1" is added only when retransmit is true; otherwise the element
        // is absent.
        if (retransmit)
            DomHelper.addElement(newXML, dataNode, "RETRANSMIT", "1");
    }

}
