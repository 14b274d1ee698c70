/*
 * Loads index definitions from the "application.indexlist" configuration when the service loads,
 * and resolves each index into the quote keys of its members. Internal indices get their members
 * from a security-code-list request, and any class-future entries are converted by the push
 * session manager. External indices read numbered rows from an MDAL data object, which is cached
 * per code for 24 hours; rows that fail to convert still yield a key, with the error attached.
 * updateIndex reconciles a watchlist of first-level descriptors with those keys. Observers
 * attached by index id are refreshed by triggerIndexListsRefresh, which is driven by refresh
 * events created at initialisation.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.Index;
import com.brataza.brokerage.startrader.businessmodel.requests.GetSecurityCodesListRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.IndexEntry;
import com.brataza.infra.concurrent.IEchoService;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalDataRequestFactory;
import com.brataza.service.bm.marketdata.exceptions.IndexEntryException;
import com.brataza.service.bm.marketdata.exceptions.IndexQuoteKeyException;
import com.brataza.service.bm.marketdata.exceptions.NoSuchIndexException;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IIndexManager;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.marketdata.push.IndexManagerObserver;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.com.MissingFieldsException;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;
import com.brataza.util.ExpiringCache;
import com.brataza.util.PushException;
import com.brataza.util.nls.NLS;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of Index Manager.
 * <p>
 *  
 * @see com.brataza.service.bm.marketdata.push.IIndexManager
 */
public class IndexManager extends AbstractOSGiService implements IIndexManager {
    /**
     * ISIN and NSIN are the two column tags getCodeTag chooses between when reading member codes
     * from an index data object.
     */
    protected static final String INTERNATIONAL_CODE_ATTRIBUTE = "ISIN";
	protected static final String NATIONAL_CODE_ATTRIBUTE = "NSIN";
	protected static final String NAME_ATTRIBUTE = "NAME_SECURITY";
	protected static final String ID_EXCHANGE = "ID_EXCHANGE";	
	/**
	 * Holds the number of member rows in an index data object; getQuoteKeys reads rows 1 through
	 * this count.
	 */
	protected static final String AMOUNT_TOTAL = "AMOUNT_TOTAL";
    protected static final String QUOTE = "QUOTE";
    
    /**
     * Keyed by index code and static. Each constructor call assigns a new cache, so entries are
     * shared across instances only until another instance is created.
     */
    protected static ExpiringCache<String, MdalDataObject> cachedIndices;
    static Logger logger = Logger.getLogger(IndexManager.class.getName());


	/**
	 * all instantiated indices
	 */
	protected Hashtable indicesById = null; 
	/**
	 * Snapshot of the indicesById values taken in initPredefinedIndices. getIndexByCode and
	 * initIndexRefreshManager read it, so initPredefinedIndices must run before either.
	 */
	private Index[] indexArray = null;
	/**
	 * Filled by attach; triggerIndexListsRefresh notifies only those observers whose getListIndex
	 * equals the refreshed index's id.
	 */
	protected List<IndexManagerObserver> indexLists = new ArrayList<IndexManagerObserver>();
	/**
	 * Keeps a reference to each refresh event built at init; each event schedules itself with the
	 * echo service in its constructor.
	 */
	protected List<IndexManagerRefreshEvent> eventList = new ArrayList<IndexManagerRefreshEvent>();
	
	/**
	 * For every index we should keep data for 24 hours.
	 */
	public IndexManager() {
		// 1000*60*60*24 = 86,400,000, which is 24 hours in milliseconds.
		cachedIndices = new ExpiringCache(1000 *60 * 60 * 24);
	}
	
    protected void initService(BundleContext bc) {
        // The code below fetches ICSValueFactory, IConfigurationService, IQuoteKeyFactory,
        // IPushSessionManager and ATCodeTypes through OSGiServices.get, and the refresh events
        // fetch IEchoService.
        setRequiredServices(new Class[] {ICSValueFactory.class,
                IConfigurationService.class,
                IEchoService.class, IQuoteKeyFactory.class,
                IPushSessionManager.class,
                ATCodeTypes.class});
        setProvidedServices(new Class[] {IIndexManager.class});
    }
    
    protected void loadService() {
    	// The base class is loaded first; reading the index list afterwards needs the
    	// configuration and value-factory services, and the refresh events need the echo service.
    	super.loadService();
    	initPredefinedIndices();
    	
    }
    
