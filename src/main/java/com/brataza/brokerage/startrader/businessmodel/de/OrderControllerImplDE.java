/*
 * Extends the generic order controller with exchange-specific rules. It validates orders before
 * add, change and cancel, derives the order model and trading type from XML node values, and
 * decides which fields of an open order may still be edited. Add validation runs the superclass
 * check, then commonVerify, then one branch chosen by the stock exchange in field 8: FDS, IPO,
 * long-term-limit exchanges, or all others. Every failed rule raises an OrderException that names
 * the offending value. isChangeable and getEditableFields share the status and order-type gate and
 * read the order model from field 383, while loadService sets the cancel-requested status used by
 * the open-order test.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderControllerImpl;
import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSOneTimeKey;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityDate;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSStopLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSStopQuotation;
import com.brataza.service.clientcore.csvalues.ICSTrailingDistance;
import com.brataza.service.clientcore.csvalues.ICSTrailingLimitTolerance;
import com.brataza.service.clientcore.csvalues.ICSTrailingNotation;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassifiedException;

import java.util.GregorianCalendar;
import java.util.zip.DataFormatException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OrderControllerImplDE extends OrderControllerImpl implements OrderControllerDE
{
static Logger logger = Logger.getLogger(OrderControllerImplDE.class.getName());

/**
 * Null until loadService runs; isSimpleOrderOpen counts an order in this status as no longer open.
 */
public static ICSValue STATUS_CANCEL_REQUESTED;

public OrderControllerImplDE()
{
}

static {
    // field checks as triples of field id and two flags
    int[][] xchecks = {
        {
            293, 0, 0, 60, 0, 0, 6, 0, 0, 9, 1, 0, 124, 1, 0, 105, 1, 0, 37, 1, 0, 340, 1, 0, 265, 1, 0, 390, 0,
            0, 393, 0, 0, 394, 0, 0, 77, 0, 0
        },
    };
    // The check table goes in as the first of four groups; the other three groups are empty, so
    // only xchecks carries rules.
    init(new Object[][]{xchecks, new Object[0], new Object[0], new Object[0]});
}


/**
 * Runs the superclass reaction first. When field 56 changes, field 57 is filled with the code type
 * that ATCodeTypes guesses from the new value; a null guess leaves field 57 untouched.
 */
public void valueChanged(OrderAttributes orderModel, int field, CSValue newValue)
{
    super.valueChanged(orderModel, field, newValue);

    // Any exception from the guess or the set is swallowed, so editing field 56 never fails
    // because of this lookup.
    try
    {
        switch(field)
        {
            case 56:
                String securityType = OSGiServices.get(ATCodeTypes.class).guessSecurityCodeType(orderModel.getValue(56));
                if(securityType != null)
                {
                    orderModel.setValue(57, securityType);
                }
                break;
        }
    }
    catch(Exception ex){}
}

protected void loadService()
{
    STATUS_CANCEL_REQUESTED = OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(1, "R", false);

    super.loadService();
}

/**
 * Only order class 0 is checked; any other class returns without running even the superclass
 * checks.
 */
public void verifyForOrderChange(BaseOrder order) throws OrderException
{
    switch(order.getOrderClass())
    {
        case 0:
            super.verifyForOrderChange(order);
            // A true result from verifyTan means the check failed, which is reported as
            // ORDER_CHANGE_UNDEFINED_VALUE.
            if(verifyTan(order)) throw ORDER_CHANGE_UNDEFINED_VALUE;
            break;
    }
}

public void verifyForOrderCancel(BaseOrder jo) throws OrderException
{
    super.verifyForOrderCancel(jo);
    // Field 11 is checked only when the session demands an individual key for each order.
    if(OSGiServices.get(Session.class).isIndividualTanRequired())
    {
        if(verify(jo, 11)) throw ORDER_DELETE_UNDEFINED_VALUE;
    }
}

/**
 * The message is the localized orderAddUndefinedValues text, followed by the field name in
 * parentheses when a field is given. This method always throws, so no caller continues past it.
 */
