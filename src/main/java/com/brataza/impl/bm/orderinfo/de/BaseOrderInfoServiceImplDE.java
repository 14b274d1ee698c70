/*
 * Publishes an order-info service for DE that keeps one simple order-info delegate per trading
 * depot and routes each request to the delegate for the relevant depot number. On load it sets the
 * shared Processor, then initInstance builds a delegate for every contract group that allows
 * trading, marks the root account's delegate inactive, and subscribes to account changes. An
 * account change then deactivates the old depot's delegate and activates the new one on a separate
 * thread. Orders supplied as startrader attributes are first turned into DE orders by the
 * registered OrderCreator service and then stored through the depot's delegate, after which
 * observers are notified.
 */
package com.brataza.impl.bm.orderinfo.de;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.impl.bm.orderinfo.OrderCreator;
import com.brataza.impl.bm.orderinfo.OrderInfoServiceImpl;
import com.brataza.impl.bm.orderinfo.Processor;
import com.brataza.infra.concurrent.IProcessCallback;
import com.brataza.infra.concurrent.IProcessable;
import com.brataza.infra.concurrent.IProcessorFactory;
import com.brataza.infra.listprovider.IFilter;
import com.brataza.infra.provider.ITickObservableReference;
import com.brataza.infra.provider.ITickObserver;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.IContractGroup;
import com.brataza.service.bm.account.ICustomerAndAccountServiceReady;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.account.de.IContractGroupDE;
import com.brataza.service.bm.account.de.ICustomerServiceDE;
import com.brataza.service.bm.account.de.TradingDE;
import com.brataza.service.bm.account.source.IAccountSource;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.account.source.IAccountSourceListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orderinfo.de.IOrderInfoServiceDE;
import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.bm.orders.de.IOrderAttributesDE;
import com.brataza.service.bm.orders.de.IOrderDE;
import com.brataza.service.bm.session.ISession;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.clientcore.ISecurityFactory;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.legacy.cradle.IPlugin;
import com.brataza.service.legacy.orderconverter.ICompleteOrderConverter;

import java.util.List;

import org.osgi.framework.BundleContext;

