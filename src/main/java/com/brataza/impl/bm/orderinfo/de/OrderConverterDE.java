/*
 * Turns UI order attributes into DE-category order objects. setAllAttributes runs the inherited
 * setAttributes first and then setDeAttributes, which fills auction trading, security, amounts,
 * limit token, dripping quantity and execution quote in that order. Each step fetches
 * ICSValueFactory from OSGiServices on its own call. All DE steps share one try block, so a
 * ValueNotSupportedException from any of them skips every later step and is only logged. copyAll
 * copies the DE fields between order objects, and createReverseConverter supplies the DE converter
 * for the opposite direction.
 */
package com.brataza.impl.bm.orderinfo.de;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.impl.bm.orderinfo.OrderConverter;
import com.brataza.impl.bm.orderinfo.OrderReverseConverter;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.bm.orders.de.IOrderAllDE;
import com.brataza.service.bm.orders.de.IOrderAttributesDE;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionQuote;
import com.brataza.service.clientcore.csvalues.de.ICSOrderAuctionTradingDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderDrippingQuantityDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderLimitTokenDE;
import com.brataza.service.core.clientcore.ISecurity;
import com.brataza.service.core.clientcore.ISecurityDetailDepth;
import com.brataza.service.core.clientcore.ISecurityFactory;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.service.legacy.orderconverter.IOrderConverter;

import java.math.BigDecimal;

import org.osgi.framework.BundleContext;

/**
 * Converter for DE category
 *
 */
public class OrderConverterDE<OA extends IOrderAllDE, OAT extends IOrderAttributesDE> extends OrderConverter<OA, OAT> {
    
    
    static Logger logger = Logger.getLogger(OrderConverterDE.class.getName());

    /**
     * Returns a new OrderReverseConverterDE on each call, typed with this converter's attribute
     * type.
     */
    public OrderReverseConverter<OAT> createReverseConverter() {
        return new OrderReverseConverterDE<OAT>();
    }
    
    protected void initService(BundleContext bundleContext) {
        // ICSValueFactory and ISecurityFactory are fetched through OSGiServices.get in this class,
        // so they must be listed as required; the converter itself is offered as IOrderConverter.
        setRequiredServices(new Class[] { IQuoteKeyFactory.class, ICSValueFactory.class, ISecurityFactory.class });
        setProvidedServices(new Class[] { IOrderConverter.class });
    }
    
    
    @Override
    public void setAllAttributes(OrderAttributes uiAttrs, OA deAttrs) {
        // Inherited fields come first: fillDrippingQuantity reads deAttrs.getOrderSupplement(),
        // which nothing in setDeAttributes sets, so that value must already be in place.
        setAttributes(uiAttrs, deAttrs);
        
        setDeAttributes(uiAttrs, deAttrs);
    }
    
    
    /**
     * - special fields for DE category
     * - wrap non fatal exceptions
     * 
     * @param uiAttrs
     * @param deAttrs
     */
    protected void setDeAttributes(OrderAttributes uiAttrs, OA deAttrs) {
        try {
            ICSValueFactory csValueFactory = OSGiServices.get(ICSValueFactory.class);
            
            // Attribute 6 goes to the factory without an empty check, unlike the fields handled
            // further down.
            deAttrs.setAuctionTrading(csValueFactory.get(ICSOrderAuctionTradingDE.class, uiAttrs.getValue(6)));

            fillSecurityDE(uiAttrs, deAttrs);

            fillAmountsDE(uiAttrs, deAttrs);

            // Only "TRG" or "OTC" in attribute 8 takes the limit token from attribute 124; any
            // other value stores an explicitly non-existing token, so a value left in 124 is
            // ignored.
            if (uiAttrs.getValue(8).equals("TRG") || uiAttrs.getValue(8).equals("OTC")) { 
                deAttrs.setLimitToken(csValueFactory.get(ICSOrderLimitTokenDE.class, uiAttrs.getValue(124)));
            
            } else {
                deAttrs.setLimitToken(csValueFactory.getNonExisting(ICSOrderLimitTokenDE.class));
            }
            
            //drippingQuantity
            fillDrippingQuantity(uiAttrs, deAttrs);
            
            // Runs last, so if any earlier step throws, no execution quote is set on deAttrs.
            fillExecutionQuote(uiAttrs, deAttrs);
            
        } catch (ValueNotSupportedException e) {
            // not fatal, only logged
            logger.log(1, e);
        }               
    }


