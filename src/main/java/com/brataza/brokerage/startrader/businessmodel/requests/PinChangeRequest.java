/*
 * Sends a PIN change request, taking the current and the new PIN from the PinTanAdministration
 * object given to the constructor.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.PinTanAdministration;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PinChangeRequest extends ServerRequest
{

    protected PinTanAdministration pinInformation;

    /**
     * The appended text follows a space and a newline, and it is looked up each time the message
     * is requested.
     */
    private static IRequestTemplate pinChangeTemplate = new RequestTemplateAdapter("MWPinChange") {
        public String getDefaultErrorMessage() {
            return super.getDefaultErrorMessage() + " \n" +
                    BusinessModel.getInstance().getLocalizedString("PinChangeStatusUnknown");
        }
    };

    public PinChangeRequest(PinTanAdministration pinInfo) 
    {
        super(pinChangeTemplate);
        this.pinInformation = pinInfo;
    }

    public void fillRequest(Document newXML, Element dataNode)
    {
        CSValue pin = pinInformation.getPin();
        // Each PIN element is written only when its CSValue exists and is not null, so either
        // element may be missing from the request.
        if (pin != null && !pin.isNull())
            DomHelper.addElement(newXML,dataNode,"PIN", pin.getSystemValue());

        CSValue pinNew = pinInformation.getNewPin();
        if (pinNew != null && !pinNew.isNull())
            DomHelper.addElement(newXML,dataNode,"PIN_NEW", pinNew.getSystemValue());
    }
}
