package com.brataza.service.bm.marketdata.securityinfo;

import com.brataza.brokerage.startrader.businessmodel.CSObjectsSet;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.ISecurityDataWithExchange;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.util.Collection;

/**
 * Provides creation of the {@link SecurityInfo} objects and requests for them.
 */
public interface ISecurityInfoManager {

    /**
     * The parameter order is exchange, type, code. IQuoteKeyFactory takes the security code first
     * and the exchange last, so check the order when passing values between the two.
     */
    public ISecurityData createSecurityData(String exchangeID, String securityCodeType, String securityCode);

    public ISecurityData createSecurityData(CSObjectsSet securityBuzzwordSet);

    public ISecurityData createSecurityData(CSValue exchangeID, CSValue securityCodeType, CSValue securityCode);

    public ISecurityData createSecurityData();

    public ISecurityDataWithExchange createSecurityDataWithExchange(ISecurityData securityData, CSValue stockex);

    /**
     * Returns the security info for the given security data.
     *
     * @param level the info level to fill
     * @return info object
     */
    public SecurityInfo getSecurityInfo(ISecurityData securityData, int level);

    /**
     * Create the security info objects. Does not do any requests for information,
     * don't mistake it for getSecurityInfo.
     */
    public SecurityInfo createSecurityInfo(boolean isdone);

    /**
     * Requests the security info asynchronously; the result is passed to the callback.
     */
    public void requestSecurityInfo(ISecurityData securityData, ISecurityInfoCallback callback, int level);

    /**
     * Sets the processor mode used for security info requests.
     */
    public void setSecurityInfoProccesorMode(String flavour);

    /**
     * Requests the security infos for all given security data.
     */
    public void requestSecurityInfos(Collection<ISecurityData> securityDataList, Collection callbacks, int level);

    /**
     * @param type
     * @param val
     * @param securityInfoArr
     */
    public void putSecurityInfo(String type, String val, SecurityInfo securityInfoArr);

    public SecurityInfo getFromCacheOrCreate(ISecurityData securityData);

    /**
     * Looks only in the cache. getFromCacheOrCreate and getSecurityInfo are the ways to obtain an
     * info that is not cached yet.
     */
    public SecurityInfo lookupCache(ISecurityData securityData);

    /**
     * Looks up the cache by plain code and exchange strings, without a security code type.
     */
    public SecurityInfo lookupCache(String securityCode, String stockExchangeCode);

    /**
     * Copies the cached data into the given security info.
     *
     * @param isolatedSecurityCodeArr
     */
    public void copyCachedSecurityInfoFrom(SecurityInfo isolatedSecurityCodeArr);

    /**
     * Clears any statically held state.
     */
    public void clearStatic();

    /**
     * Returns a whole SecurityInfo, not the class value. Read the class from it with
     * SecurityInfo.getSecurityClass.
     */
    public SecurityInfo getSecurityClass(ISecurityData securityData);

}