	/**
	 * @throws PushException if any error occured in the connection to the data hub 
	 */
	public Collection getQuoteKeys(Index index) throws NoSuchIndexException, PushException {
	    
	    // An internal index needs its exchange id for the list request, so a missing id is
	    // reported as an unknown index. An external index passes null on to getCodeTag when it has
	    // no exchange id.
	    if (index.isInternal()){
	        if (index.getStockExchangeId() == null){
	            throw new NoSuchIndexException(index.getCode());
	        }
	        return getInternalQuoteKeys(index.getCode(),index.getStockExchangeId().getSystemValue());
	    }else{
	        String stockExchangeId = (index.getStockExchangeId() != null) ? index.getStockExchangeId().getSystemValue() : null;
	        return getQuoteKeys(index.getCode(), stockExchangeId, index.getCodeType());
	    }	    
	}
	
	/**
	 * Provides internal indeces.
	 */
	protected Collection getInternalQuoteKeys(String code,String stockId) throws NoSuchIndexException, PushException{
	    try {
            List<IndexEntry> list=null;
            // A ClassifiedException from the request becomes NoSuchIndexException with its
            // message; any other exception, including a runtime failure during conversion, becomes
            // PushException.
            list = getSecurityCodeList(code,stockId);
            return checkAndConvertQuoteKeys(list);            
        } catch (ClassifiedException ex) {
            throw new NoSuchIndexException(ex.getMessage(),code);
        } catch (Exception ex){
            throw new PushException(ex.getMessage());
        }
	}
	
	/**
	 * Collects the quote keys of the given entries. Entries whose quote key
	 * is a class future are converted into derivative quote keys.
	 * 
	 * @param indexEntries
	 * @return
	 */
	protected Collection checkAndConvertQuoteKeys(List<IndexEntry> indexEntries){
	    // Ordinary keys keep input order and converted futures are appended after all of them:
	    // entries [A, F, B], with F a class future, yield [A, B, converted F]. Empty input gives
	    // an empty list.
	    LinkedList quoteKeys = new LinkedList();
	    LinkedList futures = new LinkedList();
	    
	    for (IndexEntry indexEntry: indexEntries){
	        IQuoteKey quoteKey = indexEntry.getQuoteKey();
	            if (quoteKey.getSecurityCodeType().equals("ID_INSTRUMENT_CLASS_FUTURE")){
                	futures.add(indexEntry);
                }else{
                    quoteKeys.add(quoteKey);
                }	        
	    }
	    	   
	    // The push session manager is looked up only when at least one class-future entry exists.
	    if (!futures.isEmpty()){
	        IPushSessionManager service = OSGiServices.get(IPushSessionManager.class);
	        quoteKeys.addAll(service.convertClassFutureToDerivativeCode(futures));
	    }	    
	    return quoteKeys;
	}	

	/**
	 * @throws PushException if any error occured in the connection to the data hub 
	 */
	protected Collection getQuoteKeys(String code,String stockId,String codeType) throws NoSuchIndexException, PushException, IndexEntryException {	    
	    // The cache is keyed by code alone, so codeType affects only the first request for a code
	    // within the cache lifetime.
	    MdalDataObject mdalDataObject = getOnObject(code,codeType);
		if (mdalDataObject == null) {
			throw new NoSuchIndexException(code);
		}
		Integer amountTotal = mdalDataObject.getIntValue(AMOUNT_TOTAL);
        // A missing or zero total counts as an unknown index. If the object's status is also not
        // OK, its cache entry is dropped so the next call requests it again instead of failing
        // until it expires.
        if (amountTotal == null || amountTotal.intValue() == 0){
            if (!mdalDataObject.wasStatusOk()){
                cachedIndices.removeKey(code); // handles faulty onObjects to be reloaded.
            }
            throw new NoSuchIndexException(code);
		}
        int maxIndex = amountTotal;
        Vector keys = new Vector(maxIndex);
        LinkedList indexQuoteKeyExceptions = new LinkedList();
		// The tag is chosen once from the exchange id and used for every row.
		String tag = getCodeTag(stockId);
        // Rows are 1-based: an AMOUNT_TOTAL of 3 reads rows 1, 2 and 3.
        for (int i = 1; i < maxIndex + 1; i++) {
        	String code1 = mdalDataObject.getStringValue(i, tag);
        	
        	// A failed row still adds its quote key, which carries the error, so keys always holds
        	// one entry per row in row order; the exceptions are collected and thrown together
        	// after the loop.
        	try{
        	    keys.add(createQuoteKey(code1, stockId, mdalDataObject, i));        	    
        	}catch (IndexQuoteKeyException ex){
                keys.add(ex.getErrorQuotekey());
                indexQuoteKeyExceptions.add(ex);        	    
        	}
        }
        
        if (indexQuoteKeyExceptions.size() > 0){
            // The exception carries the complete key vector, including the erroneous keys, so
            // callers still receive every entry.
            throw new IndexEntryException(keys, indexQuoteKeyExceptions);
        }else{
            return keys;            
        }
    }
	
