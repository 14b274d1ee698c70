/*
 * Abstract order value object that keeps each order attribute as a typed client-side value in a
 * private field and exposes it through the getters and setters of IOrder and IOrderAll. The
 * setters only assign, with no checks and no copying, so every field stays null until a caller
 * sets it, and later reads return whatever reference was stored last. The order's identity comes
 * from its order number, because getUniqueId delegates to getOrderNo. getPreferedQuoteKey combines
 * the security from getSecurity with the stored stock exchange id to look up a quote key through
 * the IQuoteKeyFactory service. toString dumps all fields, one per line, for diagnostics.
 */
package com.brataza.impl.bm.orderinfo;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.bm.orders.IOrderAll;
import com.brataza.service.clientcore.csvalues.ICSClearingAccount;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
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

/**
 * Order class for handling orders.
 * 
 */
public abstract class Order implements IOrder, IOrderAll {

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#getExecutedAmount()
     */
    @Override
    public ICSOrderExecutedAmount getExecutedAmount() {
        // Returns the stored reference as is, or null if setExecutedAmount was never called; every
        // getter in this class behaves the same way, with no defaults and no copies.
        return executedAmount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#getStopQuotation()
     */
    @Override
    public ICSStopQuotation getStopQuotation() {
        return stopQuotation;
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#getAmount()
     */
    @Override
    public ICSOrderAmount getAmount() {
        return amount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#getLimitQuotation()
     */
    @Override
    public ICSLimitQuotation getLimitQuotation() {
        return limitQuotation;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#getOrderModel()
     */
    @Override
    public ICSOrderModel getOrderModel() {
        return orderModel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#getOrderType()
     */
    @Override
    public ICSOrderType getOrderType() {
        return orderType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#getStatus()
     */
    @Override
    public ICSOrderStatus getStatus() {
        return status;
    }

    /**
     * The order number serves as unique id.
     */
    public Object getUniqueId() {
        // Goes through getOrderNo rather than reading the field, so a subclass that overrides
        // getOrderNo also changes the unique id. An order whose number was never set yields null
        // here.
        return getOrderNo();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#getDepotNo()
     */
    @Override
    public ICSDepotNo getDepotNo() {
        return depotNo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#getOrderNo()
     */
    @Override
    public ICSOrderNumber getOrderNo() {
        return orderNo;
    }

    /**
     * Quote key of the security's default code at the order's stock exchange.
     */
    public IQuoteKey getPreferedQuoteKey() {
        // Builds the key from two inputs: the default security code of getSecurity() and the
        // stored stock exchange id. The factory is fetched through OSGiServices on every call and
        // nothing is cached, so the result follows later setStockExchange calls. If
        // setStockExchange was never called, null is passed on to the factory.
        return OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(this.getSecurity().getDefaultSecurityCode(),
                this.getStockExchange());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#getStockExchange()
     */
    @Override
    public ICSStockExchangeId getStockExchange() {
        // Returns only the id; the matching display name is held separately in stockExchangeName.
        return stockExchange;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#getStockExchangeName()
     */
    @Override
    public ICSStockExchangeName getStockExchangeName() {
        return stockExchangeName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#getValidityDate()
     */
    @Override
    public ICSOrderValidityDate getValidityDate() {
        return validityDate;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#getClearingAccount()
     */
    @Override
    public ICSClearingAccount getClearingAccount() {
        // Reads the field through this., the same as the other getters read their fields; there is
        // no fallback value.
        return this.clearingAccount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#setOrderModel(com.brataza.service.clientcore.csvalues.ICSOrderModel)
     */
    @Override
    public void setOrderModel(ICSOrderModel orderModel) {
        // Plain assignment without validation: null is accepted and clears the value, and the
        // given reference is stored rather than copied.
        this.orderModel = orderModel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#setStockExchange(com.brataza.service.clientcore.csvalues.ICSStockExchangeId)
     */
    @Override
    public void setStockExchange(ICSStockExchangeId stockExchange) {
        // Only the id is stored here, and stockExchangeName is not updated with it, so a caller
        // that changes the exchange must also call setStockExchangeName to keep the two
        // consistent. The id is what getPreferedQuoteKey uses.
        this.stockExchange = stockExchange;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#setStockExchangeName(com.brataza.service.clientcore.csvalues. ICSStockExchangeName)
     */
    @Override
    public void setStockExchangeName(ICSStockExchangeName stockExchangeName) {
        // Kept independent of the stock exchange id; nothing in this class derives one from the
        // other.
        this.stockExchangeName = stockExchangeName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#setAmount(com.brataza.service.clientcore.csvalues. ICSOrderAmount)
     */
    @Override
    public void setAmount(ICSOrderAmount amount) {
        this.amount = amount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#setLimitQuotation(com.brataza.service.clientcore.csvalues. ICSLimitQuotation)
     */
    @Override
    public void setLimitQuotation(ICSLimitQuotation limitQuotation) {
        this.limitQuotation = limitQuotation;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#setOrderType(com.brataza.service.clientcore.csvalues. ICSOrderType)
     */
    @Override
    public void setOrderType(ICSOrderType orderType) {
        this.orderType = orderType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#setStatus(com.brataza.service.clientcore.csvalues. ICSOrderStatus)
     */
    @Override
    public void setStatus(ICSOrderStatus status) {
        // The status is replaced as given; no transition between statuses is checked here.
        this.status = status;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#setDepotNo(com.brataza.service.clientcore.csvalues.ICSDepotNo)
     */
    @Override
    public void setDepotNo(ICSDepotNo depotNo) {
        this.depotNo = depotNo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#setOrderNo(com.brataza.service.clientcore.csvalues. ICSOrderNumber)
     */
    @Override
    public void setOrderNo(ICSOrderNumber orderNo) {
        // Changing the number also changes getUniqueId, so an order already stored under its
        // unique id stays under the old key after this call.
        this.orderNo = orderNo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#setValidityDate(com.brataza.service.clientcore.csvalues. ICSOrderValidityDate)
     */
    @Override
    public void setValidityDate(ICSOrderValidityDate validityDate) {
        this.validityDate = validityDate;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#setExecutedAmount(com.brataza.service.clientcore.csvalues. ICSOrderExecutedAmount)
     */
    @Override
    public void setExecutedAmount(ICSOrderExecutedAmount executedAmount) {
        // The executed amount is stored apart from amount, and no relation between the two, such
        // as the executed part being at most the total, is enforced here.
        this.executedAmount = executedAmount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#setStopQuotation(com.brataza.service.clientcore.csvalues. ICSStopQuotation)
     */
    @Override
    public void setStopQuotation(ICSStopQuotation stopQuotation) {
        // Sets only the stop quotation; the stop limit quotation is a separate field with its own
        // setter.
        this.stopQuotation = stopQuotation;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#getStopLimitQuotation()
     */
    @Override
    public ICSStopLimitQuotation getStopLimitQuotation() {
        return stopLimitQuotation;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#setStopLimitQuotation(com.brataza.service.clientcore. csvalues.ICSStopLimitQuotation)
     */
    @Override
    public void setStopLimitQuotation(ICSStopLimitQuotation value) {
        // Assigns stopLimitQuotation, which is distinct from stopQuotation; the parameter is named
        // value here, as it is in setTSLimit.
        stopLimitQuotation = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setClearingAccount(ICSClearingAccount clearingAccount) {
        this.clearingAccount = clearingAccount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#getTSLimit()
     */
    @Override
    public ICSTSLimit getTSLimit() {
        // tsLimit is a separate field from limitQuotation, and toString prints it under the label
        // tsLimit.
        return tsLimit;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#setTSLimit(com.brataza.service.clientcore.csvalues. ICSTSLimit)
     */
    @Override
    public void setTSLimit(ICSTSLimit value) {
        tsLimit = value;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#getOrderExecutionDate()
     */
    @Override
    public ICSOrderExecutionDate getOrderExecutionDate() {
        return orderExecutionDate;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#setOrderExecutionDate(com.brataza.service.clientcore. csvalues.ICSOrderExecutionDate)
     */
    @Override
    public void setOrderExecutionDate(ICSOrderExecutionDate orderExecutionDate) {
        // Date and time of execution are kept in two fields, and neither setter updates the other.
        this.orderExecutionDate = orderExecutionDate;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#getOrderExecutionTime()
     */
    @Override
    public ICSOrderExecutionTime getOrderExecutionTime() {
        return orderExecutionTime;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.service.bm.orders.IOrderAll#setOrderExecutionTime(com.brataza.service.clientcore. csvalues.ICSOrderExecutionTime)
     */
    @Override
    public void setOrderExecutionTime(ICSOrderExecutionTime orderExecutionTime) {
        this.orderExecutionTime = orderExecutionTime;
    }

    /**
     * The four accessors that follow for the trailing fields and the order supplement use the same
     * pattern as the rest: a plain read of the field with no default.
     */
    @Override
    public ICSTrailingDistance getTrailingDistance() {
        return trailingDistance;
    }

    @Override
    public ICSTrailingNotation getTrailingNotation() {
        return trailingNotation;
    }

    @Override
    public ICSTrailingLimitTolerance getTrailingLimitTolerance() {
        return trailingLimitTolerance;
    }

    @Override
    public ICSOrderSupplement getOrderSupplement() {
        return orderSupplement;
    }

    /**
     * The matching setters below only assign and accept null, like every other setter in this
     * class.
     */
    @Override
    public void setTrailingDistance(ICSTrailingDistance trailingDistance) {
        this.trailingDistance = trailingDistance;
    }

    @Override
    public void setTrailingNotation(ICSTrailingNotation trailingNotation) {
        this.trailingNotation = trailingNotation;
    }

    @Override
    public void setTrailingLimitTolerance(ICSTrailingLimitTolerance trailingLimitTolerance) {
        this.trailingLimitTolerance = trailingLimitTolerance;
    }

    @Override
    public void setOrderSupplement(ICSOrderSupplement orderSupplement) {
        this.orderSupplement = orderSupplement;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Builds a multi-line dump: a header line Order, then one name=value line per field, each
        // ending in a newline. StringBuilder.append(Object) writes null for unset fields, so an
        // order with only its number set prints that number on the orderNo line and null on every
        // other line.
        StringBuilder sb = new StringBuilder();

        sb.append("Order").append("\n");
        sb.append("amount=").append(amount).append("\n");
        sb.append("limitQuotation=").append(limitQuotation).append("\n");
        sb.append("orderModel=").append(orderModel).append("\n");
        sb.append("orderType=").append(orderType).append("\n");
        sb.append("status=").append(status).append("\n");
        sb.append("depotNo=").append(depotNo).append("\n");
        sb.append("orderNo=").append(orderNo).append("\n");
        sb.append("orderExecutionDate=").append(this.orderExecutionDate).append("\n");
        sb.append("orderExecutionTime=").append(this.orderExecutionTime).append("\n");

        // The labels do not always match the field names: stockExchange is printed as
        // stockExchangeId, and trailingLimitTolerance below is printed as trailingTolerance, which
        // matters when searching logs.
        sb.append("stockExchangeId=").append(stockExchange).append("\n");
        sb.append("stockExchangeName=").append(stockExchangeName).append("\n");
        sb.append("validityDate=").append(validityDate).append("\n");
        sb.append("executedAmount=").append(executedAmount).append("\n");
        sb.append("stopQuotation=").append(stopQuotation).append("\n");
        sb.append("trailingDistance=").append(trailingDistance).append("\n");
        sb.append("trailingTolerance=").append(trailingLimitTolerance).append("\n");
        sb.append("trailingNotation=").append(trailingNotation).append("\n");
        sb.append("stopLimitQuotation=").append(stopLimitQuotation).append("\n");

        // Each value is rendered through its own toString, so the text on each line depends on the
        // value classes.
        sb.append("clearingAccount=").append(clearingAccount).append("\n");
        sb.append("tsLimit=").append(this.tsLimit).append("\n");
        sb.append("orderSupplement=").append(this.orderSupplement).append("\n");

        // The returned text always ends with a newline after the tsLimit and orderSupplement
        // lines.
        return sb.toString();
    }

    /**
     * The fields are declared after the methods and have no initializers, so every value starts
     * null. All 21 are private and are assigned only by the setters above.
     */
    private ICSOrderAmount amount;
    private ICSLimitQuotation limitQuotation;
    private ICSOrderModel orderModel;
    private ICSOrderType orderType;
    private ICSOrderStatus status;
    private ICSDepotNo depotNo;
    /**
     * The source of getUniqueId, so this field also serves as the order's identity.
     */
    private ICSOrderNumber orderNo;
    private ICSOrderExecutionDate orderExecutionDate;
    private ICSOrderExecutionTime orderExecutionTime;
    /**
     * Combined with the security's default code in getPreferedQuoteKey.
     */
    private ICSStockExchangeId stockExchange;
    private ICSStockExchangeName stockExchangeName;
    private ICSOrderValidityDate validityDate;
    private ICSOrderExecutedAmount executedAmount;
    private ICSStopQuotation stopQuotation;
    private ICSStopLimitQuotation stopLimitQuotation;
    private ICSClearingAccount clearingAccount;
    private ICSTSLimit tsLimit;
    private ICSTrailingDistance trailingDistance;
    private ICSTrailingLimitTolerance trailingLimitTolerance;
    private ICSTrailingNotation trailingNotation;
    private ICSOrderSupplement orderSupplement;
}