protected void throwOrderExeptionWithField(ICSValue field) throws OrderException
{
    throw new OrderException
    (
        OrderException.USER_ERROR,
        OSGiServices.get(ResourceManager.class).getLocalizedString("orderAddUndefinedValues")+(field != null ? " ("+field.getName()+")" : "")
    );
}

    /**
     * The first failing rule throws, so the user sees only that one. For example, an IPO order
     * with a missing limit fails on the limit before field 6 is looked at.
     */
    public void verifyForOrderAdd(BaseOrder jo, boolean simulateEmptyToken) throws OrderException
    {
        super.verifyForOrderAdd(jo, simulateEmptyToken);
        commonVerify(jo, simulateEmptyToken);

        // Field 8 must be non-null here, or equals throws a NullPointerException.
        if(jo.getValue(8).equals("FDS"))
        {
            // FDS orders have field 7 cleared, then any value in field 384 is rejected.
            jo.set(7, null);
            if(!jo.get(384).isNull()) throwOrderExeptionWithField(jo.get(384));
        }
        else if(jo.getValue(8).equals("IPO"))
        {
            // IPO orders need a valid limit and must leave field 6 at its default; the || stops at
            // the first failure.
            if(verifyLimit(jo)||!isDefault(jo, 6))
                throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSLimitQuotation.class));
        }
        else if(isLongtermLimitStockExchange(jo))
        {
            // A null field 124 is rejected with the acceptQuote.noLimitToken message instead of
            // the generic undefined-value text.
            if(checkForNull(jo, 124))
            {
                String msg = OSGiServices.get(ResourceManager.class).getLocalizedString("acceptQuote.noLimitToken");
                throw new OrderException(ClassifiedException.USER_ERROR, msg);
            }
            // Each order model in field 383 requires its own values, checked in the order written.
            // An unknown model skips straight to the field 6 check. For example, SL needs 385 and
            // then 386, so a missing 385 is reported first.
            final String orderModelSystemValue = jo.get(383).getSystemValue();
            if("L".equals(orderModelSystemValue))
            {
                if(verifyLimit(jo)) throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSLimitQuotation.class));
            }
            else if("SM".equals(orderModelSystemValue))
            {
                if(verify(jo, 385)) throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSStopQuotation.class));
            }
            else if("SL".equals(orderModelSystemValue))
            {
                if(verify(jo, 385)) throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSStopQuotation.class));
                if(verify(jo, 386)) throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSStopLimitQuotation.class));
            }
            else if("OSM".equals(orderModelSystemValue))
            {
                if(verifyLimit(jo)) throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSLimitQuotation.class));
                if(verify(jo, 385)) throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSStopQuotation.class));
            }
            else if("OSL".equals(orderModelSystemValue))
            {
                if(verifyLimit(jo)) throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSLimitQuotation.class));
                if(verify(jo, 385)) throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSStopQuotation.class));
                if(verify(jo, 386)) throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSStopLimitQuotation.class));
            }
            else if("TSM".equals(orderModelSystemValue))
            {
                if(verify(jo, 385)) throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSStopQuotation.class));
                if(verify(jo, 389)) throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSTrailingNotation.class));
                if(verify(jo, 387)) throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSTrailingDistance.class));
            }
            else if("TSL".equals(orderModelSystemValue))
            {
                if(verify(jo, 385)) throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSStopQuotation.class));
                if(verify(jo, 387)) throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSTrailingDistance.class));
                if(verify(jo, 389)) throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSTrailingNotation.class));
                if(verify(jo, 388)) throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSTrailingLimitTolerance.class));
            }
            // Unlike the checks above, a non-default field 6 throws the shared
            // ORDER_ADD_UNDEFINED_VALUE, which names no field.
            if(!isDefault(jo, 6)) throw ORDER_ADD_UNDEFINED_VALUE;

            // Sell orders also need ControllingServiceDE to confirm the sale; if it refuses, the
            // order type is named as the offending value.
            if(isOrderTypeSell(jo.get(0)))
            {
                if(!OSGiServices.get(ControllingServiceDE.class).checkIsSellPossible(jo)) throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSOrderType.class));
            }
        }
        else
        {
            // Other exchanges check the limit only for model L; the && skips verifyLimit for every
            // other model.
            if("L".equals(jo.get(383).getSystemValue()) && verifyLimit(jo))
            {
                throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSLimitQuotation.class));
            }
            if(verify(jo, 6))
            {
                throwOrderExeptionWithField(jo.get(6));
            }
            // When field 77 exists but holds null, field 7 is set to a validity date built from
            // the current time. A CSValueException is only logged, and the add continues.
            if(!(jo.get(77) == null) && jo.get(77).isNull())
            {
                try
                {
                    jo.set(
                        7,
                        OSGiServices.get(IGenericCSValueFac.class).get(ICSOrderValidityDate.class, new GregorianCalendar()));
                }
                catch(CSValueException e)
                {
                    logger.log(1, e);
                }
            }

            if(isOrderTypeSell(jo.getValue(0)))
            {
                if(!OSGiServices.get(ControllingServiceDE.class).checkIsSellPossible(jo))
                    throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSOrderType.class));
            }
        }
    }

    /**
     * Checks order type, security code, amount and one-time key in that order, throwing on the
     * first failure; simulateEmptyToken is not read here.
     */
    public void commonVerify(BaseOrder jo, boolean simulateEmptyToken) throws OrderException
    {
        if(verifyOrderType(jo))
            throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSOrderType.class));

        if(verifySecurityCode(jo))
            throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class));

        if(verifyAmount(jo))
            throwOrderExeptionWithField(jo.get(3));


        if(verifyTan(jo))
            throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSOneTimeKey.class));
    }

    /**
     * Runs the superclass checks, then repeats the security code and amount checks of
     * commonVerify, but not the order type or one-time key checks.
     */
    public void orderAddMTanVerify(BaseOrder jo) throws OrderException
    {
        super.orderAddMTanVerify(jo);

        if(verifySecurityCode(jo))
            throwOrderExeptionWithField(OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class));

        if(verifyAmount(jo))
            throwOrderExeptionWithField(jo.get(3));


    }

