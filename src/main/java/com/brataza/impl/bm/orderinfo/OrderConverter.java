/*
 * Maps order data held in a keyed OrderAttributes record onto an order object, using values made
 * by the ICSValueFactory service, and copies every field from one order object to another.
 * setAttributes is the entry point: it sets the exchange, execution, order number, type, model and
 * validity fields itself and hands the depot, account, limit and status fields to overridable fill
 * methods, in a fixed order. Subclasses supply the depot mapping and the reverse converter, which
 * setAllAttributes uses for the opposite direction. An empty source value usually becomes an empty
 * factory value or a non-existing marker; an empty order number is passed to the factory as null.
 */
package com.brataza.impl.bm.orderinfo;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.orders.IOrderAll;
import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.clientcore.csvalues.ICSClearingAccount;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionDate;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionTime;
import com.brataza.service.clientcore.csvalues.ICSOrderModel;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.ICSOrderStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderSupplement;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityDate;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeName;
import com.brataza.service.clientcore.csvalues.ICSStopLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSStopQuotation;
import com.brataza.service.clientcore.csvalues.ICSTSLimit;
import com.brataza.service.clientcore.csvalues.ICSTrailingDistance;
import com.brataza.service.clientcore.csvalues.ICSTrailingLimitTolerance;
import com.brataza.service.clientcore.csvalues.ICSTrailingNotation;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.core.clientcore.csvalues.ITimeCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.service.legacy.orderconverter.IOrderConverter;

import java.math.BigDecimal;

/**
 * Subclasses must implement createReverseConverter and fillDepot; the other fill methods can be
 * overridden to change how single fields are mapped.
 */
public abstract class OrderConverter<OA extends IOrderAll, OAT extends IOrderAttributes> extends AbstractOSGiService implements IOrderConverter<OA>  {

    /**
     * Factory failures are logged through this shared logger, while cast and parse failures are
     * only printed with printStackTrace.
     */
    static Logger logger = Logger.getLogger(OrderConverter.class.getName());

    /**
     * The initializer calls the subclass override while this class is being constructed, before
     * the subclass's own field initializers and constructor body run, so an override must not
     * depend on subclass state.
     */
    protected OrderReverseConverter<OAT> reverseConverter = createReverseConverter();


    protected abstract OrderReverseConverter<OAT> createReverseConverter();

    /**
     * The raw cast lets any IOrderAttributes target be handed to the reverse converter, not only
     * the OAT type it was declared for.
     */
    public void setAllAttributes(IOrderAttributes target, OrderAttributes origin) {
        ((OrderReverseConverter) reverseConverter).setAllAttributes(target, origin);
    }

    /**
     * Steps run in a fixed order, and failures are handled at three levels: a failed date or time
     * cast is printed and skipped, a failing order number is logged and skipped, and a
     * ValueNotSupportedException from any other step jumps to the outer catch, leaving every later
     * field unset.
     */
    protected void setAttributes(OrderAttributes attr, OA orderAll) {
        try {
            ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);

            orderAll.setStockExchange(factory.get(ICSStockExchangeId.class, attr.getValue(8)));
            orderAll.setStockExchangeName(factory.get(ICSStockExchangeName.class, attr.getValue(18)));
            // The executed amount is always set to the factory's no-argument value, whatever the
            // source record holds.
            orderAll.setExecutedAmount(factory.get(ICSOrderExecutedAmount.class));

            CSValue ausfuehrungsDatum = attr.get(12);

            try {
                // If the attribute is not an IDateCSValue, the ClassCastException is caught here,
                // so only the execution date stays unset and mapping continues.
                orderAll.setOrderExecutionDate(factory.get(ICSOrderExecutionDate.class, (IDateCSValue)ausfuehrungsDatum));
            } catch (Exception e) {
                e.printStackTrace();
            }


            CSValue ausfuehrungsZeit = attr.get(15);

            try {
                // Time values go through factory.getTime rather than factory.get; a failed cast is
                // caught the same way as the date above.
                orderAll.setOrderExecutionTime(factory.getTime(ICSOrderExecutionTime.class, (ITimeCSValue)ausfuehrungsZeit));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Caught locally, so a bad order number does not stop the fields that follow.
                fillOrderNo(attr, orderAll);
            } catch (ValueNotSupportedException e) {
                logger.log(1, e);
            }

            orderAll.setOrderType(factory.get(ICSOrderType.class, attr.getValue(0)));

            // Unlike fillOrderNo, exceptions from fillDepot, fillAccount and fillStatus are not
            // caught here, so a failure in fillDepot also skips the account, limits, model,
            // supplement, status and validity date.
            fillDepot(attr, orderAll);

            fillAccount(attr, orderAll);

            // fillLimits catches its own ValueNotSupportedException, so a failure inside it never
            // stops the model, supplement, status or validity date.
            fillLimits(attr, orderAll);

            orderAll.setOrderModel(factory.get(ICSOrderModel.class, attr.getValue(383)));

            orderAll.setOrderSupplement(factory.get(ICSOrderSupplement.class, attr.getValue(391)));

            fillStatus(attr, orderAll);

            // The emptiness check comes before the cast, so an empty value gets the factory's
            // no-argument validity date instead of going through the cast.
            if (CSValueHelper.checkForEmpty(attr.get(7))) {
                orderAll.setValidityDate(factory.get(ICSOrderValidityDate.class));
            } else {
            try {
                orderAll.setValidityDate(factory.get(ICSOrderValidityDate.class, (IDateCSValue)attr.get(7)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            }

        } catch (ValueNotSupportedException e) {
            logger.log(1, e);
        }
    }
    
    /**
     * An empty source account yields the factory's no-argument clearing account rather than a
     * value built from an empty string.
     */
    protected void fillAccount(OrderAttributes attr, OA orderAll) throws ValueNotSupportedException {
        ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
        
        if(CSValueHelper.checkForEmpty(attr.get(9))) {
            orderAll.setClearingAccount(factory.get(ICSClearingAccount.class));
        } else {
            orderAll.setClearingAccount(factory.get(ICSClearingAccount.class, attr.getValue(9)));
        }
    }
    
    protected abstract void fillDepot(OrderAttributes attr, OA orderAll) throws ValueNotSupportedException;
    
    protected void fillStatus(OrderAttributes attr, OA orderAll) throws ValueNotSupportedException {
        ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);

        orderAll.setStatus(factory.get(ICSOrderStatus.class, attr.getValue(1)));
    }
    
    protected void fillOrderNo(OrderAttributes attr, OA orderAll) throws ValueNotSupportedException {
        ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);

        // The raw string is read first, but emptiness is judged on the CSValue object; an empty
        // value therefore reaches the factory as null instead of its string form.
        String orderNo = attr.getValue(13);
        if (CSValueHelper.checkForEmpty(attr.get(13)))
            orderNo = null;

        orderAll.setOrderNo(factory.get(ICSOrderNumber.class, orderNo));
    }
    
