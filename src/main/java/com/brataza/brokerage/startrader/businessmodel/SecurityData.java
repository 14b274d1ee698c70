package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

/**
 * A simple data bean for a temporary security code
 */
public class SecurityData extends CSObjectsSetImpl implements ISecurityData
{

    /**
     * Attribute ids: security code, security code type, security class, mnemo
     */
    public static final int[] FIELDS = {56, 57, 105, 265};

    /**
     * Registers the four attribute ids of FIELDS; their values stay unset until a setter or
     * copyFrom fills them.
     */
    public SecurityData()
    {
        this.initFields(SecurityData.FIELDS, false);
    }
    /**
     * The copy constructor.
     * 
     * @param values
     *            values to set.
     */
    public SecurityData(CSObjectsSet values)
    {
        super();
        // The fields are registered before copyFrom runs, so the copy is made into an object that
        // already holds all four ids.
        this.initFields(SecurityData.FIELDS, false);
        this.copyFrom(values);

    }

    /**
     * The values constructor.
     * 
     * @param securityCode
     *            the security code
     * @param securityCodeType
     *            the security code type
     * @param securityClass
     *            the security class
     */
    public SecurityData(String securityCode, String securityCodeType, String securityClass)
    {
        // This constructor calls no initFields; it sets only code, type and class, so mnemo (265)
        // is left unset.
        this.setSecurityCode(securityCode);
        this.setSecurityCodeType(securityCodeType);
        this.setSecurityClass(securityClass);
    }

    public SecurityData(CSValue securityCode, CSValue securityCodeType, CSValue securityClass)
    {
        // The CSValue objects are stored under their ids through set, not converted through the
        // String setters.
        this.set(56, securityCode);
        this.set(57, securityCodeType);
        this.set(105, securityClass);
    }

    
    /**
     * Gets the security code type
     * 
     * @return security code type
     */
    @Override
    public String getSecurityCodeType()
    {
        return this.getValue(57);
    }

    /**
     * Gets the security code
     * 
     * @return security code
     */
    @Override
    public String getSecurityCode()
    {
        return this.getValue(56);
    }
    
    public String getMnemo()
    {
        return this.getValue(265);
    }
    
    /**
     * Gets the security class
     * 
     * @return security class
     */
    @Override
    public String getSecurityClass()
    {
        return this.getValue(105);
    }

    /**
     * Sets the security code
     * 
     * @param securityCode
     */
    public void setSecurityCode(String securityCode)
    {
        this.setValue(56, securityCode);
    }

    /**
     * Sets the security code type
     * 
     * @param securityCodeType
     */
    public void setSecurityCodeType(String securityCodeType)
    {
        this.setValue(57, securityCodeType);
    }

    /**
     * Sets the security class
     * 
     * @param securityClass
     */
    public void setSecurityClass(String securityClass)
    {
        this.setValue(105, securityClass);
    }
    
    public void setMnemo(String value)
    {
        this.setValue(265, value);
    }

    
    /**
     * Takes a guess for the type, if no type was set.
     */
    @Override
    public void checkAndGuessType()
    {
        String type = this.getSecurityCodeType();
        // Only a null or empty type is replaced; a type already set is kept even if it does not
        // fit the code.
        if (type == null || type.length() == 0)
        {
            ATCodeTypes codeTypes = OSGiServices.get(ATCodeTypes.class);

            // The guess is derived from the security code alone.
            this.setSecurityCodeType(codeTypes.guessSecurityCodeType(this.getSecurityCode()));
        }
    }

    /**
     * Gets a quote key object for the security
     * 
     * @param exchangeId
     *            the exchange id value
     * @return quote key object for the security
     */
    public IQuoteKey getQuoteKey(ICSValue exchangeId)
    {
        IQuoteKeyFactory factory = OSGiServices.get(IQuoteKeyFactory.class);
        // The quote key uses only code (56) and type (57) plus the given exchange; class and mnemo
        // do not take part.
        return factory.getQuoteKey(this.get(56), this.get(57),
                exchangeId);
    }

    /**
     * checks if the security code type is one of ATCodeTypes.PROVIDER_TYPES
     * 
     * @return true if provider type
     */
    public boolean isProviderSecurityCodeType()
    {
        String type = this.getSecurityCodeType();

        // A null type is never a provider type; matching uses equals, so it is exact and
        // case-sensitive.
        if (type != null)
        {
            for (int i = 0; i < ATCodeTypes.PROVIDER_TYPES.length; i++)
            {
                if (ATCodeTypes.PROVIDER_TYPES[i].equals(type))
                {
                    return true;
                }
            }
        }

        return false;

    }

}
