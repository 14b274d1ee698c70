package com.brataza.impl.core.clientcore;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityParameters;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityParametersImpl;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;
import com.brataza.brokerage.startrader.businessmodel.SearchType;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.clientcore.csvalues.ICSSecurityClass;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.clientcore.ISearchResult;
import com.brataza.service.core.clientcore.ISecurity;
import com.brataza.service.core.clientcore.ISecurityCode;
import com.brataza.service.core.clientcore.ISecurityDetailDepth;
import com.brataza.service.core.clientcore.ISecurityFactory;
import com.brataza.service.core.clientcore.ISecuritySearchCriteria;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.osgi.framework.BundleContext;

/**
 * Base Singelton-Factory for retrieving Instances of {@link ISecurity} objects.
 * 
 *
 * @param <S> The Type of security
 */
public abstract class SecurityFactory<S extends ISecurity> extends AbstractOSGiService implements ISecurityFactory<S> {

    /** Creates a logger for the container.  */
    static Logger logger = Logger.getLogger(SecurityFactory.class.getName());

    /** Static Instance holder */
    protected static ISecurityFactory<ISecurity> _instance = null;

    /** Cache for all created Instances */
    protected Hashtable<String, SecurityWithTimeStemp> _cache = new Hashtable<String, SecurityWithTimeStemp>();

    /** Expiration period for the stored securities within the _cache.  */
    protected static long _expirationPeriod;

    /** Milliseconds in one hour */
    public static final long ONE_HOUR = 60 * 60 * 1000L;

    /** Milliseconds in day */
    public static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected void initService(BundleContext pContext) {
        // The factory starts only once the value factory, the security info manager and the
        // configuration service are available, because every lookup path below fetches them from
        // OSGiServices.
        setRequiredServices(new Class[] { ICSValueFactory.class, ISecurityInfoManager.class, IConfigurationService.class });
        setProvidedServices(new Class[] { ISecurityFactory.class });
    }

    /**
     * {@inheritDoc}
     */
    protected void loadService() {
        super.loadService();
        // The period is static, so all factories share the value loaded last. It is in
        // milliseconds and defaults to ONE_DAY, 86,400,000, which fits in an int. Until this runs
        // it is 0, and every cached entry counts as expired.
        _expirationPeriod = OSGiServices.get(IConfigurationService.class).getBaseInt(
                "bm", "securityInfo.cacheExpiration", (int) ONE_DAY);
    }