	public List<IndexEntry> getSecurityCodeList(String index,String stockExchangeID) throws ClassifiedException {
        // Builds the request through the (String, String) constructor found by ClassResolver,
        // passing the index code and exchange id, then asks it for the entry list.
        Constructor constructor = ClassResolver.getConstructor(
                GetSecurityCodesListRequest.class, String.class,
                String.class);

        try {
            return ((GetSecurityCodesListRequest) ClassResolver
                    .getObject(constructor, new Object[] { index,
                            stockExchangeID })).getSecurityCodeList();
        } catch (MissingFieldsException ex) {
            throw ex;
        }
    }

    protected IQuoteKey createQuoteKey(String code, String stockId, MdalDataObject mdalDataObject, int count) throws IndexQuoteKeyException{
        // Each call creates two fresh values from the factory, one for the security code and one
        // for the exchange id.
        ICSValueFactory csFact = OSGiServices.get(ICSValueFactory.class);
        CSValue securityCode = csFact.getCSValueObject(56);
        CSValue stockExchangeId = csFact.getCSValueObject(8);

        IPushSessionManager service = OSGiServices.get(IPushSessionManager.class);
        // The exchange id is converted before use; the converted id is what gets set on the value
        // and quoted in any error message.
        stockId = service.getStockIDMapper().convertFromOnvista(stockId);
        
        CSValueException codeException = null;
        CSValueException stockIDException = null;
        
        // On failure the value is reset to null so a quote key can still be built. An exception
        // from the reset is ignored, and the first exception is kept for the error report.
        try {
            securityCode.setValue(code);
        } catch (CSValueException ex) {
            codeException = ex;
            try{
                securityCode.setValue(null);
            }catch (CSValueException ex2){               
            }            
        }

        try {
            stockExchangeId.setValue(stockId);
        } catch (CSValueException ex) {
            stockIDException = ex;
            try{
                stockExchangeId.setValue(null);
            }catch (CSValueException ex2){            
            }            
        }
        
        // The key is built even when one or both values failed, because the error path attaches
        // the error to this same key.
        IQuoteKey quoteKey = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(securityCode, null, stockExchangeId);
		
        // The key is returned only when both values were accepted; otherwise the exception carries
        // it with the error set.
        if (codeException == null && stockIDException == null){
		    return quoteKey;
		}else{
		    throw buildQuoteKeyException ( codeException, stockIDException, code, stockId, quoteKey);
		}
    }
    
    /*
     * The error needs to be attached to the quotekey that is put into the 
     * collection of quotekeys for each index. Otherwise there is no way 
     * of displaying this error in the ui.
     */
    private IndexQuoteKeyException buildQuoteKeyException (CSValueException codeException, CSValueException stockIDException, String indexCode, String stockId, IQuoteKey quoteKey){
        String msg;
        
        IndexQuoteKeyException ex = null;
                
        ICSQuoteKeyError quoteKeyError = null;
        
        // Picks one of three messages. If both values failed, it uses the code-and-stock-id
        // message with the code exception as cause; otherwise it uses the code-only or
        // stock-id-only message. createQuoteKey calls this only when at least one exception is
        // set, so ex is always assigned.
        if (codeException != null){
            if (stockIDException != null){
                msg = NLS.getNLS("push.indexList.codeAndStockId.error", new String[] {indexCode,stockId});
                ex = new IndexQuoteKeyException (msg, codeException);
                quoteKeyError = buildQuoteKeyError(msg, codeException);
            }else{
                msg = NLS.getNLS("push.indexList.code.error", new String[] {indexCode});
                ex = new IndexQuoteKeyException (msg, codeException);
                quoteKeyError = buildQuoteKeyError(msg, codeException);                
            }            
        }else if (stockIDException != null){
            msg = NLS.getNLS("push.indexList.stockId.error", new String[] {stockId});
            ex = new IndexQuoteKeyException (msg, stockIDException);
            quoteKeyError = buildQuoteKeyError(msg, stockIDException);
        }
                
        // The error goes on the key itself as well as into the exception, since the key is what
        // lands in the index's key list.
        quoteKey.setExternalError(quoteKeyError);
        ex.setEntryAttributes(indexCode, stockId, quoteKey);
        
        return ex;
    }
    
