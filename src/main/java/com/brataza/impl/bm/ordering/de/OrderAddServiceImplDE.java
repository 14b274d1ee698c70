/*
 * DE order-add service that places orders through OldStyleOrderAddDE, with a confirmation when the
 * caller's provider has one. It also lists the order type combinations allowed for a quote key.
 * getPossibleOrderTypes fetches the allowed buy and sell order models for the exchange. For each
 * model it adds a plain tuple, plus supplement variants (Xetra, models "M" and "L") or
 * trailing-notation variants (OTC or listed exchanges, models "TSM" and "TSL"). The protected
 * getters return code arrays that subclasses can override, and one draft factory instance serves
 * all callers.
 */
package com.brataza.impl.bm.ordering.de;

import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.impl.bm.ordering.OrderAddServiceImpl;
import com.brataza.impl.bm.ordering.TypeTuple;
import com.brataza.impl.legacy.glue.de.OldStyleOrderAddDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.ordering.IOrderAddService;
import com.brataza.service.bm.ordering.IOrderDraftProvider;
import com.brataza.service.bm.ordering.ITypeTuple;
import com.brataza.service.bm.ordering.ManualQuoteException;
import com.brataza.service.bm.ordering.OrderException;
import com.brataza.service.bm.ordering.confirmators.IOrderAddConfirmator;
import com.brataza.service.bm.ordering.de.IOrderAddDraftDE;
import com.brataza.service.bm.ordering.de.IOrderAddDraftFactoryDE;
import com.brataza.service.bm.ordering.de.IOrderAddServiceDE;
import com.brataza.service.bm.orders.de.IOrderDE;
import com.brataza.service.bm.securityinfo.ISecurityInfoService;
import com.brataza.service.bm.securityinfo.de.ISecurityInfoWithStockExchangeDE;
import com.brataza.service.clientcore.csvalues.ICSOrderModel;
import com.brataza.service.clientcore.csvalues.ICSOrderSupplement;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSTrailingNotation;
import com.brataza.service.core.clientcore.IConfirmationProvider;
import com.brataza.service.core.clientcore.IConfirmator;
import com.brataza.service.core.clientcore.ISecurity;
import com.brataza.service.core.clientcore.ISecurityFactory;
import com.brataza.service.core.clientcore.UserCanceledException;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.service.legacy.orderconverter.ICompleteOrderConverter;
import com.brataza.util.ClassifiedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.BundleContext;

public class OrderAddServiceImplDE extends OrderAddServiceImpl<IOrderAddDraftDE> implements IOrderAddServiceDE {
	
	static Logger logger = Logger.getLogger(OrderAddServiceImplDE.class.getName());
	
	/**
	 * One factory per service instance; getOrderAddDraftFac returns this same object every time.
	 */
	private OrderAddDraftFactoryDE draftFactory = new OrderAddDraftFactoryDE();
	
	protected void initService(BundleContext context) {
		// getPossibleOrderTypes reaches ISecurityFactory and ISecurityInfoService through
		// OSGiServices, so both are declared as required here.
		setRequiredServices(new Class[] {ISecurityInfoService.class, IQuoteKeyFactory.class, ISecurityFactory.class,
										IOrderInfoService.class, ICompleteOrderConverter.class});
		
		setProvidedServices(new Class[] {IOrderAddService.class});
	}
	
	/**
	 * OTC buy and both foreign getters delegate here, so changing this array changes all three
	 * lists.
	 */
	protected String[] getDefaultAdditionalOrderModels() {
		return new String[] { "SM" };
	}
	
	protected String[] getAdditionalOtcBuyOrderModels() {
		return getDefaultAdditionalOrderModels();
	}
	
	protected String[] getAdditionalOtcSellOrderModels() {
		return new String[] { "SM", "OSM" };
	}
	
	/**
	 * Notation codes attached to "TSM" and "TSL" models by getTrailingNotations.
	 */
	protected String[] getAdditionalIISTrailingNotation() {
		return new String[] { "A", "R" };
	}
	
	protected String[] getAdditionalForeignBuyOrderModels() {
		return getDefaultAdditionalOrderModels();
	}
	
	protected String[] getAdditionalForeignSellOrderModels() {
		return getAdditionalForeignBuyOrderModels();
	}
	
	protected String[] getAdditionalEtrBuyOrderModels() {
		return new String[] { };
	}
	
	protected String[] getAdditionalEtrSellOrderModels() {
		return getAdditionalEtrBuyOrderModels();
	}
	
