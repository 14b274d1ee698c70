package com.brataza.service.core.clientcore;

import com.brataza.service.clientcore.csvalues.ICSMnemo;
import com.brataza.service.clientcore.csvalues.ICSSecurityClass;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.csvalues.ICanBeEmpty;

import java.util.Collection;

/**
 * An ISecurity describes a unique security element (bond, share, option, ...) that can be traded.
 */
public interface ISecurity extends ICanBeEmpty
{

    /**
     * get default security code
     * 
     * @return default security code
     */
    public ISecurityCode getDefaultSecurityCode();

    /**
     * get security code with codeType
     * 
     * @param codeType
     *            - type of security code
     * @return security code
     */
    public ICSSecurityCode getSecurityCode(ICSSecurityCodeType codeType);

    /**
     * @return a collection of all security codes
     */
    public Collection<ISecurityCode> getSecurityCodes();

    /**
     * get security name
     * 
     * @return security name
     */
    public ICSSecurityName getSecurityName();

    /**
     * get security class
     * 
     * @return security class
     */
    public ICSSecurityClass getSecurityClass();

    /**
     * Used for display / legacy purposes
     */
    public ICSMnemo getMnemo();

    /**
     * Tells, if this security object is detailed enough for trading purpose or just a workaround
     * @return true, if only a few details of the security is filled, else false
     */
    public boolean istLightWeight();

    /**
     * Tells, if this security object is really existing and tradable or just a workaround in perspective of
     * warrants.
     * @return true, if the security is tradable, else false.
     */
    public boolean isTradable();

    /**
     * equals method depending on security classification/type
     * 
     * @param o Object
     * @return true if security objects are equal
     */
    public boolean equals(Object o);
    
    /**
     * Method to get fill depth of security details
     * @return detail depth
     */
    ISecurityDetailDepth getDetailDepth();
    
    /**
     * Check whether the security class has to be determined and guesses the class dependant on stockExchangeCode and securityName
     */
    public void checkAndGuessType();

}
