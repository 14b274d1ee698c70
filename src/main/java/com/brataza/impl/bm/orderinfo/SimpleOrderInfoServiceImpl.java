package com.brataza.impl.bm.orderinfo;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.gui.actions.RefreshOrderAction;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.infra.concurrent.helper.HandleResultInEventbusProcessable;
import com.brataza.infra.concurrent.helper.WithoutCallbackProcessable;
import com.brataza.infra.listprovider.IDetachableReference;
import com.brataza.infra.listprovider.IError;
import com.brataza.infra.listprovider.IEvent;
import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.infra.listprovider.IEventEntry.SubType;
import com.brataza.infra.listprovider.IEventEntry.Visibility;
import com.brataza.infra.listprovider.IFilter;
import com.brataza.infra.listprovider.IListCallableReference;
import com.brataza.infra.listprovider.IListCallback;
import com.brataza.infra.listprovider.IListCallbackEvent;
import com.brataza.infra.listprovider.IListObserver;
import com.brataza.infra.listprovider.IObservableReference;
import com.brataza.infra.listprovider.helper.BaseEventImpl;
import com.brataza.infra.listprovider.helper.BaseObservableReferenceImpl;
import com.brataza.infra.listprovider.helper.BaseUpdateEventImpl;
import com.brataza.infra.listprovider.helper.ExceptionError;
import com.brataza.infra.listprovider.helper.Filters;
import com.brataza.infra.listprovider.helper.SimpleEventEntry;
import com.brataza.infra.listprovider.helper.SimpleListCallableReference;
import com.brataza.infra.listprovider.helper.SimpleListCallbackEvent;
import com.brataza.infra.provider.ICallableReference;
import com.brataza.infra.provider.ICallback;
import com.brataza.infra.provider.ICallbackEvent;
import com.brataza.infra.provider.IMetaObserver;
import com.brataza.infra.provider.ITickObserver;
import com.brataza.infra.provider.helper.SimpleCallableReference;
import com.brataza.infra.provider.helper.SimpleCallbackEvent;
import com.brataza.infra.provider.helper.TickEvent;
import com.brataza.lib.core.ITuple;
import com.brataza.lib.core.Tuple;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orderinfo.OrderInfoObservable;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.clientcore.csvalues.ICSClearingAccount;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderModel;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.ICSOrderStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderSupplement;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityDate;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeName;
import com.brataza.service.clientcore.csvalues.ICSStopLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSStopQuotation;
import com.brataza.service.clientcore.csvalues.ICSTSLimit;
import com.brataza.service.clientcore.csvalues.ICSTrailingDistance;
import com.brataza.service.clientcore.csvalues.ICSTrailingLimitTolerance;
import com.brataza.service.clientcore.csvalues.ICSTrailingNotation;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.util.ClassifiedException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.CountDownLatch;

/**
 * Abstractly implements an OrderInfo container.
 *
 * @param <T> The Order class this container is holding.
 * @param <O> The OrderAttributes-Class belonging to this container.
 */
public abstract class SimpleOrderInfoServiceImpl<T extends IOrder, O extends IOrderAttributes> implements ISimpleOrderInfoService<T> {
	static Logger logger = Logger.getLogger(SimpleOrderInfoServiceImpl.class.getName());

	class OrderRepository {
		/**
		 * Null means nothing has been loaded yet, which differs from an empty map: getEntries
		 * requests data only in the null case unless a refresh is forced.
		 */
		private LinkedHashMap<ICSOrderNumber, T> orders = null;
		// update-session specific errors.
		List<? extends IError> errors = null;
	}

	// all orders including invisible ones.
	OrderRepository repository = new OrderRepository();

	class ObserverReference extends BaseObservableReferenceImpl<T> {
		ObserverReference(IListObserver<T> observer, IFilter<T> filter) {
			super(SimpleOrderInfoServiceImpl.this, observer, filter);
		}
		@Override
		public void detach() {
			((SimpleOrderInfoServiceImpl<T, O>)this.observable).detachInternally(this.filter, this);
		}
	}

	protected void detachInternally(IFilter<? extends T> filter, ObserverReference observerRef) {
		// Uses the same lock as attach and buildObserverTuples.
		synchronized(observers) {
			observers.detach(filter, observerRef);
		}
	}

	protected IDepot depot;
	/**
	 * See {@link OrderInfoServiceImpl}
	 */
	IOrderInfoService<T> masterService;