    /**
     * Each limit follows the same rule: a non-empty attribute becomes a factory value, and an
     * empty one becomes the non-existing marker. A ValueNotSupportedException from any factory
     * call ends the whole method, so if the stop quotation fails, the stop limit, the three
     * trailing fields and the TS limit all stay unset.
     */
    protected void fillLimits(OrderAttributes attr, OA orderAll) {
        try {
            ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
            if (!CSValueHelper.checkForEmpty(attr.get(384))) {
                // Only this limit is parsed as BigDecimal. A non-numeric string throws
                // NumberFormatException, which is caught here and yields the non-existing marker.
                try {
                    // For example, "12.50" becomes BigDecimal 12.50 before it reaches the factory,
                    // while the other limits are passed on as strings.
                    orderAll.setLimitQuotation(factory.get(ICSLimitQuotation.class, new BigDecimal(attr.getValue(384))));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    orderAll.setLimitQuotation(factory.getNonExisting(ICSLimitQuotation.class));
                }
            } else {
                orderAll.setLimitQuotation(factory.getNonExisting(ICSLimitQuotation.class));
            }

            if (!CSValueHelper.checkForEmpty(attr.get(385))) {
                orderAll.setStopQuotation(factory.get(ICSStopQuotation.class, attr.getValue(385)));
            } else {
                orderAll.setStopQuotation(factory.getNonExisting(ICSStopQuotation.class));
            }

            if (!CSValueHelper.checkForEmpty(attr.get(386))) {
                orderAll.setStopLimitQuotation(factory.get(ICSStopLimitQuotation.class, attr.getValue(386)));
            } else {
                orderAll.setStopLimitQuotation(factory.getNonExisting(ICSStopLimitQuotation.class));
            }

            if (!CSValueHelper.checkForEmpty(attr.get(387))) {
                orderAll.setTrailingDistance(factory.get(ICSTrailingDistance.class, attr.getValue(387)));
            } else {
                orderAll.setTrailingDistance(factory.getNonExisting(ICSTrailingDistance.class));
            }
            
            if (!CSValueHelper.checkForEmpty(attr.get(388))) {
                orderAll.setTrailingLimitTolerance(factory.get(ICSTrailingLimitTolerance.class, attr.getValue(388)));
            } else {
                orderAll.setTrailingLimitTolerance(factory.getNonExisting(ICSTrailingLimitTolerance.class));
            }

            if (!CSValueHelper.checkForEmpty(attr.get(389))) {
                orderAll.setTrailingNotation(factory.get(ICSTrailingNotation.class, attr.getValue(389)));
            } else {
                orderAll.setTrailingNotation(factory.getNonExisting(ICSTrailingNotation.class));
            }

            if (!CSValueHelper.checkForEmpty(attr.get(393))) {
                orderAll.setTSLimit(factory.get(ICSTSLimit.class, attr.getValue(393)));
            } else {
                orderAll.setTSLimit(factory.getNonExisting(ICSTSLimit.class));
            }

        } catch (ValueNotSupportedException e) {
            logger.log(1, e);
        }
    }

    /**
     * Copies field by field, including amount and security, which setAttributes never sets; a new
     * field on the order interfaces has to be added here as well to be carried over.
     */
    public void copyAll(IOrderAttributes origin, OA target) {

        target.setAmount(origin.getAmount());
        target.setClearingAccount(origin.getClearingAccount());
        target.setDepotNo(origin.getDepotNo());
        target.setExecutedAmount(origin.getExecutedAmount());
        target.setLimitQuotation(origin.getLimitQuotation());
        target.setStopLimitQuotation(origin.getStopLimitQuotation());
        target.setOrderModel(origin.getOrderModel());
        target.setOrderExecutionDate(origin.getOrderExecutionDate());
        target.setOrderExecutionTime(origin.getOrderExecutionTime());
        target.setOrderNo(origin.getOrderNo());
        target.setOrderType(origin.getOrderType());
        target.setSecurity(origin.getSecurity());
        target.setStatus(origin.getStatus());
        target.setStockExchange(origin.getStockExchange());
        target.setStockExchangeName(origin.getStockExchangeName());
        target.setStopQuotation(origin.getStopQuotation());

        target.setTrailingDistance(origin.getTrailingDistance());
        target.setTrailingLimitTolerance(origin.getTrailingLimitTolerance());
        target.setTrailingNotation(origin.getTrailingNotation());
        target.setOrderSupplement(origin.getOrderSupplement());
        target.setTSLimit(origin.getTSLimit());
        target.setValidityDate(origin.getValidityDate());
    }
}
