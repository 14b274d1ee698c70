package com.brataza.service.core.clientcore;

import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

import java.util.List;

/**
 * Common interface for security factory. The factory is defined to have default policies with the security code type
 * and fill depth. Multiple return types can be defined which is useful for all security use cases.
 */
public interface ISecurityFactory<S extends ISecurity>
{
    /**
     * Retrieves a security by alphanumeric security code. The security code type is set to the internationally accepted
     * standard type (=same as getSecurity(String code)). See {@link #getSecurity(String)}.
     * 
     * @param securityCode
     *            security code (alphanumeric)
     * @param myTraderSearchDetailDepth
     *            request depth
     * 
     * @return ISecurity containing the required security Information,
     *         null if the security was not found.
     */
    public S getSecurity(String securityCode, ISecurityDetailDepth myTraderSearchDetailDepth);
    
    /**
     * Retrieves a security by alphanumeric security Code. The security code type is set to the internationally accepted
     * standard type
     * (=same as getSecurity(ICSSecurityCode code))
     * See {@link #getSecurity(ICSSecurityCode code)}
     * 
     * @param securityCode
     *            the security code
     * @param depth
     *            request depth
     * 
     * @return ISecurity containing the required security Information,
     *         null if the security was not found.
     */
    public S getSecurity(ICSSecurityCode securityCode, ISecurityDetailDepth depth);
    
    /**
     * Retrieves a security by alphanumeric security Code
     * 
     * @param securityCode
     *            the security Code
     * @param securityCodeType the code type
     * @param depth
     *            request depth
     * 
     * @return ISecurity containing the required security Information,
     *         null if the security was not found.
     */
    public S getSecurity(ICSSecurityCode securityCode, ICSSecurityCodeType securityCodeType, ISecurityDetailDepth depth);
    
    /**
     * Retrieves a security by alphanumeric security Code
     * 
     * @param securityCode
     *            the security code (alphanumeric)
     * @param securityCodeType
     *            the security code type
     * @param depth
     *            request depth
     * 
     * @return ISecurity containing the required security Information,
     *         null if the security was not found.
     * 
     * @throws ValueNotSupportedException
     *             thrown if securityCodeType is not supported
     */
    public S getSecurity(String securityCode, String securityCodeType, ISecurityDetailDepth depth)
            throws ValueNotSupportedException;
    
    /**
     * Retrieves a security by alphanumeric security Code
     * 
     * @param securityCode
     *            the security code (alphanumeric)
     * @param securityCodeType
     *            the security code type
     * @param stockExchange
     *            the stock exchange on which the trade is triggered
     * @param depth
     *            request depth
     * 
     * @return ISecurity containing the required security Information,
     *         null if the security was not found.
     * 
     * @throws ValueNotSupportedException
     *             thrown if securityCodeType is not supported
     */
    public S getSecurity(String securityCode, String securityCodeType, String stockExchange, ISecurityDetailDepth depth)
            throws ValueNotSupportedException;
    
    /**
     * Retrieves a security by alphanumeric security Code
     * 
     * @param isin
     *            the ISIN of the security
     * @param depth
     *            request depth
     * 
     * @return ISecurity containing the required security Information,
     *         null if the security was not found.
     */
    public S getSecurity(ICSSecurityIsin isin, ISecurityDetailDepth depth);
    
    /**
     * Retrieves a security by alphanumeric security Code. The security code type is set to the internationally accepted
     * standard type at full (!) depth
     * (=same as getSecurity(ICSSecurityCode code))
     * See {@link #getSecurity(ICSSecurityCode code)}
     * 
     * @param securityCode
     *            the security Code
     * 
     * @return ISecurity - containing the required security Information,
     *         null if the security was not found.
     */
    public S getSecurity(String securityCode);
    
    /**
     * Retrieves a security by alphanumeric security Code. The security code type is set to the internationally accepted
     * standard type at full (!) depth
     * (=same as getSecurity(String code))
     * See {@link #getSecurity(String code)}
     * 
     * @param securityCode
     *            an ICSSecurityCode containing the security Code
     * 
     * @return ISecurity - containing the required security Information,
     *         null if the security was not found.
     */
    public S getSecurity(ICSSecurityCode securityCode);
    
    /**
     * Retrieves a security by alphanumeric security Code.
     * Use the default depth for the project.
     * 
     * @param securityCode
     *            the security Code
     * @param securityCodeType the code type
     * 
     * @return ISecurity - containing the required security Information,
     *         null if the security was not found.
     */
    public S getSecurity(ICSSecurityCode securityCode, ICSSecurityCodeType securityCodeType);
    
    /**
     * Retrieves a security by alphanumeric security Code.
     * Use the default depth for the project.
     * 
     * @param securityCode the security code (alphanumeric)
     * @param securityCodeType the code type
     * 
     * @return ISecurity - containing the required security Information,
     *         null if the security was not found.
     * 
     * @throws ValueNotSupportedException
     *             thrown if securityCodeType is not supported
     */
    public S getSecurity(String securityCode, String securityCodeType)
            throws ValueNotSupportedException;
    
    /**
     * Retrieves a security by isin
     * 
     * @param isin
     *            an ICSSecurityIsin containing the isin of the security
     * 
     * @return ISecurity - containing the required security Information,
     *         null if the security was not found.
     */
    public S getSecurity(ICSSecurityIsin isin);
    
    /**
     * Returns the security code type
     * 
     * @return the default ICSSecurityCodeType
     */
    public ICSSecurityCodeType getDefaultSecurityCodeType();
    
    /**
     * find securities
     * 
     * @param criteria
     *            search criteria
     * 
     * @return list of search results
     */    
    public List<ISearchResult> findSecurity(ISecuritySearchCriteria criteria);
    
    /**
     * Create instance of a security
     *
     * @return instance of a security
     */    
    public ISecurity createSecurity();
}
