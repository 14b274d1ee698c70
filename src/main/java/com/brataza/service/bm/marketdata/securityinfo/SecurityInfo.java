/*
 * Describes one security as a set of CS objects: its codes by type, stock exchanges, class,
 * shortable flags, national symbol and order models per backend. The level constants are bit flags
 * naming which parts of the info are filled. The code type names are read from the ATCodeTypes
 * service when the interface is initialized, so they are fixed from then on.
 */
package com.brataza.service.bm.marketdata.securityinfo;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.CSObjectsSet;
import com.brataza.brokerage.startrader.businessmodel.IStockExchange;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * SecurityCode info.
 */
public interface SecurityInfo extends CSObjectsSet {

    /**
     * Each of these four constants calls OSGiServices.get once, at interface initialization, not
     * on each access.
     */
    public final static String NATIONAL_SYMBOL = OSGiServices.get(ATCodeTypes.class).getNationalSymbol();
    public final static String SYMBOL_MDG = OSGiServices.get(ATCodeTypes.class).getSymbolMDG();
    public final static String NATIONAL_SYMBOL_MDG_VALUE = OSGiServices.get(ATCodeTypes.class).getNationalSymbolMDGValue();
    public final static String NATIONAL_SYMBOL_MDG = OSGiServices.get(ATCodeTypes.class).getNationalSymbolMDG();

    /**
     * Each level is a distinct power of two, so levels add up like OR-ed bit flags without
     * overlap.
     */
    public final static int UNFILLED = 0;
    public final static int MNEMONICS_ONLY = 1;
    public final static int NAME_ONLY = 2;
    public final static int CODES_ONLY = 4;
    public final static int STOCKS_ONLY = 8;
    public final static int CLASS_ONLY = 16;
    // Level to read security codes from the provider.
    public final static int PROVIDER_CODES_ONLY = 32;
    /**
     * 2 + 4 = 6, the name and codes bits together.
     */
    public final static int NAME_AND_CODES = NAME_ONLY + CODES_ONLY;
    /**
     * 2 + 1 + 4 + 8 + 16 + 32 = 63, every level bit set.
     */
    public final static int ALL_INFO = NAME_ONLY + MNEMONICS_ONLY + CODES_ONLY + STOCKS_ONLY + CLASS_ONLY + PROVIDER_CODES_ONLY;

    public List<? extends IStockExchange> getStockExchangesList();

    public String getSecurityCodeValue(String securityCodeType);

    public Enumeration<String> getSecurityCodeTypes();

    public CSValue getSecurityClass();

    public CSValue getSecurityCode(String key);

    public Hashtable<String, String> getSecurityCodes();

    public CSValue getShortable(String stockex);

    public IStockExchange getStockExchange(String code);

    public Collection getStockExchanges();

    public boolean isLevelMatch(int asked_level);

    public void markMnemonicAsCached();

    public ISecurityData getProviderSecurityData();

    public CSValue getNationalSymbol();

    /**
     * Order models are held per backend name; each maps a key to a collection of strings.
     */
    public void addBackendOrderModels(String backend, HashMap<String, Collection<String>> model);

    public HashMap<String, Collection<String>> getBackendOrderModels(String backend);

    public void setSecurityCode(String key, String value);

    public void setStockExchanges(Collection stockExchanges);

    public void setStockExchangesList(List<? extends IStockExchange> stockExchangesList);

    public void setNationalSymbol(String value);

}