    private ICSQuoteKeyError buildQuoteKeyError (String msg,Exception exception){
        // Produces HTML: "<html>", the generic NLS header, "<br>", then the specific message.
        StringBuffer message = new StringBuffer("<html>");
        message.append(NLS.getNLS("push.indexList.error.message") + "<br>");
        message.append(msg);
        
        ICSQuoteKeyError quoteKeyError = OSGiServices.get(ICSValueFactory.class).get(ICSQuoteKeyError.class, exception, message.toString());
                
        return quoteKeyError;
    }    

	/**
	 * updates a collection of QuoteKeys according to the QuoteKeys received with MdalDataObject for the Index without creating real TP-Push-Objects
	 * 
	 * @param watchlist a list of FirstLevelDescriptors to be updated 
	 * @param index 	the index to be retrieved
	 * @throws PushException if any error occured in the connection to the data hub 
	 * @throws NoSuchIndexException if no such index exists
	 */ 
	
    public void updateIndex(Collection watchlist, Index index)  throws NoSuchIndexException, PushException {
		// Fetches the index keys first; any failure there propagates before the watchlist is
		// touched.
		Collection indexList = getQuoteKeys(index);
	    Collection checkedEntries = new Vector();
		Collection deleteEntries = new LinkedList();
		
		for (Iterator iter = watchlist.iterator(); iter.hasNext();){
			IFirstLevelDescriptor desc = (IFirstLevelDescriptor) iter.next();
			IQuoteKey key = desc.getQuoteKey();
			//check if the key of the watchlist is present in the index and if there is no I18nException
			if (key == null || key.hasError() || !indexList.contains(key)){
				logger.log(5, "Removing QuoteKey " + key + " from index watchlist " + index);
                deleteEntries.add(desc);
            }
            //QuoteKeys may not be contained multiple times in the list of first level descriptors
            if (!checkedEntries.contains(key)){
            	checkedEntries.add(key);
			}else{
				deleteEntries.add(desc);
			}
		}
		// Removal happens after the loop so the iterator is not disturbed while it walks the
		// watchlist.
		watchlist.removeAll(deleteEntries);

		// Index keys not yet present are appended in index order as new descriptors, with false as
		// the second argument.
		for (Iterator iter = indexList.iterator(); iter.hasNext();){
			IQuoteKey key = (IQuoteKey) iter.next();
			if (!containsQuoteKey(watchlist,key)){	
				logger.log(5, "Adding " + key + " to index watchlist " + index);
				FirstLevelDescriptor desc = new FirstLevelDescriptor(key, false);
	            watchlist.add(desc);
			}
		}
        
        int watchlistSize = 0;        
        int indexSize = 0;
        
        if (watchlist != null) watchlistSize = watchlist.size();        
        if (indexList != null) indexSize = indexList.size();        
        
		// A size difference after reconciliation is only logged, at level 2, and not raised.
		if (watchlistSize != indexSize){
		    logger.log(2, "Watchlist for Index " + index + "has " + watchlistSize + " entries, though index has " + indexSize + " entries!");
		}
	}	   

    /**
     * substitute for a Contains-Method of the FirstLevelDescriptionList 
     */
    private boolean containsQuoteKey(Collection watchlist, IQuoteKey key) {
        IQuoteKey quoteKey;
        // Compares with each descriptor key's equals. A descriptor with a null key throws
        // NullPointerException, which is caught and logged so the scan continues.
        for (Iterator iter = watchlist.iterator(); iter.hasNext();) {
            IFirstLevelDescriptor fLD = (IFirstLevelDescriptor) iter.next();
            quoteKey = fLD.getQuoteKey();
            try {
                if (quoteKey.equals(key)) {
                    return true;
                }
            } catch (NullPointerException e) {
                logger.log(5, "IndexManager: Warning, FirstLevelDescriptor List contains >null< quoteKey!");
            }    
        }
        return false;
    }