    /**
     * A non-empty attribute 60 is used as given; an empty one stores the factory default from the
     * no-argument get, not a non-existing value.
     */
    private void fillExecutionQuote(OrderAttributes uiAttrs, OA deAttrs) throws ValueNotSupportedException {
        ICSValueFactory csValueFactory = OSGiServices.get(ICSValueFactory.class);
        if (!CSValueHelper.checkForEmpty(uiAttrs.get(60))) {
            deAttrs.setExecutionQuote(csValueFactory.get(ICSOrderExecutionQuote.class, uiAttrs.getValue(60)));
        } else {
            deAttrs.setExecutionQuote(csValueFactory.get(ICSOrderExecutionQuote.class));
        }
    }


    /**
     * Fills the dripping quantity of the order from orderAttributes
     */
    protected void fillDrippingQuantity(OrderAttributes uiAttrs, OA deAttrs) throws ValueNotSupportedException {
        ICSValueFactory csValueFactory = OSGiServices.get(ICSValueFactory.class);
     
        // A non-empty attribute 293 always wins. When it is empty, the order supplement decides:
        // null or any value other than "E" gives a non-existing quantity, while "E" gives the
        // factory default.
        if (!CSValueHelper.checkForEmpty(uiAttrs.get(293))) {
            deAttrs.setDrippingQuantity(csValueFactory.get(ICSOrderDrippingQuantityDE.class, uiAttrs.getValue(293)));
        } else {
            // set dripping quantity explicitly to be shown in UI
            if (deAttrs.getOrderSupplement().isNull() || !deAttrs.getOrderSupplement().getValue().equals("E")) {
                // Set non existing drip quantity
                deAttrs.setDrippingQuantity(csValueFactory.getNonExisting(ICSOrderDrippingQuantityDE.class));
            } else {
                // Display standard dripping amount
                deAttrs.setDrippingQuantity(csValueFactory.get(ICSOrderDrippingQuantityDE.class));
            }
        }
    }
    

    /**
     * From orderAttributes to simpleOrder
     * 
     * @param orderAttrs
     * @param deAttrs
     * @throws ValueNotSupportedException
     */
    protected void fillSecurityDE(OrderAttributes orderAttrs, OA deAttrs) throws ValueNotSupportedException {
        // Both the identifier (56) and its type (57) must be non-empty; otherwise the security on
        // deAttrs is left as it was.
        if (!CSValueHelper.checkForEmpty(orderAttrs.get(56)) && !CSValueHelper.checkForEmpty(orderAttrs.get(57))) {
            
            ISecurity sec = null;
            
            // look up by WKN or by ISIN, depending on the identifier type
            if (orderAttrs.get(57).getSystemValue().equals("WKN")) {
                sec = findSecurity(orderAttrs, "WKN");
                
            } else if (orderAttrs.get(57).getSystemValue().equals("ISIN")) {
                sec = findSecurity(orderAttrs, "ISIN");
                
            } else {                
                logger.log(1, "No WKN in orderAttributes; conversion not implemented");
            }
            // Reached for every type, so a type other than "WKN" or "ISIN" stores null as the
            // security.
            deAttrs.setSecurity(sec);
        
        } else if (!CSValueHelper.checkForEmpty(orderAttrs.get(114))) {
        }
    }