	/**
	 * Supplement codes attached to "M" and "L" models, only on the "ETR" exchange.
	 */
	protected String[] getAdditionalEtrBuyOrderSupplements() {
		return new String[] {
			"I",
			"F"};
	}
	
	
	protected String[] getAdditionalEtrSellOrderSupplements() {
		return getAdditionalEtrBuyOrderSupplements();
	}
	
	@Override
	public IOrderDE addOrder(IOrderAddDraftDE orderAddDraft, IConfirmationProvider confirmationProvider) throws OrderException, UserCanceledException, ManualQuoteException {
		
		IConfirmator confirmator = confirmationProvider.getConfirmator(IOrderAddConfirmator.class);
		
		if (confirmator == null) {
			// no confirmator available: add the order without a confirmation
			return OldStyleOrderAddDE.addOrder(orderAddDraft, this);
		} else {
			
			// The confirmation is requested first, since arguments are evaluated before the call,
			// and its answer is passed to OldStyleOrderAddDE with the draft.
			return OldStyleOrderAddDE.addOrder(orderAddDraft, this, confirmator.requestConfirmation(null, IOrderAddConfirmator.class));
		}
		
		
	}
	
	public Map<Class<?extends IConfirmator>, IConfirmator> getDefaultOrderAddConfirmators(IOrderDraftProvider<IOrderAddDraftDE> dp) {
		throw new RuntimeException("not yet implemented");
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brataza.service.bm.ordering.de.IOrderAddServiceDE#getOrderAddDraftFac()
	 */
	@Override
	public IOrderAddDraftFactoryDE getOrderAddDraftFac() {
		return draftFactory;
	}

	/**
	 * Returns an empty list for an unknown or non-tradable security, but null when the allowed
	 * models could not be loaded, so callers must handle both.
	 */
	public List<ITypeTuple> getPossibleOrderTypes(IQuoteKey quoteKey) {
		ISecurity security = OSGiServices.get(ISecurityFactory.class).getSecurity(quoteKey
					.getSecurityCode());
	
		if (security == null) {
			logger.log(1, "No security for code " + quoteKey);
			return new ArrayList<ITypeTuple>(0);
		}
	
		if (!security.isTradable()) {
			return new ArrayList<ITypeTuple>(0);
		}
	
		HashMap<String, List<ICSOrderModel>> infoMap = null;
		try {
			// The result is cast to the DE info type; a ClassifiedException is logged and leaves
			// infoMap null.
			infoMap = ((ISecurityInfoWithStockExchangeDE) OSGiServices.get(ISecurityInfoService.class).getSecurityInfoWithStockExchange(
					quoteKey, ISecurityInfoService.DetailsLevel.ALL_INFO)).getAllowedOrderModels(quoteKey.getStockExchange());
	
		} catch (ClassifiedException e1) {
			logger.log(1, e1);
		}

		String stockExchange = quoteKey.getStockExchange().getValue();
		String[] buySupplements = getBuySupplements(stockExchange);
		String[] sellSupplements = getSellSupplements(stockExchange);

		String[] buyNotations = getTrailingNotations(stockExchange);
		// Buy and sell use the same notation set.
		String[] sellNotations = getTrailingNotations(stockExchange);

		ICSOrderType buyType = null;
		ICSOrderType sellType = null;
		
		try {
			ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
			// "B" and "S" also key the model map below; if either code is unsupported, the whole
			// call fails with a RuntimeException.
			buyType = factory.get(ICSOrderType.class, "B");
			sellType = factory.get(ICSOrderType.class, "S");			
		} catch (ValueNotSupportedException e) {
			throw new RuntimeException(e);
		}
	
		List<ITypeTuple> tuples = null;
		
		if (infoMap != null) {
			tuples = new ArrayList<ITypeTuple>();
			
			// The map must hold lists under both "B" and "S", because both lists are iterated
			// without a null check.
			List<ICSOrderModel> buyModels = infoMap.get("B");
			List<ICSOrderModel> sellModels = infoMap.get("S");
			
			// Buy tuples come first, then sell tuples, each in the order the models were returned.
			for (ICSOrderModel model : buyModels) {
				addModelTuples(tuples, buyType, model, buySupplements, buyNotations);
			}
			for (ICSOrderModel model : sellModels) {
				addModelTuples(tuples, sellType, model, sellSupplements, sellNotations);
			}
			
		}
	
		return tuples;
	
	}
	
	/**
	 * Returns null for any exchange but "ETR"; addModelTuples reads null as no supplement
	 * variants.
	 */
	private String[] getBuySupplements(String stockExchange) {
		String[] buySupplements = null;
		if (isXetra(stockExchange)) {
			buySupplements = getAdditionalEtrBuyOrderSupplements();
		}
		return buySupplements;
	}

	private String[] getSellSupplements(String stockExchange) {
		String[] sellSupplements = null;
		if (isXetra(stockExchange)) {
			sellSupplements = getAdditionalEtrSellOrderSupplements();
		}
		return sellSupplements;
	}
	
	private String[] getTrailingNotations(String stockExchange) {
		String[] notations = null;
		// "ETR" is also in the IIS list, so Xetra trailing models get notation variants too.
		if (isOtc(stockExchange) || isIisStockExchange(stockExchange)) {
			notations = getAdditionalIISTrailingNotation();
		}
		return notations;
	}

	/**
	 * Example on "ETR": model "L" yields the plain tuple plus "L" with "I" and "L" with "F", 3
	 * tuples in all. "TSL" yields no plain tuple, only "TSL" with "A" and with "R". "TSL" on an
	 * exchange with no notations yields nothing.
	 */
	private void addModelTuples(List<ITypeTuple> tuples, ICSOrderType type, ICSOrderModel model, 
			String[] supplements, String[] notations) {
		ICSValueFactory factory = 
			OSGiServices.get(ICSValueFactory.class);
		// Starts as the non-existing value and is replaced by supplement "N" when supported; if it
		// is not, the failure is logged and the non-existing value is kept.
		ICSOrderSupplement noSuppl = factory.getNonExisting(ICSOrderSupplement.class);
		try {
			noSuppl = factory.get(ICSOrderSupplement.class, "N");			
		} catch (ValueNotSupportedException e) {
			logger.log(1, e);
		}
		ICSTrailingNotation noNote = factory.getNonExisting(ICSTrailingNotation.class);		
		String modelV = model.getValue();

		// Trailing models never get a plain tuple, only the notation variants below.
		if (!"TSM".equals(modelV) && !"TSL".equals(modelV)) {
			tuples.add(new TypeTuple(model, type, noSuppl, noNote));			
		}
		
		if (supplements != null && ("M".equals(modelV) || "L".equals(modelV))) {
			addSupplementTuples(tuples, type, model, supplements, noNote);
		} else if (notations != null && ("TSM".equals(modelV) || "TSL".equals(modelV))) {
			addNotationTuples(tuples, type, model, noSuppl, notations);
		}

	}
	
	private void addSupplementTuples(List<ITypeTuple> tuples, ICSOrderType type, ICSOrderModel model, 
			String[] supplements, ICSTrailingNotation noNote) {		
		ICSValueFactory factory = 
			OSGiServices.get(ICSValueFactory.class);

		// An unsupported code still adds a tuple with a non-existing supplement, so each code
		// yields exactly one tuple.
		for (String code : supplements) {
			ICSOrderSupplement supplement;
			try {
				supplement = factory.get(ICSOrderSupplement.class, code);
			} catch (ValueNotSupportedException e) {
				supplement = factory.getNonExisting(ICSOrderSupplement.class);
				logger.log(1, e);
			}
			tuples.add(new TypeTuple(model, type, supplement, noNote));
		}
	}
	
	private void addNotationTuples(List<ITypeTuple> tuples, ICSOrderType type, ICSOrderModel model, 
			ICSOrderSupplement supplement, String[] notations) {		
		ICSValueFactory factory = 
			OSGiServices.get(ICSValueFactory.class);

		// As with supplements, each notation code adds exactly one tuple, falling back to a
		// non-existing notation.
		for (String code : notations) {
			ICSTrailingNotation notation;
			try {
				notation = factory.get(ICSTrailingNotation.class, code);
			} catch (ValueNotSupportedException e) {
				notation = factory.getNonExisting(ICSTrailingNotation.class);
				logger.log(1, e);
			}
			tuples.add(new TypeTuple(model, type, supplement, notation));
		}
	}

	public boolean isXetra(String prmStockExchange) {
		return prmStockExchange.equals("ETR");
	}
	
	public boolean isOtc(String prmStockExchange) {
		return OSGiServices.get(StockExchangeServiceDE.class).isOTCStockExchange(prmStockExchange);
	}
	
	public boolean isStu(String prmStockExchange) {
		return prmStockExchange.equals("STU");
	}
	
	public boolean isMun(String prmStockExchange) {
		return prmStockExchange.equals("MUN");
	}
	
	/**
	 * Case-sensitive exact matches against five exchange codes.
	 */
	public boolean isIisStockExchange(String prmStockExchange) {
		return prmStockExchange.equals("STU") || prmStockExchange.equals("MUN") || prmStockExchange.equals("SCO")
				|| prmStockExchange.equals("FRA") || prmStockExchange.equals("ETR");
	}
}
