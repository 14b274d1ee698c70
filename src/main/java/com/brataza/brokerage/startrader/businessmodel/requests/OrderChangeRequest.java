/*
 * Sends a change request for an order, identified by the value at index 13 and its action path
 * code. Afterwards it hands the order's main referenced order to the order-info service.
 * internalParseResponse is an empty hook that subclasses can override to read the reply before
 * that hand-over.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OrderChangeRequest extends OrderRequest
{
    protected BaseOrder order;

    /**
     * The extra localized text is fetched each time the default error message is asked for.
     */
    private static IRequestTemplate changeTemplate = new RequestTemplateAdapter("MWOrdChange") {
        public String getDefaultErrorMessage() {
            return super.getDefaultErrorMessage() + "\n" +
                    BusinessModel.getInstance().getLocalizedString("OrderChangingStatusUnknown");
        }
    };

    public OrderChangeRequest(BaseOrder order)
    {
        super(changeTemplate);
        this.order = order;
    }


    public void fillRequest(Document newXML, Element dataNode)
    {
        DomHelper.addElement(newXML, dataNode, "ORDERNO", order.getValue(13));
        DomHelper.addElement(newXML, dataNode, "ACTION_PATH", order.getOrderActionPath().getOrderActionPathCode());
    }

    public void parseReply() throws ClassifiedException
    {
        Document responseXML = getReplyDocument();

        internalParseResponse(responseXML);

        // What gets provided is the main referenced order, not the order itself. This runs only if
        // internalParseResponse returned without throwing.
        OSGiServices.get(IOrderInfoService.class).provideOldWorldOrder(order.getMainReferrencedOrder(), false);
    }


    protected void internalParseResponse(@SuppressWarnings("unused") Document responseXML) throws ClassifiedException
    {
        // do nothing here
    }


    /**
     * @see com.brataza.brokerage.startrader.businessmodel.requests.OrderRequest#getOrder()
     */
    public BaseOrder getOrder()
    {
        return order;
    }

}