	boolean hasInitialRefreshBeenDone = false;

	ObserverList<T, ObserverReference> observers = new ObserverList<T, ObserverReference>() {
		@Override
		protected ObserverReference createRef(IListObserver<T> observer, IFilter<T> filter) {
			return new ObserverReference(observer, filter);
		}
	};

	/**
	 * @param depot		The specific depot container is used for
	 * @param masterService 		The master container whose observable is notified on order modifications.
	 */
	public SimpleOrderInfoServiceImpl(IDepot depot, IOrderInfoService<T> masterService) {
		this.depot = depot;
		this.masterService = masterService;
	}

	/**
	 * When this returns false, getEntries never issues order requests.
	 */
	protected boolean isActive() {
		return true;
	}


	protected void doOrderUpdateRequest() {
		RefreshOrderAction refreshOrderAction = (RefreshOrderAction) OSGiServices.get(IActionManager.class).getActionByName("RefreshOrderAction");
		try {
			// Falls back to 50 records when no RefreshOrderAction is registered.
			RefreshOrderAction.doOrderUpdateRequest(refreshOrderAction==null?50:refreshOrderAction.getMaxRecords(),null,this.getDepot());
		} catch (final ClassifiedException e) {
			OrderInfoServiceImpl.doInOwnThread(new WithoutCallbackProcessable() {
				@Override
				public Object process() {
					List<IError> errors = new ArrayList<IError>(1);
					errors.add(new ExceptionError(e));
					// A new repository object keeps the current orders but carries the new errors,
					// so readers holding the old object still see the old errors.
					OrderRepository newRepository = new OrderRepository();
					newRepository.errors = errors;
					newRepository.orders = repository.orders;
					repository = newRepository;
					return null;
				}
			});
			logger.log(1,e);
		}
	}


	protected abstract class ListProcessable extends HandleResultInEventbusProcessable<List<ITuple<BaseUpdateEventImpl<T>,IListObserver<T>>>> {
		@Override
		protected void handleResultInEventbusThread(List<ITuple<BaseUpdateEventImpl<T>,IListObserver<T>>> results) {
			// Each observer is called separately, so one that throws does not keep the others from
			// being updated.
			for (ITuple<BaseUpdateEventImpl<T>, IListObserver<T>> result : results) {
				try {
					result.get2().update(result.get1());
				} catch (Throwable e) {
					logger.log(1,e);
				}
			}
		}
	}
	protected abstract class TickProcessable extends HandleResultInEventbusProcessable<List<ITuple<TickEvent<T>,ITickObserver<T>>>> {
		@Override
		protected void handleResultInEventbusThread(List<ITuple<TickEvent<T>,ITickObserver<T>>> results) {
			for (ITuple<TickEvent<T>, ITickObserver<T>> result : results) {
				try {
					result.get2().update(result.get1());
				} catch (Throwable e) {
					logger.log(1,e);
				}
			}
		}
	}

	/**
	 * Attaches the observer and delivers the currently known orders matching the filter to it
	 * in the eventbus thread.
	 *
	 * @param observerCollection The observer to attach.
	 * @param filter The filter the observer is interested in.
	 * @return The reference of the attached observer.
	 */
	public IObservableReference<T> attach(final IListObserver<T> observerCollection, final IFilter<T> filter) {
		ObserverReference insertedRef;
		// The observer is registered before the snapshot is delivered, so an update queued in the
		// meantime also reaches it.
		synchronized (observers) {
			insertedRef = observers.attach(observerCollection,filter);
		}
		final ObserverReference ref = insertedRef;
		// The map is captured at attach time. Because storeOrders never mutates a stored map, the
		// delivered snapshot cannot change while the task runs, though it may already be outdated
		// by then.
		final LinkedHashMap<ICSOrderNumber,T> newOrders = repository.orders==null?new LinkedHashMap<ICSOrderNumber,T>():repository.orders;
		// With an empty map every matching order is delivered as a visible NONE entry, and
		// non-matching orders yield no entry at all.
		final Map<ICSOrderNumber,T> existingOrders = new HashMap<ICSOrderNumber,T>(0); // we know exactly that the new observer currently does not know any existing orders.
		Processor.get().add(new ListProcessable() {
			@Override
			public List<ITuple<BaseUpdateEventImpl<T>,IListObserver<T>>> process() {
				List<ITuple<BaseUpdateEventImpl<T>,IListObserver<T>>> buildTuples = new ArrayList<ITuple<BaseUpdateEventImpl<T>, IListObserver<T>>>();
				List<IEventEntry<T>> eventEntries = getEventEntries(filter, newOrders, existingOrders, false);
				if (eventEntries.size()>0) {
					BaseUpdateEventImpl<T> event = new BaseUpdateEventImpl<T>(eventEntries, ref);
					buildTuples.add(new Tuple<BaseUpdateEventImpl<T>, IListObserver<T>>(event,observerCollection));
				}
				return buildTuples;
			}
			public String toString() {
				return "OrderInfo attachProcess - " + super.toString();
			};
		});
		return ref;
	}