/**
 * An empty or null clearing value in field 9 returns false and so passes. Any other value is
 * judged by verify with the WrongClearingAccountLength key.
 */
protected boolean verifyClearingAccount(BaseOrder jo) throws OrderException
{
    boolean rv;
    ICSValue clearingValue = jo.get(9);
    if(clearingValue.isNull() || clearingValue.getSystemValue().equals(""))
        rv = false;
    else
        rv = verify(clearingValue, "WrongClearingAccountLength");

    return rv;
}

/**
 * Either throws or returns false. Field 56 passes only with a system value of exactly 6 or 12
 * characters, and a null value gives length -1, which fails. For example, a 7-character value
 * throws with the localized WrongWKNLength message.
 */
protected boolean verifySecurityCode(BaseOrder jo) throws OrderException
{
    ICSValue secValue = jo.get(56);

    verify(secValue, "WrongWKNLength");

    int secLength = -1;
    String secSysValue = secValue.getSystemValue();
    if(secSysValue != null)
        secLength = secSysValue.length();

    if(secLength != 6 && secLength != 12)
        throw new OrderException(OrderException.USER_ERROR, OSGiServices.get(ResourceManager.class).getLocalizedString("WrongWKNLength"));

    return false;
}

    /**
     * A null field 8 counts as not OTC, without asking StockExchangeServiceDE.
     */
    public boolean isOTC(BaseOrder order)
    {
        String sStExch = order.getValue(8);
        if(sStExch == null)
            return false;
        else
            return OSGiServices.get(StockExchangeServiceDE.class).isOTCStockExchange(sStExch);
    }

    /**
     * True only for the order models TSL and TSM; a null model gives false.
     */
    public boolean isTrailingStop(final BaseOrder jo)
    {
        final String orderModel = jo.getValue(383);
        if(orderModel != null)
        {
            return "TSL".equals(orderModel) || "TSM".equals(orderModel);
        }
        else
        {
            return false;
        }
    }

    public boolean isNative(BaseOrder order)
    {
        final String stockExchange = order.getValue(8);
        if(stockExchange == null)
            return false;
        else
            return OSGiServices.get(StockExchangeServiceDE.class).isNativeStockExchange(stockExchange);
    }

    /**
     * Both conditions must hold: field 8 names a long-term-limit exchange, and field 124 is
     * LIMIT_BASED. switchDraftToLongTerm sets exactly that value for OTC and TRG drafts.
     */
    public boolean isLongtermLimit(BaseOrder jo)
    {
        final String stockExchange = jo.getValue(8);
        final String validityMode = jo.get(124).getSystemValue();

        final boolean isProperType = stockExchange == null ? false : OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(stockExchange);

        return isProperType && "LIMIT_BASED".equals(validityMode);
    }

    public boolean isLongtermLimitStockExchange( BaseOrder jo )
    {
        // Unlike isLongtermLimit, this passes field 8 to the service even when it is null, and
        // ignores field 124.
        return OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(jo.getValue(8));
    }

