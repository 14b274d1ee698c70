/*
 * Adds DE handling to the order list request and reply. parseResponse sets the OMS flag on the
 * BusinessModelDE singleton before the base parsing, and fillRequest adds the depot number.
 * parseOrderRow copies DE elements of each row into numbered attributes, then computes the
 * execution quote locally from them. Execution row values are skipped, and extra reply fields are
 * checked for presence.
 */
package com.brataza.impl.bm.orderinfo.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderHistoryAttributes;
import com.brataza.brokerage.startrader.businessmodel.ParseOrderHelper;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.requests.ExecutionQuoteCalculator;
import com.brataza.impl.bm.orderinfo.OrderUpdater;
import com.brataza.impl.bm.orderinfo.SimpleOrderInfoServiceImpl;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.IRequest;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IExecutionQuoteCSValue;
import com.extensions.xml.DomHelper;

import java.util.Collection;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class OrderUpdaterDE extends OrderUpdater {
    
    @Override
    public Collection<OrderAttributes> parseResponse(IRequest request, SimpleOrderInfoServiceImpl simpleOrderInfo) {
        
        String dataSource = "";
        
        // Set OMS data source from the reply
        
        dataSource = DomHelper.getElementValueFromDocument(request.getReply(), "DATASOURCE");
        
        // Without a DATASOURCE element the flag keeps its previous value; any value other than
        // "OMS" sets it false. The cast requires the business model singleton to be a
        // BusinessModelDE.
        if(dataSource != null)
        	((BusinessModelDE)BusinessModel.getInstance()).setOMSDataSource(dataSource.equals("OMS"));
        
        return super.parseResponse(request, simpleOrderInfo);
    }

    @Override
    protected void fillRequest(Document request, SimpleOrderInfoServiceImpl simpleOrder, int storedRequest) {
        super.fillRequest(request, simpleOrder, storedRequest);
        
        // Appended under the root element after the base fields, using the system value of the
        // simple order's depot number.
        DomHelper.addElement(request, request.getDocumentElement(), "DEPOTNO",  simpleOrder.getDepot().getNumber().getSystemValue()); // for DE category only
    }

    @Override
    protected OrderAttributes parseOrderRow(IRequest reply, NodeList orderRow, int orderNumber) {
        // The base row is parsed first; the DE values below overwrite or add to it.
        OrderAttributes orderAttrs = super.parseOrderRow(reply, orderRow, orderNumber);
        
        String elementValue = DomHelper.getElementValue(orderRow, "SECURITY_WKN");
        // A non-empty WKN is preferred, and the ISIN is read only without one. With neither,
        // attributes 56 and 57 stay untouched; OrderConverterDE.fillSecurityDE reads this pair to
        // choose its lookup.
        if (elementValue != null && elementValue.length() > 0) {
            orderAttrs.setValue(56, elementValue);
            orderAttrs.setValue(57, "WKN");
        } else {
            elementValue = DomHelper.getElementValue(orderRow, "SECURITY_ISIN");
            if (elementValue != null && elementValue.length() > 0) {
                orderAttrs.setValue(56, elementValue);
                orderAttrs.setValue(57, "ISIN");
            }
        }             
 
        // Set whatever getElementValue returns. The stop trigger, limit token and clearing account
        // are written only when found, the last two only when non-empty, so earlier values
        // survive.
        orderAttrs.setValue(17, DomHelper.getElementValue(orderRow, "SECURITY_AMOUNT_EXECUTED"));
        
        // For DE category
        orderAttrs.setValue(383, DomHelper.getElementValue(orderRow, "ORDERMODEL"));
        
        String triggered = DomHelper.getElementValue(orderRow, "STOP_TRIGGERED");
        if(triggered != null){
        	orderAttrs.setValue(390, triggered);
        }
        
        orderAttrs.setValue(391, DomHelper.getElementValue(orderRow, "ORDERSUPPLEMENT"));
        
           
        // Cash Quotation
        
        orderAttrs.setValue(6, DomHelper.getElementValue(orderRow, "CASH_QUOTATION"));
        orderAttrs.setValue(0, DomHelper.getElementValue(orderRow, "ORDERTYPE"));
        
        // Limit, stop and trailing values
        orderAttrs.setValue(384, ParseOrderHelper.getValueOrEmptyIfZeroOrNull(DomHelper.getElementValue(orderRow, "LIMIT_QUOTATION")));
        orderAttrs.setValue(385, ParseOrderHelper.getValueOrEmptyIfZeroOrNull(DomHelper.getElementValue(orderRow, "STOP_QUOTATION")));
        
        // OrderConverterDE.fillDrippingQuantity later turns attribute 293 into the dripping
        // quantity and falls back by order supplement when it is empty.
        orderAttrs.setValue(293,
            ParseOrderHelper.getValueOrEmptyIfZeroOrNull(DomHelper.getElementValue(orderRow,
                "DRIPPING_QUANTITY")));
        orderAttrs.setValue(386, ParseOrderHelper.getValueOrEmptyIfZeroOrNull(DomHelper.getElementValue(orderRow, "STOP_LIMIT_QUOTATION")));
                
        orderAttrs.setValue(387, ParseOrderHelper.getValueOrEmptyIfZeroOrNull(DomHelper.getElementValue(orderRow, "TRAILING_DISTANCE")));
        orderAttrs.setValue(388, ParseOrderHelper.getValueOrEmptyIfZeroOrNull(DomHelper.getElementValue(orderRow, "TRAILING_LIMIT_TOLERANCE")));
        orderAttrs.setValue(389, ParseOrderHelper.getValueOrEmptyIfZeroOrNull(DomHelper.getElementValue(orderRow, "TRAILING_NOTATION")));
    
        String value = DomHelper.getElementValue(orderRow, "LIMIT_TOKEN");
        if(value != null && value.length() > 0){
        	orderAttrs.setValue(124, value);
        }
        // When this name is blank, OrderReverseConverterDE.fillStockExchange later fills it from
        // StockExchangeServiceDE.
        orderAttrs.setValue(18, DomHelper.getElementValue(orderRow, "STOCKEXCHANGE_NAME"));
        
        // Execution quote is calculated locally
        ICSValueFactory csValueFactory = OSGiServices.get(ICSValueFactory.class);        
        // A fresh CS value for attribute 60 is made per row; the calculation must follow all the
        // assignments above, since it receives orderAttrs as filled so far.
        IExecutionQuoteCSValue executionQuote = (IExecutionQuoteCSValue) csValueFactory.getCSValueObject(60);
        
        try {
            ExecutionQuoteCalculator.Result result = ExecutionQuoteCalculator.calculateExecutionQuote(orderAttrs);
            
            double quote = result.getValue();
            
            // A result of -1 leaves the quote value as the factory created it, but the result's
            // assembled flag is still stored.
            if (quote != -1) {
                ((CSValue)executionQuote).setValue(quote);    
            }
            executionQuote.setAssembled(result.isAssembled());
        
        } catch (Exception ex) {
            // A calculation failure is only logged; attribute 60 is still copied below from the
            // object in whatever state it reached.
            logger.log(1, ex);
        }
        
        // Runs for every row, so attribute 60 is always overwritten by this local object.
        orderAttrs.copyFrom(60, (CSValue)executionQuote);
        
        value = DomHelper.getElementValue(orderRow, "CLEARING_ACCOUNTNO");
        if(value != null && value.length() > 0){
        	orderAttrs.setValue(9, value);
        }
        
        return orderAttrs;
    }
    
    

    /**
     * Overwrite. Omit setting for DE category
     * 
     * @param entryInfo
     * @param fieldName
     * @param value
     */

    protected void setAdditionalExecutionRowsetValue(OrderHistoryAttributes entryInfo, String fieldName, String value) {
    }
 
    
    
    @Override
    protected void checkMissingFields(IRequest reply, OrderAttributes orderAttrs) {
        super.checkMissingFields(reply, orderAttrs);
        // After the base checks, four DE fields are checked against their attribute indices;
        // attribute 56 is tied to SECURITY_WKN only.
        checkMissingField(reply, orderAttrs, 17, "SECURITY_AMOUNT_EXECUTED");
        checkMissingField(reply, orderAttrs, 56, "SECURITY_WKN");
        checkMissingField(reply, orderAttrs, 6,  "CASH_QUOTATION");        
        checkMissingField(reply, orderAttrs, 5,  "LIMIT_ADDEND");
    }


}