	@Override
	public IListCallableReference<T> call(final IListCallback<T> callback, final IFilter<T> filter) {
		final SimpleListCallableReference<T> ref = new SimpleListCallableReference<T>(this,callback,filter);
		Processor.get().add(new HandleResultInEventbusProcessable<IListCallbackEvent<T>>() {
			@Override
			protected void handleResultInEventbusThread(IListCallbackEvent<T> event) {
				callback.receive(event);
			}
			@Override
			public IListCallbackEvent<T> process() {
				// we need to refresh the list.
				IEvent<T> entries = getEntries(filter, true);
				return new SimpleListCallbackEvent<T>(entries.getEntries(), ref, entries.getErrors());
			}
			public String toString() {
				return "OrderInfo callProcess - " + super.toString();
			};
		});
		return ref; // return callable.
	}

	@Override
	public IEvent<T> getEntries(boolean onlyVisibleToEntries) {
		return getEntries(new IFilter<T>() { @Override public boolean match(T object) { return true; }}, onlyVisibleToEntries);
	}

	@Override
	public IEvent<T> getEntries(IFilter<T> filter,
			boolean onlyVisibleToEntries) {
		// A refresh is requested when the caller forces one or nothing has been loaded yet (orders
		// still null). When inactive, no request is made and a null repository yields an empty
		// entry list below.
		if (isActive() && (onlyVisibleToEntries || repository.orders==null)) {
			doOrderUpdateRequest(); // sync-Service-Access
		} else if (!isActive() && repository.orders==null){
			// there is nothing to do: no request can be done and there is no data to wait for,
			// so the recipient gets an empty list.
		}

		// update entries in eventbusthread...
		if (!Processor.get().isProcessingThread()) {
			// ... so if we are in different thread, make sure the eventbus-thread has finished his current work.
			final CountDownLatch isFinishedSignal = new CountDownLatch(1);
			// The no-op task counts the latch down only once the processor reaches it, so the
			// caller blocks until the work queued before it has been taken up. This must not run
			// on the processing thread itself, because awaiting there would block the thread that
			// has to count down, which is why the check above guards it.
			Processor.get().add(new WithoutCallbackProcessable() {
				@Override
				public Object process() {
					isFinishedSignal.countDown();
					return null;
				}

			});
			// If interrupted, the wait is abandoned and the entries are read from whatever
			// repository is current at that moment.
			try {isFinishedSignal.await();} catch (InterruptedException e) {logger.log(1,e);}
		}

		// The field is read once so that the orders and the errors reported below come from the
		// same repository, because another thread can swap the field (see the error path in
		// doOrderUpdateRequest and the replace branch in storeOrders) between two reads.
		OrderRepository rep = this.repository;

		final List<IEventEntry<T>> eventEntries = getEventEntries(filter, rep.orders==null?new LinkedHashMap<ICSOrderNumber, T>():rep.orders, new HashMap<ICSOrderNumber, T>(0), false);

		final OrderRepository orderRepository = rep;
		// additional errors reported by the NEXT repository are not of interest: they should be remembered for NEXT requests.
		return new BaseEventImpl<T>(eventEntries) {
			@Override
			public List<? extends IError> getErrors() {
				return orderRepository.errors;
			}
		};
	}

	private ActOrdersContainer<T> createActOrdersContainer() {
		LinkedHashMap<ICSOrderNumber, T> actOrders;
		boolean existentOrders = true;
		if(repository.orders==null) {
			actOrders = new LinkedHashMap<ICSOrderNumber, T>();
			existentOrders = false;
		} else {
			actOrders = this.repository.orders;
		}
		return new ActOrdersContainer<T>(actOrders, existentOrders);
	}