    /**
     * {@inheritDoc}
     */
    public S getSecurity(String pSecurityCode, ISecurityDetailDepth securityDetailDepth) {
        try {
            // Any failure, including a code value the value factory rejects, is logged and turned
            // into null rather than thrown.
            return getSecurity(OSGiServices.get(IGenericCSValueFac.class).get(
                    ICSSecurityCode.class, pSecurityCode), securityDetailDepth);
        } catch (Exception e) {
            logger.log(1, e);
        }
        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    public S getSecurity(ICSSecurityCode pSecurityCode, ISecurityDetailDepth securityDetailDepth) {
        ISecurity securityInternal = null;
		try {
			// No type is given, so one is guessed from the code before the cache key is built.
			String pSecurityCodeTypeValue = OSGiServices.get(ATCodeTypes.class)
			.guessSecurityCodeType(pSecurityCode);

			ICSSecurityCodeType pSecurityCodeType = OSGiServices.get(ICSValueFactory.class).
				get(ICSSecurityCodeType.class, pSecurityCodeTypeValue); 
	
			securityInternal = getFromCaches(new SecurityCode(pSecurityCode, pSecurityCodeType),
                    securityDetailDepth);
	
			if (securityInternal != null) {
			    return (S) securityInternal;
			}

			// On a server miss this overload returns null. It has no fallback to the security info
			// manager or to a lightweight security.
			securityInternal = fetchSecurityFromServer(pSecurityCode);
		} catch (Exception e) {
			logger.log(1, e);
		}
        return (S) securityInternal;
    }

    /**
     * {@inheritDoc}
     */
    public S getSecurity(String pSecurityCodeValue, String pSecurityCodeTypeSystemValue, ISecurityDetailDepth securityDetailDepth) throws ValueNotSupportedException {
    	return getSecurity(OSGiServices.get(IGenericCSValueFac.class).get(
                ICSSecurityCode.class, pSecurityCodeValue), OSGiServices.get(ICSValueFactory.class).
                get(ICSSecurityCodeType.class, pSecurityCodeTypeSystemValue), securityDetailDepth);
    }

    
    /**
     * {@inheritDoc}
     */
    public S getSecurity(ICSSecurityCode pSecurityCode, ICSSecurityCodeType pSecurityCodeType, ISecurityDetailDepth securityDetailDepth) {
    	ISecurity securityInternal = null;
    	try {
		    // A type is guessed only when the caller gave none and there is a code to guess from.
		    // A failed guess keeps the empty type and carries on.
		    if (CSValueHelper.checkForEmpty(pSecurityCodeType)
		            && !CSValueHelper.checkForEmpty(pSecurityCode)) {
		        try {
		            String pSecurityCodeTypeValue = OSGiServices.get(
		                    ATCodeTypes.class).guessSecurityCodeType(pSecurityCode);
		
		            pSecurityCodeType = OSGiServices.get(
		                    ICSValueFactory.class).get(ICSSecurityCodeType.class,
		                    pSecurityCodeTypeValue);
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		    }
		
		    // An unusable code makes getFromCaches return a new blank security, and that blank
		    // security is returned here.
		    securityInternal = getFromCaches(new SecurityCode(pSecurityCode, pSecurityCodeType),
		            securityDetailDepth);
		
		    if (securityInternal != null) {
		        return (S) securityInternal;
		    }
	
	    	securityInternal = getSecurityFromServer(pSecurityCode, pSecurityCodeType);
		} catch (Exception e) {
			logger.log(1, e);
		}

        // This is also reached after an exception above, because securityInternal stays null. The
        // fallbacks run in order: the security info manager with the given type, then with a
        // guessed type, then a lightweight security built from the code alone.
        if (securityInternal == null) {
            logger.log(2, "Getting SecurityInfo from old: " + pSecurityCode
                    + " - " + pSecurityCodeType);
            securityInternal = getSecurityFromOld(pSecurityCode, pSecurityCodeType);
            
            if (securityInternal == null) {
                logger.log(2, "Getting SecurityInfo from old... " + pSecurityCode
                        + " - " + null);
                securityInternal = getSecurityFromOld(pSecurityCode, null);
            }

            if (securityInternal == null) {
                securityInternal = createLightweightSecurity(pSecurityCode);

                if (securityInternal == null) { // something is wrong with the security code, only backoffice knows
                    // This is thrown outside the try, so unlike the other failures here it reaches
                    // the caller.
                    throw new RuntimeException("no security info found..." + pSecurityCode);
                }
            }
        }

        return (S) securityInternal;
    }

    /**
     * {@inheritDoc}
     */
    public S getSecurity(String pSecurityCodeValue, String pSecurityCodeType, String pName,
            ISecurityDetailDepth securityDetailDepth) throws ValueNotSupportedException {

        // try the caches 1st
        ISecurityCode securityCode = new SecurityCode(pSecurityCodeValue, pSecurityCodeType);
        ISecurity security = getFromCaches(securityCode, securityDetailDepth);
        if (security != null) {
            return (S) security;
        }

        // you requested only a Security Name, other fields may be null
        if (ISecurityDetailDepth.NAME.includes(securityDetailDepth)) {
            // The name-only security is built from the caller's values without a server call and
            // is never cached, so every such request builds it again. If building fails, the
            // server fetch below runs instead.
            try {
	
	            Security securityInternal = (Security) createSecurity();
	            securityInternal.setSecurityName(OSGiServices.get(
	                    ICSValueFactory.class).get(ICSSecurityName.class, pName));
	            securityInternal.setDefaultSecurityCode(securityCode);
	            List<ISecurityCode> codes = new LinkedList<ISecurityCode>();
	            codes.add(securityCode);
	            securityInternal.setSecurityCodes(codes);
	            securityInternal.setDetailDepth(ISecurityDetailDepth.NAME);
	            return (S) securityInternal;
            } catch (Exception e) {
            	logger.log(1, e);
            }
        }

        // Only the code value goes to the server search.
        return fetchSecurityFromServer(securityCode.getSecurityCode());
    }

    /**
     * Creates Lightweight {@link ISecurity} only for a {@link ISecurityCode}. 
     * 
     * @param pSecurityCode {@link ICSSecurityCode}
     * @return new {@link ISecurity}
     */
    private S createLightweightSecurity(ICSSecurityCode pSecurityCode) {
        // The type is guessed from the value alone. The result is marked lightweight with SIMPLE
        // depth and is not cached. A null return makes the caller throw.
        Security securityInternal = (Security) createSecurity();
        String securityCodeType = OSGiServices.get(ATCodeTypes.class)
                .guessSecurityCodeType(pSecurityCode.getValue());
        try {
            SecurityCode securityCode = new SecurityCode(pSecurityCode.getValue(), securityCodeType);
            securityInternal.setDefaultSecurityCode(securityCode);
            List<ISecurityCode> codes = new LinkedList<ISecurityCode>();
            codes.add(securityCode);
            securityInternal.setSecurityCodes(codes);
        } catch (Exception e) {
        	logger.log(1, e);
        	return null;
        }
        securityInternal.markAsLightWeighted(true);
        securityInternal.setDetailDepth(ISecurityDetailDepth.SIMPLE);
        return (S) securityInternal;
    }

    /**
     * <b>OLD</b>. Return a  {@link ISecurity} which must have set a valid <code>SecurityName</code> value.
     * 
     * @param pSecurityCode
     *            Valid {@link ICSSecurityCode}
     * @param pSecurityCodeType
     *            Valid {@link ICSSecurityCodeType}
     * 
     * @return {@link ISecurity}
     */
    protected S getSecurityFromOld(ICSSecurityCode pSecurityCode, ICSSecurityCodeType pSecurityCodeType) {
        Object security = null;
        String securityCodeTypeStr;
        // A null type is replaced by a guess from the code value.
        if (pSecurityCodeType == null) {
            securityCodeTypeStr = OSGiServices.get(ATCodeTypes.class)
                    .guessSecurityCodeType(pSecurityCode.getValue());
        }
        else {
            securityCodeTypeStr = pSecurityCodeType.getValue();
        }

        // The result is cached and returned only when it converts and carries a non-empty security
        // name. Anything else yields null.
        SecurityInfo securityInfo = OSGiServices.get(ISecurityInfoManager.class)
                .getSecurityInfo(OSGiServices.get(ISecurityInfoManager.class)
                .createSecurityData(pSecurityCode.getValue(), securityCodeTypeStr, null),
                63);

        if (securityInfo != null) {
            security = convertSecurityOldToNew(securityInfo);
            if (security != null &&((ISecurity)security).getSecurityName() != null && !((ISecurity)security).getSecurityName().isEmpty()) {
                putSecurity((S) security);
                return (S) security;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public S getSecurity(ICSSecurityIsin pIsin, ISecurityDetailDepth securityDetailDepth) {
        // Only the security info manager's cache is read, with the type fixed to "ISIN". Nothing
        // is fetched from the server, and securityDetailDepth is not consulted.
        ISecurity result = null;
        try {
            result = lookupCachedOldSecurity(pIsin,
                    OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "ISIN"));
        } catch (Exception e) {
        	logger.log(1, e);
        }
        return (S) result;
    }
    
    /**
     * {@inheritDoc}
     */
    public S getSecurity(ICSSecurityCode pSecurityCode) {
        // The overloads without a depth all request ALL.
        return getSecurity(pSecurityCode, ISecurityDetailDepth.ALL);
    }
    
    /**
     * {@inheritDoc}
     */
    public S getSecurity(ICSSecurityCode pSecurityCode, ICSSecurityCodeType pSecurityCodeType) {
        return getSecurity(pSecurityCode, pSecurityCodeType, ISecurityDetailDepth.ALL);
    }
    /**
     * {@inheritDoc}
     */
    public S getSecurity(ICSSecurityIsin isin) {
        return getSecurity(isin, ISecurityDetailDepth.ALL);
    }
    /**
     * {@inheritDoc}
     */
    public S getSecurity(String pSecurityCode) {
        return getSecurity(pSecurityCode, ISecurityDetailDepth.ALL);
    }
    
    /**
     * {@inheritDoc}
     */
    public S getSecurity(String pSecurityCode, String pSecurityCodeType) throws ValueNotSupportedException {
        return getSecurity(pSecurityCode, pSecurityCodeType, ISecurityDetailDepth.ALL);
    }

    /**
     * Calls {@link #getCachedSecurity(ISecurityCode)} and {@link #getCachedSecurityByCode(ICSSecurityCode)}.
     * 
     * @param pSecurityCode
     *            valid {@link ISecurityCode}
     * @param pSecurityDetailDepth
     *            expected {@link ISecurityDetailDepth}
     * @return null or desired {@link ISecurity}
     */
    protected S getFromCaches(ISecurityCode pSecurityCode, ISecurityDetailDepth pSecurityDetailDepth) {
        // This resolves to the ICSSecurityCode overload. A null, null-valued or empty code yields
        // a fresh blank security, not null, so no further source is tried for it.
        if (!verifySecurityCode(pSecurityCode.getSecurityCode())) {
            return (S) SecurityFactory.this.createSecurity();
        }

        // try this factory's cache first
        ISecurity result = getCachedSecurity(pSecurityCode);
        // A cached entry counts only if its depth covers the requested one. A shallower entry
        // stays in the cache, and the next source is tried.
        if (result != null && result.getDetailDepth().includes(pSecurityDetailDepth)) {
            return (S) result;
        }

        // then try the security info manager's cache matching the securityCode
        result = getCachedSecurityByCode(pSecurityCode.getSecurityCode());
        if (result != null && result.getDetailDepth().includes(pSecurityDetailDepth)) {
            return (S) result;
        }
        return null;
    }

    /**
     * Returns {@link ISecurity} in case {@link SecurityWithTimeStemp} is not expired,
     * otherwise removes the entry and return null.
     * 
     * @param pSecurityCode
     *            valid {@link ISecurityCode}
     * @return null or {@link ISecurity}
     */
    private S getCachedSecurity(ISecurityCode pSecurityCode) {
        // Value and type are joined without a separator, for example "123456" and "WKN" give
        // "123456WKN". putSecurity builds its keys the same way, and the two must stay in step.
        String key = pSecurityCode.getSecurityCode().getValue()
                + pSecurityCode.getSecurityCodeType().getValue();

        SecurityWithTimeStemp securityWithTimeStemp = _cache.get(key);
        if (securityWithTimeStemp == null) {
            return null;
        }

        if (!securityWithTimeStemp.isExpired()) {
            return securityWithTimeStemp.getSecurity();
        }
        // Expired entries are removed only when read. Nothing else purges them.
        _cache.remove(key);
        return null;
    }

    /**
     * Returns {@link ISecurity} which was retrieved with a given
     * {@link ICSSecurityCode} and visible within the cache. In case there was
     * the {@link ISecurity} existed, the <b>OLD</b> Map searches for it and
     * returns the it back. If there is no valid {@link ISecurity} and
     * {@link ISecurityCode} then the result is null.
     * 
     * @param pSecurityCode
     *            Valid {@link ISecurityCode}
     * @return either valid {@link ISecurity} or null
     */
    private S getCachedSecurityByCode(ICSSecurityCode pSecurityCode) {
        // Passing no type makes the lookup guess it from the code value.
        Object result = lookupCachedOldSecurity(pSecurityCode, null);
        return (S) result;
    }

    /**
     * Try to get an old <code>Security</code> entry from the old mechanism.
     * 
     * @param pSecurityCode
     *            {@link ICSSecurityCode}
     * @param pSecurityCodeType
     *            possible {@link ICSSecurityCodeType} else null
     * @return desired {@link ISecurity}
     */
    private S lookupCachedOldSecurity(ICSSecurityCode pSecurityCode, ICSSecurityCodeType pSecurityCodeType) {
        Object security = null;

        String securityCodeTypeStr;
        if (pSecurityCodeType == null) {
            securityCodeTypeStr = OSGiServices.get(ATCodeTypes.class)
                    .guessSecurityCodeType(pSecurityCode.getValue());
        }
        else {
            securityCodeTypeStr = pSecurityCodeType.getValue();
        }

        // This only reads the manager's cache. It requests nothing from the server.
        SecurityInfo securityInfo = OSGiServices.get(ISecurityInfoManager.class)
                .lookupCache(pSecurityCode.getValue(), securityCodeTypeStr);

        if (securityInfo != null) {
            security = convertSecurityOldToNew(securityInfo);
            if (security != null && ((ISecurity)security).getSecurityName() != null && !((ISecurity)security).getSecurityName().isEmpty()) {
                // A hit is copied into this factory's cache with a fresh timestamp, so its
                // lifetime restarts at this read.
                putSecurity((S) security);
                return (S) security;
            }
        }
        return null;
    }

    /**
     * Tries to fetch a {@link ISecurity} for a given {@link ICSSecurityCode}. 
     * 
     * @param pSecurityCode valid {@link ICSSecurityCode}
     * 
     * @return desired {@link ISecurity}
     */
    private S fetchSecurityFromServer(ICSSecurityCode pSecurityCode) {
        try {
            // Any failure, including a rejected type value, is printed, logged and turned into
            // null.
            String securityCodeTypeStr = OSGiServices.get(ATCodeTypes.class)
                    .guessSecurityCodeType(pSecurityCode.getValue());
            return getSecurityFromServer(pSecurityCode, OSGiServices.get(ICSValueFactory.class)
                    .get(ICSSecurityCodeType.class, securityCodeTypeStr));
        } catch (Exception e) {
        	e.printStackTrace();
        	logger.log(1, e);
        }
		return null;
    }

    /**
     * Retrieve the <class>ISecurity</class> using
     * <class>ISecurityCode<class>/<class>ISecurityCodeType<class>
     * combination via {@link #findSecurity(ISecuritySearchCriteria)}.
     * 
     * @param pSecurityCode
     *            {@link ICSSecurityCode}
     * @param pSecurityCodeType
     *            {@link ICSSecurityCodeType}
     * @return Desired {@link ISecurity}
     */
    @SuppressWarnings("unchecked")
    protected S getSecurityFromServer(ICSSecurityCode pSecurityCode, ICSSecurityCodeType pSecurityCodeType) {

        ISecuritySearchCriteria criteria = new SecuritySearchCriteria();
        // The code value becomes the term of a symbol search. A null or empty result list gives
        // null.
        criteria.setSearchTerm(pSecurityCode.getValue());
        criteria.setSearchType(SecuritySearchType.SYMBOL_SEARCH);
        List<ISearchResult> result = findSecurity(criteria);

        if (result == null || result.size() < 1) {
            return null;
        }

        // Only the first hit is taken and cached, in the order the search returned.
        ISecurity security = (result.get(0)).getSecurity();
        putSecurity((S) security);

        return (S) security;
    }

    /**
     * Adds a ISecurity to the cache of this factory.
     * 
     * @param pSecurity {@link ISecurity}
     * 
     */
    @SuppressWarnings("unchecked")
    protected synchronized void putSecurity(final S pSecurity) {
        // Null results from the lookups above are ignored here, so callers pass them unchecked.
        if (pSecurity == null) {
            return;
        }
        Iterator<ISecurityCode> iterator = pSecurity.getSecurityCodes().iterator();
        // One wrapper is shared by every code of the security, so all its keys carry one timestamp
        // and expire together. A security with no codes is not cached at all.
        SecurityWithTimeStemp wrapper = new SecurityWithTimeStemp(pSecurity);
        while (iterator.hasNext()) {
            ISecurityCode securityCode = iterator.next();
            _cache.put(securityCode.getSecurityCode().getValue()
                    + securityCode.getSecurityCodeType().getValue(), wrapper);
        }
    }

    /**
     * Map compatibility for code reuse.
     * 
     * @param pSecurityInfo
     *            old style <class>SecurityInfo<class>
     * @return new style {@link ISecurity}
     */
    public S convertSecurityOldToNew(SecurityInfo pSecurityInfo) {
        ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
        // This instance is discarded when the provider data is missing.
        Security security = (Security) createSecurity();

        if (pSecurityInfo.getProviderSecurityData() == null) {
            return null;
        }

        try {
            // The default code and type come from the provider data. Any value the value factory
            // rejects makes the whole conversion return null.
            String securityCodeValue = pSecurityInfo.getProviderSecurityData().getSecurityCode();
            ICSSecurityCode securityCode = factory.get(ICSSecurityCode.class, securityCodeValue);
            String securityCodeTypeValue = pSecurityInfo.getProviderSecurityData().getSecurityCodeType();
            ICSSecurityCodeType securityCodeType = factory.get(ICSSecurityCodeType.class,
                    securityCodeTypeValue);
            SecurityCode internalSecurityCode = new SecurityCode(securityCode, securityCodeType);

            String securityNameValue = pSecurityInfo.getValue(19);
            ICSSecurityName securityName = factory
                    .get(ICSSecurityName.class, securityNameValue);

            String securityClassValue = pSecurityInfo.getSecurityClass().getSystemValue();
            ICSSecurityClass securityClass = factory.get(ICSSecurityClass.class,
                    securityClassValue);

            // create list of SecurityCodes
            Hashtable<String, String> codes = pSecurityInfo.getSecurityCodes();
            // The map runs from code type to code value. Hashtable enumeration does not follow
            // insertion order, so the list order is not fixed.
            Enumeration<String> enumer = codes.keys();
            List<ISecurityCode> securityCodes = new Vector<ISecurityCode>();
            while (enumer.hasMoreElements()) {
                String securityCodeTypeValueInner = enumer.nextElement();
                String value = codes.get(securityCodeTypeValueInner);
                securityCodes.add(new SecurityCode(value, securityCodeTypeValueInner));
            }

            // set values in new Security
            security.setDefaultSecurityCode(internalSecurityCode);
            security.setSecurityCodes(securityCodes);
            security.setSecurityName(securityName);
            security.setSecurityClass(securityClass);
            // Converted securities are always marked ALL, whatever fields the source filled.
            security.setDetailDepth(ISecurityDetailDepth.ALL);
        } catch (Exception e) {
        	logger.log(1, e);
        	return null;
        }

        return (S) security;
    }

    /**
     * Returns the {@link ICSSecurityCodeType} of wkn
     * 
     * @return the {@link ICSSecurityCodeType} of wkn
     */
    public ICSSecurityCodeType getDefaultSecurityCodeType() {
        try {
            // If "WKN" is rejected, the factory's lookup without a value supplies the type
            // instead.
            return OSGiServices.get(ICSValueFactory.class)
                    .get(ICSSecurityCodeType.class, "WKN");
        } catch (Exception e) {
            return OSGiServices.get(ICSValueFactory.class)
            .get(ICSSecurityCodeType.class);
        }
    }

    /**
     * {@inheritDoc}
     */
    public List<ISearchResult> findSecurity(ISecuritySearchCriteria criteria) {

        FindSecurityParameters parameters = toFindSecurityParameters(criteria);
        Vector<FindSecurityResult> resultList;
        try {
            // Failures are logged and give null. Through mapResult2New, no results also give null,
            // so callers never get an empty list from here.
            resultList = BusinessModel.getInstance().findSecurities(parameters, null, null).getSecurityList();
        } catch (Exception e) {
        	logger.log(1, e);
        	return null;
        }
        return mapResult2New(resultList);
    }

    /**
     * Translates {@link ISecuritySearchCriteria} into <b>OLD</b>
     * {@link FindSecurityParameters}.
     * 
     * @param criteria
     *            {@link ISecuritySearchCriteria}
     * @return {@link FindSecurityParameters}
     */
    private FindSecurityParameters toFindSecurityParameters(ISecuritySearchCriteria criteria) {
        String searchTerm = criteria.getSearchTerm();
        CSValue securityClass = map2OldSecurityClass(criteria);
        SearchType searchType = map2OldSearchType(criteria);
        return new FindSecurityParametersImpl(searchTerm, securityClass, searchType);
    }

    /**
     * Translates <b>OLD</b> {@link FindSecurityResult} into a non <b>OLD</b>
     * {@link ISearchResult}.
     * 
     * @param resultList
     *            <b>OLD</b> {@link FindSecurityResult}
     * @return {@link ISearchResult}
     */
    protected List<ISearchResult> mapResult2New(Vector<FindSecurityResult> resultList) {
        // No results give null rather than an empty list. Mapping each entry is left to the
        // subclass.
        if (resultList == null || resultList.size() == 0) {
            return null;
        }
        List<ISearchResult> list = new Vector<ISearchResult>();
        Iterator<FindSecurityResult> iter = resultList.iterator();
        while (iter.hasNext()) {
            FindSecurityResult result = iter.next();
            list.add(mapOldResult2New(result));
        }

        return list;
    }

    /**
     * Map the new<code>iSearchType</code> to an old
     * <code>com.brataza.startrader.iSearchType</code> object.
     * 
     * @param criteria {@link ISecuritySearchCriteria}
     * @return {@link SearchType}
     */
    protected SearchType map2OldSearchType(ISecuritySearchCriteria criteria) {

        SearchType result = new SearchType(criteria.getSearchType().getSearchCriteria());
        String symbolFilterStr;
        // A missing symbol filter reaches the old search type as "", never null.
        if (criteria.getSearchType().getSymbolFilter() == null) {
            symbolFilterStr = "";
        }
        else {
            symbolFilterStr = criteria.getSearchType().getSymbolFilter();
        }
        result.setSymbolFilter(symbolFilterStr);
        return result;
    }

    /**
     * Maps the {@link ICSSecurityClass} object into a <b>OLD</b>
     * {@link CSValue}, to satisfy the <b>OLD</b> Business Model.
     * 
     * @param criteria {@link ISecuritySearchCriteria}
     * @return {@link CSValue}
     */
    protected CSValue map2OldSecurityClass(ISecuritySearchCriteria criteria) {
        CSValue result = null;

        // No security class gives null. A failed mapping is logged and also gives null.
        if (criteria.getSecurityClass() == null) {
            return null;
        }
        try {
            result = OSGiServices.get(ICSValueFactory.class)
                    .getCSValueObjectWithoutException(100, criteria.getSecurityClass().getValue(), false);
        } catch (Exception e) {
        	logger.log(1, e);
        }
        return result;
    }

    /**
     * Maps the <b>OLD</b> {@link FindSecurityResult} to a non <b>OLD</b>
     * {@link ISearchResult}. This is a very dependent method.
     * 
     * @param oldResult {@link FindSecurityResult}
     * @return desired {@link ISearchResult}
     */
    protected abstract ISearchResult mapOldResult2New(FindSecurityResult oldResult);

    /**
     * Nullable and empty {@link String}s should not be used as search criteria.
     * This method validates if a {@link String} pSecurityCode is not null and
     * has at least one character in it.
     * 
     * @param pSecurityCode security code to be validated
     * @return true if the given pSecurityCode is not null or not empty
     */
    protected boolean verifySecurityCode(String pSecurityCode) {
        // Whitespace-only codes pass; only null and "" are rejected.
        return pSecurityCode != null && pSecurityCode.length() != 0;
    }

    /**
     * Returns a boolean saying if the {@link ICSSecurityCode} is valid or not.
     * 
     * @param securityCode {@link ICSSecurityCode}
     * @return boolean value
     */
    protected boolean verifySecurityCode(ICSSecurityCode securityCode) {
        // The system value, not the display value, must be non-empty.
        return securityCode == null || securityCode.isNull() || securityCode.getSystemValue().length() == 0 ? false : true;
    }

    /**
     * Class that holds a Security and informs if it is expired or has a valid
     * stamp.
     */
    public class SecurityWithTimeStemp {

        /** {@link ISecurity} that is timestamped. */
        private S _security;

        /** The time this {@link ISecurity} was created. */
        private long _timeStamp;

        /**
         * Initiates this timestamp object for a given {@link ISecurity}.
         * @param pSecurity {@link ISecurity}
         */
        SecurityWithTimeStemp(S pSecurity) {
            _security = pSecurity;
            // The stamp records when the entry was cached, not when the security was built, so
            // caching the same security again restarts its lifetime.
            _timeStamp = System.currentTimeMillis();
        }

        /**
         * @return true if the stored timestamp with the {@link ISecurity} is expired.
         */
        boolean isExpired() {
            // Because of >=, an entry read exactly one period after caching already counts as
            // expired. With a period of 0, every entry is expired.
            if ((System.currentTimeMillis() - _timeStamp) >= _expirationPeriod) {
                return true;
            }
            return false;
        }

        /**
         * @return desired {@link ISecurity}
         */
        S getSecurity() {
            return _security;
        }
    }

}
