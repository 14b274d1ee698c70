package com.brataza.mdal.backend;

/**
 * Plain mutable holder, and all fields start null. It has no equals or hashCode, so two keys with
 * the same values count as different map or set entries. Null or empty class and exchange are
 * treated as "*" by MdalSubscriptionController.
 */
public class MdalQuoteKeyImpl implements MdalQuoteKey
{
    private String securityClass;
    private String securityCode;
    private String stockExchangeId;
    private String securityCodeType;
    
    /**
     * Returns the securityClass.
     * @return String
     */
    public String getSecurityClass()
    {
        return securityClass;
    }

    /**
     * Sets the securityClass.
     * @param securityClass The securityClass to set
     */
    public void setSecurityClass(String securityClass)
    {
        this.securityClass = securityClass;
    }

    /**
     * Returns the securityCode.
     * @return String
     */
    public String getSecurityCode()
    {
        return securityCode;
    }

    /**
     * Sets the securityCode.
     * @param securityCode The securityCode to set
     */
    public void setSecurityCode(String securityCode)
    {
        this.securityCode = securityCode;
    }

    /**
     * Returns the securityCodeType.
     * @return String
     */
    public String getSecurityCodeType()
    {
        return securityCodeType;
    }

    /**
     * Sets the securityCodeType.
     * @param securityCodeType The securityCodeType to set
     */
    public void setSecurityCodeType(String securityCodeType)
    {
        this.securityCodeType = securityCodeType;
    }

    /**
     * Returns the stockExchangeId.
     * @return String
     */
    public String getStockExchangeId()
    {
        return stockExchangeId;
    }

    /**
     * Sets the stockExchangeId.
     * @param stockExchangeId The stockExchangeId to set
     */
    public void setStockExchange(String stockExchangeId)
    {
        this.stockExchangeId = stockExchangeId;
    }

}