	/**
	 * This class is responsible for building, and supplying the order
	 * that will have been provided to the client using
	 * {@link SimpleOrderInfoServiceImpl#provideOrder(com.brataza.service.bm.orders.IOrderAttributes, boolean) provideOrder}
	 *
	 */
	class OrderProvider {

		protected void provide(IOrderAttributes newOrderAttribute, boolean onlyAddNew) {
			attributes = newOrderAttribute;
			order = (T) OSGiServices.get(OrderCreator.class).createOrder(newOrderAttribute);
			ActOrdersContainer<T> actOrdersContainer = createActOrdersContainer();
			if (considerUpdate(order, actOrdersContainer.getActOrders(), onlyAddNew)) {
				try {
					order = getDiffedOrder(order, actOrdersContainer.getActOrders());
				} catch (ValueNotSupportedException e) {
					logger.log(1,e);
				}
				LinkedHashMap<ICSOrderNumber, T> newOrders = new LinkedHashMap<ICSOrderNumber, T>();
				newOrders.put(order.getOrderNo(), order);
				// A single provided order is always merged, never replacing the repository.
				ParseResult<T> result = storeOrders(false, newOrders, actOrdersContainer);
				// The parse result is passed, so the null attributes collection is never iterated;
				// with onlyAddNew false no removals are reported.
				modifyOrdersInternally(null, false, result);
			}
		}

		T order;
		IOrderAttributes attributes;

		T getProvidedOrder() {
			return order;
		}

		IOrderAttributes getAttributes() {
			return attributes;
		}
	};

	/**
	 * Allows the user to submit a single new order. The adapters {@link #getDiffedOrder(IOrder, LinkedHashMap)
	 * getDiffedOrder}-method will be invoked, to ensure visibility with other components of the system.<br /><br />
	 *
	 * @param newOrderAttribute The orderattributes of the new order (or, the values as the user typed them in).
	 * @param onlyAddNew If true, existing elements will be respected (e.g. ignored), and never be changed.
	 * 						Typically, this should be set to false. If true, the order might not get transferred
	 * 						to the {@link #getDiffedOrder(IOrder, LinkedHashMap) getDiffedOrder}-method.
	 * @return Returns the order as currently stored, or a newly created one if none is stored yet.
	 */
	public T provideOrder(final IOrderAttributes newOrderAttribute, final boolean onlyAddNew) {
		// From a foreign thread the provide step is only queued, not awaited, so the returned
		// order is the one stored now, or one freshly created from the attributes, and it has not
		// been diffed.
		if (!Processor.get().isProcessingThread()) {
			Processor.get().add(new WithoutCallbackProcessable() {
				@Override
				public Object process() {
					new OrderProvider().provide(newOrderAttribute,onlyAddNew);
					return null;
				}
			});
			// frisch auf auszugeben wichtig, nicht zu warten.
			IOrder freshOrder = getOrder(newOrderAttribute.getOrderNo());
			if(freshOrder==null) {
				freshOrder = OSGiServices.get(OrderCreator.class).createOrder(newOrderAttribute);
			}
			return (T) freshOrder;
		} else {
			OrderProvider orderProvider = new OrderProvider();
			orderProvider.provide(newOrderAttribute,onlyAddNew);
			// On the processing thread the order has been stored synchronously, so this returns
			// the diffed order, or the existing one when onlyAddNew kept it.
			return getOrder(newOrderAttribute.getOrderNo());
		}
	}

	/**
	 * Synchronizes the order attributes received from the adapter's services with the so far
	 * stored data (e.g. orders) and informs the observers about the changes.<br />
	 * Also, the observable of this slave's master service container is notified.
	 *
	 * @param attributesCollection the order attributes received from the service.
	 * @param onlyAddNew If true, the stored orders are replaced by the given ones and observers are informed
	 * 		about the orders no longer contained. If false, the given orders are merged into the stored ones.
	 */
	public void modifyOrders(final Collection attributesCollection, final boolean onlyAddNew) {
		// if eventbus-thread: parse the orders __now__, otherwise later in the eventbus thread.
		final ParseResult<T> result = Processor.get().isProcessingThread()?parseAttributes(attributesCollection,onlyAddNew):null;

		((OrderInfoObservable)this.masterService.getObservable()).setChanged();
		// The master observable is marked changed first so that notifyObservers below actually
		// notifies. From a non-processing thread the master observers are notified before the
		// queued task has stored the new orders.
		modifyOrdersInternally(attributesCollection, onlyAddNew, result);
		masterService.getObservable().notifyObservers();
	}