    /**
     * Finds security using security value factory
     * 
     * @param orderAttrs
     * @param typeCode
     * @return
     * @throws ValueNotSupportedException
     */
    private ISecurity findSecurity(OrderAttributes orderAttrs, String typeCode) throws ValueNotSupportedException {
        ISecurity sec;
        
        // Attribute 19 selects the factory overload: when it is empty, the lookup has no third
        // argument; otherwise its value is passed as that argument. Both lookups ask for
        // ISecurityDetailDepth.NAME.
        if (CSValueHelper.checkForEmpty(orderAttrs.get(19))) {
            // find by WKN or ISIN (without consideration of the stockexchange)
            sec = OSGiServices.get(ISecurityFactory.class).getSecurity(orderAttrs.getValue(56), 
                    typeCode,
                    ISecurityDetailDepth.NAME);
            
        } else {
            sec = OSGiServices.get(ISecurityFactory.class).getSecurity(orderAttrs.getValue(56), 
                    typeCode, 
                    orderAttrs.getValue(19),
                    ISecurityDetailDepth.NAME);
        } 
        return sec;
    }
   
   
    /**
     * Fills amount and executed amount
     * 
     * @param orderAttrs
     * @param deAttrs
     * @throws ValueNotSupportedException
     */
    protected void fillAmountsDE(OrderAttributes orderAttrs, OA deAttrs) throws ValueNotSupportedException {
        ICSValueFactory csValueFactory = OSGiServices.get(ICSValueFactory.class);
        // Attribute 3's system value is parsed with new BigDecimal, so "150" becomes 150; a
        // non-numeric value throws NumberFormatException, which propagates past the catch in
        // setDeAttributes.
        CSValue val = orderAttrs.get(3);
        
        BigDecimal amount = null;
        if (!CSValueHelper.checkForEmpty(val)) {
            amount = new BigDecimal(val.getSystemValue());
        }
        // The amount is always passed with a value argument, which is null when attribute 3 is
        // empty.
        deAttrs.setAmount(csValueFactory.get(ICSOrderAmount.class, amount));
        
        // executedAmount
        val = orderAttrs.get(17);
        // Attribute 17 is parsed the same way; when it is empty, the no-argument factory default
        // is stored instead of a null value.
        if (!CSValueHelper.checkForEmpty(val)) {
            BigDecimal executedAmount = new BigDecimal(val.getSystemValue());
            deAttrs.setExecutedAmount(csValueFactory.get(ICSOrderExecutedAmount.class, executedAmount));
        } else {
            deAttrs.setExecutedAmount(csValueFactory.get(ICSOrderExecutedAmount.class));
        }
    }


    
    /**
     * Fills depot number
     * 
     * @param uiAttrs
     * @param deAttrs
     * @throws ValueNotSupportedException
     */
    @Override
    protected void fillDepot(OrderAttributes uiAttrs, OA deAttrs) throws ValueNotSupportedException {
        ICSValueFactory csValueFactory = OSGiServices.get(ICSValueFactory.class);

        // An empty attribute 36 stores the factory's default depot number rather than leaving the
        // depot unset.
        if (CSValueHelper.checkForEmpty(uiAttrs.get(36))) {
            deAttrs.setDepotNo(csValueFactory.get(ICSDepotNo.class));
        } else {
            deAttrs.setDepotNo(csValueFactory.get(ICSDepotNo.class, uiAttrs.getValue(36)));
        }
        
    }

    
    
    @Override
    public void copyAll(IOrderAttributes iattrs, OA targetOrder) {
        // Base fields are copied first; the four DE values then pass straight from the source
        // getters to the target setters.
        super.copyAll(iattrs, targetOrder);
        
        // iattrs must be an IOrderAttributesDE; any other implementation makes this cast throw
        // ClassCastException.
        IOrderAttributesDE deAttrs = (IOrderAttributesDE)iattrs;
        
        // special for DE 
        targetOrder.setAuctionTrading(deAttrs.getAuctionTrading());
        targetOrder.setDrippingQuantity(deAttrs.getDrippingQuantity());
        targetOrder.setLimitToken(deAttrs.getLimitToken());
        targetOrder.setExecutionQuote(deAttrs.getExecutionQuote());
        
    }
    
}