	/**
	 * Returns an MdalDataObject. All results are cached for 24 hours.
	 * throws PushException if any error occured in the connection to the data hub 
	 */
	protected MdalDataObject getOnObject(String sIndexName,String codeType) throws PushException {
		// On a miss the object is requested through the push session and cached, even when its
		// status is not OK; getQuoteKeys evicts such entries. Any exception, including a failed
		// service lookup, becomes PushException with the original message.
		MdalDataObject onObject =cachedIndices.get(sIndexName); 
		if (onObject == null) {
			MdalDataRequest mdalDataRequest = MdalDataRequestFactory.createIndexManagerRequest(sIndexName,codeType);
			try {
				IPushSessionManager pushSession = OSGiServices.get(IPushSessionManager.class); 
				onObject = pushSession.request(mdalDataRequest);
				cachedIndices.cache(sIndexName, onObject); 
			} catch (Exception e) {
			    throw new PushException(e.getMessage());				
			}
		}
		return onObject;
	}

	protected String getCodeTag(String stock_exchange_id) {
		// The code type is looked up for the exchange id with a null first argument. The tag is
		// NSIN unless the type's system value is exactly ISIN.
		CSValue securityCodeType = OSGiServices.get(ATCodeTypes.class).getSecurityCodeType(null, stock_exchange_id);
		String code = NATIONAL_CODE_ATTRIBUTE;
			
		if (INTERNATIONAL_CODE_ATTRIBUTE.equals(securityCodeType.getSystemValue())){
			code =  INTERNATIONAL_CODE_ATTRIBUTE;
		} 
		return code;
	}	

	/**
	 * updates an existing collection of QuoteKeys according to the QuoteKeys received with MdalDataObject for the Index 
	 *   
	 * @param watchlist the watchlist to be updated
	 * @param indexId the id or code of the index to be retrieved
	 * @throws PushException if any error occured in the connection to the data hub 
	 * @throws NoSuchIndexException if no such index exists
	 */
	public void updateIndex(Collection watchlist, String indexId) throws NoSuchIndexException, PushException {
		
		// getIndex tries the id first and then the code; null from both is reported as
		// NoSuchIndexException.
		Index index = getIndex(indexId);
		if (index == null) {
			throw new NoSuchIndexException(indexId);
		}
		updateIndex(watchlist, index);
	}
    

	/**
	 * Returns the Index with the given id, or else the one with the given code
	 * @return an Index, or null if none is found
	 */	
	public Index getIndex(String indexId) {
		// If a string is one index's id and another index's code, the lookup by id wins.
		Index index = getIndexById(indexId);
		if (index !=null) {
		    return index;		    
		}
		index = getIndexByCode(indexId);		
		return index;
	}
    
	
	/**
	 * initializes all indices and saves them in a Hashtable 
	 */	
	public void initPredefinedIndices() {
		// Rebuilding the table on each call replaces indices loaded before. indexArray is built
		// only after loading, so the search by code sees every index.
		indicesById = new Hashtable();
		Element indexListRoot = OSGiServices.get(IConfigurationService.class).getBaseElement("application.indexlist");
		loadIndicesFromElement(indexListRoot);
		
		// fuer die Suche in getIndexByCode im Index[] zwischenspeichern
		indexArray = new  Index[indicesById.size()];
		// Passing an exact-size array fills it in place. Its order follows Hashtable value
		// iteration, which is unspecified, so when codes repeat, getIndexByCode returns whichever
		// match comes first in that order.
		indexArray = (Index[])indicesById.values().toArray(indexArray);
		
		// init refreshtimers:
		initIndexRefreshManager();		
	}
        