	private void modifyOrdersInternally(final Collection<OrderAttributes> attributesCollection, final boolean onlyAddNew, final ParseResult<T> parseResult) {

		// Tuples are built immediately only on the processing thread; otherwise the task builds
		// them, and parses too if no parse result was given. A null attributes collection is only
		// safe when a parse result is supplied.
		final List<ITuple<BaseUpdateEventImpl<T>,IListObserver<T>>> result = Processor.get().isProcessingThread()?buildUpdateTuples(parseResult,attributesCollection,onlyAddNew):null;

		// enqueue the delivery to the observers

		Processor.get().add(new ListProcessable() {
			@Override
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public List<ITuple<BaseUpdateEventImpl<T>,IListObserver<T>>> process() {
				if (result != null) {
					return (List) result;
				}
				return buildUpdateTuples(parseResult,attributesCollection,onlyAddNew);
			}

			public String toString() {
				return "OrderInfo modify Orders Process - " + super.toString();
			};
		});

	}

	/**
	 * Clears the repository to an empty state and informs the observers
	 * about the orders no longer contained.
	 */
	protected void clearRepository() {
		ActOrdersContainer<T> container = createActOrdersContainer();
		// Replacing with an empty map makes every previously known order that matches a filter
		// reach its observers as an invisible update.
		modifyOrdersInternally(null,true,storeOrders(true, new LinkedHashMap<ICSOrderNumber, T>(), container ));
	}

	/**
	 * @param filter
	 * @param onlyAddNew		influences addition entries. if true, new entries get marked as added, if false, they get no subtype.
	 * @return
	 */
	protected List<IEventEntry<T>> getEventEntries(IFilter<T> filter, LinkedHashMap<ICSOrderNumber, T> orders, Map<ICSOrderNumber, T> changed, boolean onlyAddNew) {
		List<IEventEntry<T>> eventEntries = new LinkedList<IEventEntry<T>>();
		for (Entry<ICSOrderNumber, T> order : orders.entrySet()) {
			addEventEntryForNewOrder(filter, changed, onlyAddNew, eventEntries, order.getValue());
		}
		return eventEntries;
	}

	/**
	 * Entry rules, with changedOrders holding the earlier version of each order: earlier matched
	 * and now matches gives UPDATED/VISIBLE; earlier matched and now does not gives
	 * UPDATED/INVISIBLE; earlier did not match and now matches gives UPDATED/VISIBLE; neither
	 * gives no entry. An order without an earlier version gives ADD (onlyAddNew) or NONE, and only
	 * when it matches.
	 */
	protected void addEventEntryForNewOrder(IFilter<T> filter, Map<ICSOrderNumber, T> changedOrders,
			boolean onlyAddNew, List<IEventEntry<T>> eventEntries, T newOrderEntry) {
		IEventEntry<T> previousEntry = null;
		if (changedOrders.containsKey(newOrderEntry.getOrderNo())) {
			if (Filters.match(filter, changedOrders.get(newOrderEntry.getOrderNo()))) {
				if (Filters.match(filter, newOrderEntry)) {// in both cases updated
					previousEntry = new SimpleEventEntry<T>(newOrderEntry, SubType.UPDATED, Visibility.VISIBLE);
				} else {
					previousEntry = new SimpleEventEntry<T>(newOrderEntry, SubType.UPDATED, Visibility.INVISIBLE);
				}
			} else {// so it was not visible before.
				if (Filters.match(filter, newOrderEntry)) {
					previousEntry = new SimpleEventEntry<T>(newOrderEntry, SubType.UPDATED, Visibility.VISIBLE);
				}
			}
		} else {
			if (Filters.match(filter, newOrderEntry)) {
				previousEntry = new SimpleEventEntry<T>(newOrderEntry, onlyAddNew?SubType.ADD:SubType.NONE, Visibility.VISIBLE);
			}
		}
		if (previousEntry!=null) {
			eventEntries.add(previousEntry);
		}
	}

	/**
	 * Determines whether a new order should be added to the repository.
	 * The default implementation returns false only if onlyAddNew is set and
	 * the order is already known.
	 */
	protected boolean considerUpdate(T order, LinkedHashMap<ICSOrderNumber, T> actOrders, boolean onlyAddNew) {
		if (onlyAddNew && actOrders.get(order.getOrderNo())!=null) {
			return false;
		}
		return true;
	}

