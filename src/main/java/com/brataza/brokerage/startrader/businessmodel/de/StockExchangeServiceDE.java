package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.StockExchangeEntry;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeInfo;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeService;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeName;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

import org.w3c.dom.NodeList;

/**
 * Service for German stock exchanges: it creates exchanges and infos, keeps the default and
 * user-defined lists, and notifies change listeners. Two id forms are used. Codes with "@", such
 * as "TMETR@600", are used for OTC, longterm-limit and disabled checks. Bare native OMS ids, such
 * as "600", are used for isNativeStockExchange. getStockExchangeInfo also returns exchanges that
 * are disabled. The clone methods return copies of the lists, while the set methods replace them.
 */
public interface StockExchangeServiceDE extends StockExchangeService{
	
	/**
	 * Creates an stock exchange item based on the default implementation.
	 * @return
	 */
	public IStockExchangeDE createStockExchange();

	/**
	 * Creates an stock exchange item based on the default implementation.
	 * @return
	 */
	public IStockExchangeDE createStockExchange(String id, String name);
	
	/**
	 * Creates an stock exchange item based on the default implementation.
	 * @return
	 */
	public IStockExchangeDE createStockExchange(ICSStockExchangeId id, ICSStockExchangeName name);

	/**
	 * Creates an stock exchange info based on the default implementation.
	 * @return
	 */
	public StockExchangeInfoDE createStockExchangeInfo();
	
	/**
	 * Get the CSValue whose underlying ID is used to identify an issuer associated 
	 * with the given stock exchange num id 
	 * 
	 * @param stockExchangeNumId			the stock exchange id (e.g. num-id of an exchangeID 
	 * 													     consisting of issuer and exchange-code)
	 * @return
	 */
	public CSValue getStockExchangeIssuer(CSValue stockExchangeNumId);
	
	/**
	 * Get the oms id of the stock exchange
	 * If no OMS Id is set, the stock exchange id will be used 
	 * @param tradingplaceId			the stock exchange id
	 * @return 
	 */
	public CSValue getStockExchangeOMSId(CSValue tradingplaceId);

	/**
	 * Clone the list of the default stock exchanges
	 * @return
	 */
	public List<StockExchangeEntry> cloneDefaultStockExchangesList(); 

	/**
	 * Clone the list of the user defined stock exchanges
	 * @return
	 */
	public List<StockExchangeEntry> cloneUserDefinedStockExchangesList();

	/**
	 * Set the list of defaults stock exchanges
	 * @param defaultStockExchangesList
	 */
	public void setDefaultStockExchangesList(List<StockExchangeEntry> defaultStockExchangesList);

	/**
	 * Read, parse, and initialize stock exchanges from the appropriate configurationfile 
	 * @param node
	 */
	public void setDefaultStockExchanges(NodeList node);
	
	/**
	 * Set the list of the user defined stock exchanges
	 * @param userDefinedStockExchangesList
	 */
	public void setUserDefinedStockExchangesList(List<StockExchangeEntry> userDefinedStockExchangesList);

	/**
	 * Update the stock exchange storage file
	 */
	public void writeConfiguration();
	
	/**
	 * Determine if a stock exchange is an OTC stock exchange
	 * @param stockExchangeId			code of stock exchange
	 * @return							true if given stock exchange is OTC stock exchange
	 */
	public boolean isOTCStockExchange(String stockExchangeId);
	
	/**
	 * Set the flag of OTC stock exchange ids
	 * @param otcStockExchanges List of OTC stock exchange IDs, e.g. "TME00@600"
	 */
	public void setOTCStockExchanges(List<String> otcStockExchanges);
	
	/**
	 * Set the flag of native stock exchange ids (oms id's)
	 * @param nativeStockExchanges List of native stock exchange IDs, e.g. "600"
	 */
	public void setNativeStockExchanges(List<String> nativeStockExchanges);
	
	/**
	 * Get the stock exchange id for the given name and issuer
	 */
	public String getStockExchangeId(String name, String issuer);
	
	/**
	 * return the depot account, which can hold stock securities with the given tradingplace id
	 * @param tradingplaceId
	 * @return
	 */
	public String getDepotStock(String tradingplaceId);
	
	/**
	 * return the depot account, which can hold stock securities with the given tradingplace id
	 * @param tradingplaceId
	 * @return
	 */
	public String getDepotStock(ICSValue tradingplaceId);
	
	/**
	 * Return the default depot, which can hold stock securities, if the tradingplace id has no special depot
	 * @return
	 */
	public String getDefaultDepotStock();
	
	/**
	 * Determine if a stock exchange is a longterm limit stock exchange
	 * @param stockExchangeId			code of stock exchange (e.g. TMETR@600, TRG00@TRG, ...)
	 * @return							true if given stock exchange is longterm limit stock exchange
	 */
	public boolean isLongtermLimitStockExchange(String stockExchangeId);
	
	/**
	 * Determine if a stock exchange is a native (oms id) stockexchange
	 * @param stockExchangeId			code of stock exchange (e.g. 600, TRG, ...)
	 * @return							true if given stock exchange is native stock exchange
	 */
	public boolean isNativeStockExchange(String stockExchangeId);
	
	/**
	 * Determine if a stock exchange is disabled
	 * @param stockExchangeNumId			code of stock exchange (e.g. TMETR@600, TRG00@TRG, ...)
	 * @return true if given stock exchange is disabled
	 */
	public boolean isDisabledStockExchange(String stockExchangeNumId);
	
	/**
	 * Determine if a stock exchange is a national stockexchange
	 * @param stockExchangeNum
	 * @return
	 */
	public boolean isNational(String stockExchangeNum);
	
	/**
	 * Loads the stock exchanges
	 * 
	 */
	public String loadStockExchanges();
	
	
	/**
	 * Allows to set and initialize the stock exchange models with a list of defined stockexchanges.
	 * 
	 * @param initializedModels the initialized models
	 */
	public void initAllStockExchanges(List<StockExchangesModelDE> initializedModels);
	
	/**
	 * Add an StockExchangeId to the internal map to support testing.
	 * 
	 * @param mdgId			the id that is provided by the mdg
	 * @param stockExchangeInfo			the StockExchange info
	 */
	public void addStockExchangeIdForTesting(String mdgId, StockExchangeInfo stockExchangeInfo);	
	
	/**
	 * add a listener for data changes in the stockexchange data models 
	 * 
	 * @param l
	 */
	public void addStockExchangeDataListener(ChangeListener l);
	
	/**
	 * Remove a listener for data changes in the stockexchange data models 
	 * 
	 * @param l
	 */
	public void removeStockExchangeDataListener(ChangeListener l);
	
	/**
	 * Fire a data change
	 */
	public void fireDataChanged();
	
	/**
	 * Type argument for getStockExchangeItems(int). It is the only type constant declared here.
	 */
	public final static int ALL = 1;

	public ArrayList<StockExchangeEntry> getStockExchangeItems(int type);
	public ArrayList<StockExchangeEntry> getStockExchangeItems();
	/**
	 * Returns the default stock exchange list of sorted stock exchange entries
	 * @return
	 */
	public List<StockExchangeEntry> getDefaultStockExchangesList();
	/**
	 * Returns the user defined stock exchange list of sorted stock exchange entries
	 * @return
	 */
	public List<StockExchangeEntry> getUserDefinedStockExchangesList();

	/**
	 * Loads the associated stock exchange id even if it is disabled
	 * @param stockExchangeId
	 * @return
	 */
	public StockExchangeInfoDE getStockExchangeInfo(String stockExchangeId);
	
}