	private void loadIndicesFromElement(Element indexListRoot) {
		// Only direct child elements become indices; indexlistSubMenu elements are recursed into,
		// so nested menus flatten into one table, and non-element nodes are skipped.
		NodeList indexNodes = indexListRoot.getChildNodes();
		int count = indexNodes.getLength();
		for (int i = 0; i < count ; i++) {
			Node indexNode = indexNodes.item(i);
			if (indexNode instanceof Element) {
				Element el = (Element) indexNode;
				if (el.getNodeName().equals("indexlistSubMenu")) {
					loadIndicesFromElement(el);
				} else {
					// DOM getAttribute returns an empty string for an absent attribute, so an
					// unset refTime or refFreqH is "", which is the value initIndexRefreshManager
					// and the refresh event test for.
					String name = el.getAttribute("Name");
					String shortName = el.getAttribute("ShortName");
					String show = el.getAttribute("Show");
					String stockId = el.getAttribute("StockExchangeID");
					String code = el.getAttribute("Code");
					String id = el.getAttribute("Id");
					String codeType = el.getAttribute("CodeType");
					String type = el.getAttribute("Type");
					String ext = el.getAttribute("ext");
					String refTime = el.getAttribute("refTime");
					String refFreqH = el.getAttribute("refFreqH");
					Index newIndex;
					CSValue stockExchangeId = OSGiServices.get(ICSValueFactory.class).getCSValueObject(8);
					
					// Only the exact Type value "Internal" marks an index as internal.
					boolean internal = ("Internal".equals(type)) ? true : false;				
					// If the exchange id is rejected, the shorter constructor is used, which takes
					// no exchange id, ext, refTime or refFreqH.
					try {
						stockExchangeId.setValue(stockId);
						newIndex = new Index(name, shortName, id, code, stockExchangeId, codeType, internal, show, ext, refTime,refFreqH);
					} catch (CSValueException e) {
						newIndex = new Index(name, shortName, id, code, codeType, internal, show);
					}
					// A later element with the same Id replaces the earlier one.
					indicesById.put(id, newIndex);
				}
			}
		}
	}
	
	/**
	 * Returns an Index given by its id
	 * @param id
	 * @return
	 */
	public Index getIndexById(String id) {
		// Hashtable rejects null keys, so a null id throws NullPointerException instead of
		// returning null.
		return (Index)indicesById.get(id);
	}

	/**
	 * Returns an Index given by its code, if not found null is returned
	 * @param code
	 * @return
	 */
	public Index getIndexByCode(String code) {
		// Linear scan using equals on each index's code; a null argument matches nothing and
		// yields null.
		for (int i = 0; i < indexArray.length; i++) {
			if (indexArray[i].getCode().equals(code)) {
				return indexArray[i];
			}
		}
		return null;
	}

	public void attach(IndexManagerObserver listIndex) {
		// An observer already present, judged by equals, is not added again, so each one is
		// notified at most once per refresh.
		if (!indexLists.contains(listIndex)){
			indexLists.add(listIndex);
		}
	}

	public void detach(IndexManagerObserver listIndex) {
		indexLists.remove(listIndex);	
	}

	public void triggerIndexListsRefresh(Index index) {
		// Matching observers are collected first, so the keys are fetched once, and only if at
		// least one observer matches.
		List affectedIndexLists = new ArrayList();
		Iterator allIt = indexLists.iterator(); 
		
		while (allIt.hasNext()){
			IndexManagerObserver current = (IndexManagerObserver)allIt.next();
			// Observers are matched against the index's id, not its code.
			if (current.getListIndex().equals(index.getId())){
				affectedIndexLists.add(current);				
			}
		}
		
		Collection newIndexOptions = null;
		if (affectedIndexLists.size() >0){
			try {
				// If fetching fails, the stack trace is printed and matching observers still get
				// updateContent with null.
				newIndexOptions = getQuoteKeys(index);
			} catch (NoSuchIndexException e) {
				e.printStackTrace();
			} catch (PushException e) {
				e.printStackTrace();
			}
		}
		
		allIt = affectedIndexLists.iterator();
		while (allIt.hasNext()){
			IndexManagerObserver current = (IndexManagerObserver)allIt.next();
			current.updateContent(newIndexOptions);
		}
	}
	
	
	protected void initIndexRefreshManager(){
		for (int i = 0;i < indexArray.length;i++){
			// An index gets a refresh event if either its refTime or its refFreqH is non-empty.
			if ( !indexArray[i].getRefTime().equals("")|!indexArray[i].getRefFreqH().equals("") ){
				eventList.add(new IndexManagerRefreshEvent(indexArray[i]));				
			}
		}		
	}
}