	/**
	 * Produces an Order that is the "update" version of another (given) order,
	 * based on the orders that are currently known.
	 *
	 * @param serviceOrder IOrder as created from the attributes returned by the service.
	 * @param actOrders a map containing the orders that are currently known.
	 * @return The differenced order.
	 * @throws ValueNotSupportedException If a implementing class can't handle a value of the current serviceOrder.
	 */
	protected abstract T getDiffedOrder(T serviceOrder, LinkedHashMap<ICSOrderNumber, T> actOrders) throws ValueNotSupportedException;

	/**
	 * Builds the update tuples for the observers, parsing the attributes first if no parseResult is given.
	 */
	private List<ITuple<BaseUpdateEventImpl<T>, IListObserver<T>>> buildUpdateTuples(ParseResult<T> parseResult, Collection<OrderAttributes> attributesCollection, boolean onlyAddNew) {
		ParseResult<T> result = parseResult;
		if (result == null) {
			result = parseAttributes(attributesCollection, onlyAddNew);
		}
		return buildObserverTuples(result.getNewOrders(), result.getActOrders(),result.isMarkNewAsAdded(), onlyAddNew);
	}

	private ParseResult<T> parseAttributes(Collection<OrderAttributes> attributesCollection, boolean onlyAddNew) {
		ActOrdersContainer<T> actOrdersContainer = createActOrdersContainer();

		LinkedHashMap<ICSOrderNumber, T> newOrders = new LinkedHashMap<ICSOrderNumber, T>();
		for (OrderAttributes orderAttributes: attributesCollection) {
			T order = (T) OSGiServices.get(OrderCreator.class).createOrder(orderAttributes);
			// Every parsed order is diffed and collected regardless of onlyAddNew; onlyAddNew only
			// decides in storeOrders whether the collected orders replace or merge into the
			// repository.
			if (considerUpdate(order, actOrdersContainer.getActOrders(), false)) {
				// false is passed here, independently of onlyAddNew
				try {
					// If diffing fails, the undiffed order built from the service attributes is
					// stored instead.
					order = getDiffedOrder(order, actOrdersContainer.getActOrders());
				} catch (ValueNotSupportedException e) {
					logger.log(1,e);
				}
				newOrders.put(order.getOrderNo(), order);
			}
		}
		return storeOrders(onlyAddNew, newOrders, actOrdersContainer);
	}

	private ParseResult<T> storeOrders(boolean onlyAddNew, LinkedHashMap<ICSOrderNumber, T> newOrders,
			ActOrdersContainer<T> actOrdersContainer) {
		// Replace mode installs the given map itself as the new repository, which drops the
		// previous errors. Merge mode copies into a fresh map and never changes the old one in
		// place, so maps handed out earlier (the attach snapshot, the act orders in the container)
		// keep their previous contents.
		if (onlyAddNew) {
			// replace the repository by one holding only the given orders.
			OrderRepository newRepository = new OrderRepository();
			newRepository.orders = newOrders;
			repository = newRepository;
		} else {
			LinkedHashMap<ICSOrderNumber, T> orders = new LinkedHashMap<ICSOrderNumber, T>();
			if (repository.orders != null) orders.putAll(repository.orders);
			// Given orders override stored ones with the same number. A LinkedHashMap keeps the
			// original position of a key that is put again, so with stored A, B and given B', C
			// the result is A, B', C.
			orders.putAll(newOrders);
			repository.orders = orders;
		}
		// The act orders are the orders known before this store. They stay unchanged only because
		// both branches above assign a new map instead of mutating the old one, and the observer
		// entries rely on this to tell updates from additions.
		ParseResult<T> result = new ParseResult<T>(actOrdersContainer.getActOrders(),newOrders,actOrdersContainer.isMarkNewAsAdded());
		return result;
	}