public abstract class BaseOrderInfoServiceImplDE<T extends IOrderDE, OA extends IOrderAttributesDE> extends OrderInfoServiceImpl<T, OA>
	implements IOrderInfoServiceDE<T>, IAccountSourceListener<IAccountDE>, ICompleteOrderConverter<OA> {

	/**
	 * Static and shared by every instance; it is only assigned at the end of loadService, so it is
	 * still unset while initInstance runs.
	 */
	public static ICSValueFactory csValueFactory;
	private IAccountSource<IAccountDE> accountSource;

    /**
     * Both storing and looking up delegates go through this method, so any override changes both
     * sides the same way and keys stay consistent.
     */
    protected String convertDepotNoToKey(ICSDepotNo depotNo) {
    	return depotNo.getSystemValue();
    }

    protected void initInstance() {

    	ICustomerServiceDE customerService = OSGiServices.get(ICustomerServiceDE.class);
    	// An empty result is only logged; no delegates are created, and later lookups for every
    	// depot then return null.
    	List< ? extends IContractGroup> tradingPoss = (List< ? extends IContractGroup>) customerService.getContractGroupsFor(TradingDE.F);
		if (tradingPoss.size() == 0) {
			logger.log(1, "no contractgroups with trading possible found! (maybe ICustomerService is not yet ready)");
		}

    	IAccountServiceDE accountService = OSGiServices.get(IAccountServiceDE.class);

    	for (IContractGroup group : tradingPoss) {
    		IContractGroupDE contractGroup = (IContractGroupDE) group;

            BaseSimpleOrderInfoServiceImplDE newSimpleService = createSimpleOrderInfo(contractGroup);
            // Each delegate is stored under the key for its depot number, which is the same key
            // getSimpleService builds from an order's or account's depot.
            this.delegates.put(convertDepotNoToKey(contractGroup.getDepot().getNumber()), newSimpleService);

    		logger.log(3, "created SimpleOrderInfoService for depot " + convertDepotNoToKey(contractGroup.getDepot().getNumber()));
    	}

    	// standard: inactive

    	IAccountDE account = accountService.getRootAccountDestination().getAccount();
		BaseSimpleOrderInfoServiceImplDE<T, OA> activeSimpleService = getSimpleService(account.getDepot().getNumber());
		if (activeSimpleService != null) {
			activeSimpleService.setActive(false);
		}

		// The account listener is registered only after all delegates exist, so change events can
		// always look up the delegates that were built.
		this.accountSource = accountService.createAccountSource();
		this.accountSource.addListener(this);
    }

	@SuppressWarnings("unchecked")
	public OA convert(OrderAttributes attributes) {
		// The registered OrderCreator builds the DE order from the startrader attributes, and that
		// order is returned as the attribute type.
		return (OA) ((OrderCreator<T, OA> ) OSGiServices.get(OrderCreator.class)).createOrder(attributes);
	}

    protected abstract BaseSimpleOrderInfoServiceImplDE<T, OA> createSimpleOrderInfo(IContractGroupDE contractGroup);

	@Override
	public void accountChanged(final IAccountSourceEvent<IAccountDE> event) {
		// The switch runs through doInOwnThread rather than on the thread that raised the account
		// event.
		doInOwnThread(new IProcessable<IOrderDE>() {

			@Override
			public IOrderDE process() {

		    	// The old delegate is deactivated before the new one is activated. Separate try
		    	// blocks mean a failure in one step, such as a missing delegate for that depot, is
		    	// logged and does not skip the other step.
		    	try {
		    		BaseSimpleOrderInfoServiceImplDE<T, OA> oldSimpleService = getSimpleService(event.getOldAccount().getDepot().getNumber());
		    		oldSimpleService.setInactive();
		    	} catch (Exception e) {
		    		logger.log(1, e);
		    	}
		    	try {
		    		BaseSimpleOrderInfoServiceImplDE<T, OA> newSimpleService = getSimpleService(event.getNewAccount().getDepot().getNumber());
		    		newSimpleService.setActive(true);
		    	} catch (Exception e) {
		    		logger.log(1, e);
		    	}
				return null;
			}

			// The task cannot be cancelled and has no completion callback.
			public boolean cancel(Object o) {
				return false;
			}

			public IProcessCallback<IOrderDE> getExecutionCallback() {
				return null;
			}
		});
	}

    protected void initService(BundleContext context) {
		// Declares the services this component needs before loading; loadService and initInstance
		// later fetch several of them through OSGiServices.
		setRequiredServices(new Class<?>[] {
			ICSValueFactory.class,
			ISecurityFactory.class,
			IQuoteKeyFactory.class,
			IProcessorFactory.class,
			ISession.class,
			OrderCreator.class,
			IFrontEndPushManager.class,
			ICustomerService.class,
			IAccountService.class,
			ICustomerAndAccountServiceReady.class
		});
		// One instance is offered both as the order-info service and as the complete-order
		// converter backed by convert.
		setProvidedServices(new Class[] { IOrderInfoService.class, ICompleteOrderConverter.class });
    }

    protected void loadService()
    {
    	// Steps run in a fixed order: parent loading first, then the shared Processor before
    	// initInstance registers the account listener, and csValueFactory last.
    	super.loadService();

		Processor.set(OSGiServices.get(IProcessorFactory.class).getProcessor());

		initInstance();

		csValueFactory = OSGiServices.get(ICSValueFactory.class);
    }

	@SuppressWarnings("unchecked")
	protected BaseSimpleOrderInfoServiceImplDE<T,OA> getSimpleService(ICSDepotNo depotNo) {
		BaseSimpleOrderInfoServiceImplDE<T,OA> simpleService = (BaseSimpleOrderInfoServiceImplDE<T,OA>) this.delegates.get(convertDepotNoToKey(depotNo));
		
		// When no delegate exists for the key, the miss is logged and null is returned rather than
		// an exception thrown.
		if (simpleService == null) {
			logger.log(1, "no simple order info service for '"+convertDepotNoToKey(depotNo)+"'"); 
		}
		return simpleService;
	}

	@SuppressWarnings("unchecked")
	public T provideOrder(IOrderAttributes attributes, boolean deleteExpired) {

		// The order's own depot number picks the delegate. Observers are marked changed and
		// notified after every provide call.
		T order = getSimpleService(attributes.getDepotNo()).provideOrder(attributes, deleteExpired);
		this.observable.setChanged();
		this.observable.notifyObservers();

		return order;
	}

	@SuppressWarnings("unchecked")
	public void provideOldWorldOrder(OrderAttributes attributes, boolean deleteExpired) {

		// Any Throwable from creating or storing the order is logged and swallowed, so callers of
		// this method never see a failure.
		try {
			OrderCreator<T, OA> creator = (OrderCreator<T, OA>) OSGiServices.get(OrderCreator.class);
			provideOrder(creator.createOrder(attributes), deleteExpired);
		} catch (Throwable e) {
			logger.log(1, e);
		}
	}

	@SuppressWarnings("unchecked")
	public ITickObservableReference<T> attachForPushTicks(ITickObserver<T> observer, ICSDepotNo depotNo, IFilter<T> filter) {
		// A push-tick subscription is bound to one depot's delegate and receives only that depot's
		// orders that pass the filter.
		return getSimpleService(depotNo).attachForPushTicks(observer, filter);
	}

	public IPlugin getUpdateTestPlugin() {
		// Gives a test plugin that, when called, runs updateOrders with fixed arguments for the
		// depot of the currently selected root account and logs only the message of any exception.
		return new IPlugin() {

			public String getName() {
				return "update OrderInfo";
			}

			public void pluginCalled() {

				try {
					IAccountServiceDE accountService = OSGiServices.get(IAccountServiceDE.class);

					IAccountDE account = accountService.getRootAccountDestination().getAccount();

					updateOrders(account.getDepot().getNumber(), 50, null);
				} catch (Exception e) {
					logger.log(1, e.getMessage());
				}
			}
		};
	}
}