protected Element toXml(BaseOrder order, Document doc, String xml_schema) throws DataFormatException {
    try {
        // Field 11 is blanked before serialization, so the XML carries it empty. A failure to set
        // it is ignored, and serialization goes on.
        order.setValue(11, "");
    }
    catch (Exception ex) {
    }
    return super.toXml(order, doc, xml_schema);
}

public String checkConvertedLimit(String limit)
{
    // Limits of zero or below become empty strings, while null and empty input pass through
    // unchanged. For example, 0 and -2.5 give an empty string, and 12.5 stays. A non-numeric
    // string makes Float.parseFloat throw NumberFormatException.
    if(limit != null && !"".equals(limit) && Float.parseFloat(limit) <= 0)
        limit = "";

    return limit;
}

// derives order model and trading type of the order from the given node values
private void applyOrderValues(BaseOrder jo, NodeList ndl)
{
    // Node fields 5, 4 and 21 supply the order type, limit and stop limit. Both limits are
    // normalized first, so a zero limit behaves as if it were absent.
    String orderType = getValue(ndl, 5);
    String xlimit = getValue(ndl, 4);
    String xstopLimit = getValue(ndl, 21);

    String limit = checkConvertedLimit(xlimit);
    String stopLimit = checkConvertedLimit(xstopLimit);


    // && binds tighter than ||. Values are derived when the order is M with trading type N, or
    // when field 391 or field 383 is still null; otherwise the stored model is kept.
    if("M".equals(jo.getValue(383)) && "N".equals(jo.getValue(391)) || jo.get(391).isNull() || jo.get(383).isNull())
    {
        String stockExchange = getValue(ndl, 8);

        // Type N gives M without a limit, or L with the limit copied into 384. For example, a node
        // limit of 0 is cleared by checkConvertedLimit and yields M.
        if("N".equals(orderType))
        {
            if(limit == null || limit.trim().length() == 0)
            {
                jo.setValue(383, "M");
            }
            else
            {
                jo.setValue(384, limit);
                jo.setValue(383, "L");
            }

            jo.setValue(391, "N");
        }
        else if("S".equals(orderType))
        {
            // Type S with a limit copies the limit into the stop field 385 and picks SL, with 386
            // set, when a stop limit exists, or SM otherwise. Without a limit, field 383 is left
            // as it was, but 391 still becomes N.
            if(limit != null && limit.trim().length() != 0)
            {
                if(stopLimit == null || stopLimit.trim().length() == 0)
                    jo.setValue(383, "SM");
                else
                {
                    jo.setValue(386, stopLimit);
                    jo.setValue(383, "SL");
                }

                jo.setValue(385, limit);
            }

            jo.setValue(391, "N");
        }

        // On ETR, the types I, F and E are copied into field 391 as the trading type, and the
        // model becomes L or M depending on whether a limit is present.
        if("ETR".equals(stockExchange)
        && ("I".equals(orderType) || "F".equals(orderType) || "E".equals(orderType)))
        {
            jo.setValue(391, "I".equals(orderType)?
                                        "I":
                                            "F".equals(orderType)?
                                            "F":
                                            "E");

            if(limit != null && limit.trim().length() != 0)
            {
                jo.setValue(384, limit);
                jo.setValue(383, "L");
            }
            else
            {
                jo.setValue(383, "M");
            }
        }

        // Long-term-limit exchanges map O to OSM, with the limit in 384 and the stop limit in 385.
        // They map A or R to TSM, copying the type into 389, the limit into 385 and the stop limit
        // into 387.
        if(OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(stockExchange))
        {
            if("O".equals(orderType))
            {
                jo.setValue(383, "OSM");
                if(limit != null && limit.trim().length() != 0)
                    jo.setValue(384, limit);
                if(stopLimit != null && stopLimit.trim().length() != 0)
                    jo.setValue(385, stopLimit);

                jo.setValue(391, "N");
            }
            else if("A".equals(orderType) || "R".equals(orderType))
            {
                jo.setValue(383, "TSM");
                jo.setValue(389,
                        "A".equals(orderType)?
                        "A":
                        "R");

                if(limit != null && limit.trim().length() != 0)
                    jo.setValue(385, limit);
                if(stopLimit != null && stopLimit.trim().length() != 0)
                    jo.setValue(387, stopLimit);

                jo.setValue(391, "N");
            }
        }
    }
}

    protected void readOldValuesFromXml(BaseOrder order, NodeList nl)
    {
        applyOrderValues(order, nl);
    }

    /**
     * Fields 5, 4 and 21 are not stored, since applyOrderValues derives the model fields from
     * them. Every other field is stored, and then 384 and 385 are normalized again.
     */
    protected void setOrderValue(BaseOrder order, int field, String value)
    {
        if(
            field == 5 ||
            field == 4 ||
            field == 21)
        {}
        else
        {
            order.setValue(field, value);
            checkLimitValues(order);
        }
    }

    /**
     * Passes 384 and 385 through checkConvertedLimit, so a stored 0 becomes an empty string.
     */
    protected void checkLimitValues(BaseOrder order)
    {
        final String valueLimit = checkConvertedLimit(order.getValue(384));
        final String valueLimitUpdate = checkConvertedLimit(order.getValue(385));

        order.setValue(384, valueLimit);
        order.setValue(385, valueLimitUpdate);
    }

    /**
     * Open means the status in field 1 matches none of these six statuses.
     */
    protected boolean isSimpleOrderOpen(Order order)
    {
        final CSValue status = order.get(1);
        return !(status.equals(STATUS_EXECUTED)       ||
                 status.equals(STATUS_CANCEL_TIMEOUT) ||
                 status.equals(STATUS_CANCEL_FORCED)  ||
                 status.equals(STATUS_CANCELLED)      ||
                 status.equals(STATUS_STORNO)         ||
                 status.equals(STATUS_CANCEL_REQUESTED));
    }

    /**
     * Changeable only if the order passes the status gate and at least one field, or the
     * limit/market switch, is editable.
     */
    public boolean isChangeable(BaseOrder jo)
    {
        if (isChangeableByStatusAndOrderType(jo) == false)
        {
            return false;
        }
        else
        {
            final IEditableFieldsDE fields = getEditableFields(jo);

            return (
                fields.isLimitQuotationEditable() ||
                fields.isStopQuotationEditable() ||
                fields.isStopLimitQuotationEditable() ||
                fields.isAmountEditable() ||
                fields.isValidityDateEditable() ||
                fields.isOrderModelLimitMarketSwitchAllowed()
            );
        }
    }

    /**
     * Orders that fail the status gate get the object from createEditableFields with its defaults
     * untouched. Otherwise flags are switched on according to the order model in field 383.
     */
    public IEditableFieldsDE getEditableFields(final BaseOrder jo)
    {
        EditableFieldsDE fields = createEditableFields();

        if (isChangeableByStatusAndOrderType(jo))
        {
            final String orderModel = jo.getValue(383);
            final boolean isTriggered = isTriggered(jo);
            final boolean isNotIis = !isIisStockExchange(jo.getValue(8));
            final boolean isSpecialExch = isSpecialExchange(jo.getValue(8));

            if ("M".equals(orderModel)) {
                fields.setOrderModelLimitMarketSwitchAllowed(true);
            }
            else if ("L".equals(orderModel)) {
                fields.setLimitQuotationEditable(true);
                fields.setOrderModelLimitMarketSwitchAllowed(true);
            }
            else if ("SM".equals(orderModel))
            {
                fields.setStopQuotationEditable(true);

                if (isStopLimitMarketSwitchSupported(jo))
                {
                    fields.setOrderModelLimitMarketSwitchAllowed(true);
                }
            }
            else if ("SL".equals(orderModel) && (isNotIis | isSpecialExch))
            {
                if (isTriggered == false)
                {
                    fields.setStopQuotationEditable(true);
                }
                fields.setStopLimitQuotationEditable(true);

                if (isStopLimitMarketSwitchSupported(jo))
                {
                    fields.setOrderModelLimitMarketSwitchAllowed(true);
                }
            }
            else if ("OSM".equals(orderModel) && isNotIis)
            {
                fields.setLimitQuotationEditable(true);
                fields.setStopQuotationEditable(true);
            }
            else if ("OSL".equals(orderModel) && isNotIis)
            {
                if (isTriggered == false)
                {
                    fields.setLimitQuotationEditable(true);
                    fields.setStopQuotationEditable(true);
                }
                fields.setStopLimitQuotationEditable(true);
            }
            else if ("TSM".equals(orderModel))
            {
            }
            else if ("TSL".equals(orderModel))
            {
            }

            // The amount and validity-date flags apply to every model. Both checks return false in
            // this class.
            if (isAmountChangeable(jo))
            {
                fields.setAmountEditable(true);
            }

            if (isValidityDateChangeable(jo))
            {
                fields.setValidityDateEditable(true);
            }
        }

        return fields;
    }

    private boolean isSpecialExchange(String stockExchange) {
        return "ETR".equals(stockExchange)
                || "SCO".equals(stockExchange)
                || "FRA".equals(stockExchange);
    }

    /**
     * Only ETR allows switching a stop order between limit and market.
     */
    public boolean isStopLimitMarketSwitchSupported(final BaseOrder jo)
    {
        return "ETR".equals(jo.getValue(8));
    }

    /**
     * The cast requires jo to be an Order, or a ClassCastException follows. Orders of type FC and
     * FDS orders are never changeable.
     */
    protected boolean isChangeableByStatusAndOrderType(BaseOrder jo)
    {
        return isSimpleOrderOpen((Order) jo) &&
               !"FC".equals(jo.getValue(0)) &&
               !isFDS(jo);
    }

    /**
     * Case-insensitive, unlike the exact FDS test in verifyForOrderAdd.
     */
    public boolean isFDS(BaseOrder jo)
    {
        return "FDS".equalsIgnoreCase(jo.getValue(8));
    }

    protected boolean isValidityDateChangeable(final BaseOrder jo)
    {
        return false;
    }


    protected boolean isAmountChangeable(final BaseOrder jo)
    {
        return false;
    }

    protected EditableFieldsDE createEditableFields()
    {
        return new EditableFieldsDE();
    }

    /**
     * Covers the five IIS exchanges plus OTC, BAA and TRG.
     */
    public boolean hasAllIisOrderModels(final String stockExchangeId)
    {
        return isIisStockExchange(stockExchangeId) ||
               "OTC".equals(stockExchangeId) ||
               "BAA".equals(stockExchangeId) ||
               "TRG".equals(stockExchangeId);
    }

    public boolean isIisStockExchange(final String stockExchangeId)
    {
        return "STU".equals(stockExchangeId) ||
               "MUN".equals(stockExchangeId) ||
               "SCO".equals(stockExchangeId) ||
               "FRA".equals(stockExchangeId) ||
               "ETR".equals(stockExchangeId);
    }

    /**
     * Only drafts on OTC or TRG get LIMIT_BASED in field 124. Null drafts and drafts on other
     * exchanges come back unchanged, and the same object is returned either way.
     */
    public OrderAttributes switchDraftToLongTerm(final OrderAttributes draft)
    {
        if(draft != null)
        {
            String stockExchange = draft.getValue(8);
            if(stockExchange != null)
            {
                if(stockExchange.equals("OTC") ||
                   stockExchange.equals("TRG"))
                {
                    draft.setValue(124, "LIMIT_BASED");
                }

            }
        }
        return draft;
    }
}