	/**
	 * Builds Tuples out of the given entries and their corresponding observers.
	 *
	 * @param onlyAddNew influences the update behaviour. see {@link #getEventEntries(IFilter, LinkedHashMap, Map, boolean)}
	 * @return A List of Tuples to be published to the eventbus: contains updateEvents and updateObservers.
	 */
	private List<ITuple<BaseUpdateEventImpl<T>, IListObserver<T>>> buildObserverTuples(LinkedHashMap<ICSOrderNumber, T> currentOrders, LinkedHashMap<ICSOrderNumber, T> changedTicks, boolean onlyAddNew, boolean removeIfMissingWithoutShowingMissing) {
		List<ITuple<BaseUpdateEventImpl<T>,IListObserver<T>>> results = new ArrayList<ITuple<BaseUpdateEventImpl<T>,IListObserver<T>>>();

		// The lock is held for the whole iteration so attach and detach cannot change the map
		// while tuples are built.
		synchronized (observers) {// for whole observers-Map
			for (Entry<IFilter<T>, List<ITuple<IListObserver<T>, ObserverReference>>> filteredEntry : observers.getEntrySet()) {
				IFilter<T> filter = filteredEntry.getKey();
				try {
					List<IEventEntry<T>> eventEntries = getEventEntries(filter, currentOrders, changedTicks,onlyAddNew);
					// Only in replace mode are previously known orders that are missing from the
					// new set reported, and then as invisible updates so that observers hide them.
					if (removeIfMissingWithoutShowingMissing) {
						addRemovedEntries(eventEntries, currentOrders, changedTicks, filter);
					}

					for (ITuple<IListObserver<T>, ObserverReference> observerSetTuple : filteredEntry.getValue()) {
						// All observers of the same filter share one entry list, while each gets
						// its own event carrying its own reference.
						BaseUpdateEventImpl<T> event = new BaseUpdateEventImpl<T>(eventEntries, observerSetTuple.get2());
						results.add(new Tuple<BaseUpdateEventImpl<T>, IListObserver<T>>(event,observerSetTuple.get1()));
					}
				} catch (Throwable e) {
					logger.log(1,e);
				}
			}
		}

		return results;
	}

	private void addRemovedEntries(List<IEventEntry<T>> eventEntries, LinkedHashMap<ICSOrderNumber, T> currentOrders,
			LinkedHashMap<ICSOrderNumber, T> changedTicks, IFilter<T> filter) {
		// all previously known entries
		for (Entry<ICSOrderNumber, T> changedEntry : changedTicks.entrySet()) {
			if (!currentOrders.containsKey(changedEntry.getKey()) && Filters.match(filter, changedEntry.getValue())) {
				eventEntries.add(new SimpleEventEntry<T>(changedEntry.getValue(), SubType.UPDATED, Visibility.INVISIBLE));
			}
		}
	}

	@Override
	public T getOrder(ICSOrderNumber orderNo) {
		// Returns null before the first store as well as for unknown numbers.
		if (repository.orders == null) {
			return null;
		}
		return repository.orders.get(orderNo);
	}

	/**
	 * Invokes {@link #doOrderDetailsRequest(ICSOrderNumber)} and builds a {@link ICallbackEvent}
	 * with the stored entries of the given order.
	 */
	@Override
	public ICallableReference<T> callDetails(final ICallback<T, ICallbackEvent<T>> callback, final ICSOrderNumber orderNo) {
		final SimpleCallableReference<T> ref =  new SimpleCallableReference<T>(this,callback);
		Processor.get().add(new HandleResultInEventbusProcessable<ICallbackEvent<T>>() {
			@Override
			public ICallbackEvent<T> process() {
				doOrderDetailsRequest(orderNo);
				// Passing false reads the stored entries without another list request, unless
				// nothing has been loaded yet.
				IEvent<T> event = getEntries(new OrderNoFilter(orderNo),false);
				return new SimpleCallbackEvent<T>(event.getEntries(),ref);
			}
			@Override
			protected void handleResultInEventbusThread(ICallbackEvent<T> event) {
				callback.receive(event);
			}

			public String toString() {
				return "OrderInfo callDetailsProcess - " + super.toString();
			};
		});
		return ref;
	}

	protected void doOrderDetailsRequest(ICSOrderNumber orderNo) {
		executeOrderDetailAction(orderNo);
	}

	//
	// the Adapter specific code for service access/differencing is below here
	//


	protected abstract void executeOrderDetailAction(ICSOrderNumber number);

	/**
	 * Two-argument factory calls combine the previous and the changed value; one-argument calls
	 * take only the changed value. Order type, stock exchange, stock exchange name, trailing
	 * notation, supplement, clearing account and depot number must not be null on the changed
	 * order, since their values are dereferenced directly.
	 */
	protected void diffAttributes(T orderWithValueChanges,
			T previousOrder, Order baseOrderToEnrichBeforeByThisClass) throws ValueNotSupportedException  {
		ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
		baseOrderToEnrichBeforeByThisClass.setAmount(factory.get(ICSOrderAmount.class, previousOrder.getAmount(), orderWithValueChanges.getAmount()));
		baseOrderToEnrichBeforeByThisClass.setOrderModel(factory.get(ICSOrderModel.class, previousOrder.getOrderModel(), orderWithValueChanges.getOrderModel()));
		baseOrderToEnrichBeforeByThisClass.setOrderType(factory.get(ICSOrderType.class, orderWithValueChanges.getOrderType().getValue()));
		baseOrderToEnrichBeforeByThisClass.setStockExchange(factory.get(ICSStockExchangeId.class, orderWithValueChanges.getStockExchange().getValue()));
		baseOrderToEnrichBeforeByThisClass.setStockExchangeName(factory.get(ICSStockExchangeName.class, orderWithValueChanges.getStockExchangeName().getValue()));
		baseOrderToEnrichBeforeByThisClass.setOrderExecutionDate(orderWithValueChanges.getOrderExecutionDate());
		baseOrderToEnrichBeforeByThisClass.setOrderExecutionTime(orderWithValueChanges.getOrderExecutionTime());
		baseOrderToEnrichBeforeByThisClass.setOrderNo(orderWithValueChanges.getOrderNo());
		diffStatus(orderWithValueChanges, previousOrder, baseOrderToEnrichBeforeByThisClass, factory);
		baseOrderToEnrichBeforeByThisClass.setExecutedAmount(factory.get(ICSOrderExecutedAmount.class, previousOrder.getExecutedAmount(), orderWithValueChanges.getExecutedAmount()));
		baseOrderToEnrichBeforeByThisClass.setLimitQuotation(factory.get(ICSLimitQuotation.class, previousOrder.getLimitQuotation(), orderWithValueChanges.getLimitQuotation()));
		baseOrderToEnrichBeforeByThisClass.setStopQuotation(factory.get(ICSStopQuotation.class, previousOrder.getStopQuotation(), orderWithValueChanges.getStopQuotation()));
		baseOrderToEnrichBeforeByThisClass.setStopLimitQuotation(factory.get(ICSStopLimitQuotation.class, previousOrder.getStopLimitQuotation(), orderWithValueChanges.getStopLimitQuotation()));
		baseOrderToEnrichBeforeByThisClass.setTrailingDistance(factory.get(ICSTrailingDistance.class, previousOrder.getTrailingDistance(), orderWithValueChanges.getTrailingDistance()));
		baseOrderToEnrichBeforeByThisClass.setTrailingLimitTolerance(factory.get(ICSTrailingLimitTolerance.class, previousOrder.getTrailingLimitTolerance(), orderWithValueChanges.getTrailingLimitTolerance()));
		baseOrderToEnrichBeforeByThisClass.setTrailingNotation(factory.get(ICSTrailingNotation.class, orderWithValueChanges.getTrailingNotation().getValue()));

		baseOrderToEnrichBeforeByThisClass.setOrderSupplement(factory.get(ICSOrderSupplement.class, orderWithValueChanges.getOrderSupplement().getValue()));
		baseOrderToEnrichBeforeByThisClass.setTSLimit(factory.get(ICSTSLimit.class, previousOrder.getTSLimit(), orderWithValueChanges.getTSLimit()));
		// A failure while building the validity date is logged and the date is left unset, whereas
		// other factory failures propagate to the caller.
		try {
			baseOrderToEnrichBeforeByThisClass.setValidityDate(factory.get(ICSOrderValidityDate.class, previousOrder.getValidityDate(), orderWithValueChanges.getValidityDate()));
		} catch (Exception e) {
			logger.log(1,e);
		}
		baseOrderToEnrichBeforeByThisClass.setClearingAccount(factory.get(ICSClearingAccount.class, orderWithValueChanges.getClearingAccount().getSystemValue()));
		baseOrderToEnrichBeforeByThisClass.setDepotNo(factory.get(ICSDepotNo.class, orderWithValueChanges.getDepotNo().getValue()));
	}

	/**
	 * Separate from diffAttributes so that a subclass can derive the status differently.
	 */
	protected void diffStatus(T orderWithValueChanges, T previousOrder, Order baseOrderToEnrichBeforeByThisClass,
			ICSValueFactory factory) {
		baseOrderToEnrichBeforeByThisClass.setStatus(factory.get(ICSOrderStatus.class, previousOrder.getStatus(), orderWithValueChanges.getStatus()));
	}

	public IDetachableReference attach(IMetaObserver observer) {
		return null;
	}

	@Override
	public IDepot getDepot() {
		return depot;
	}

}
