/*
 * Combines per-depot order services, held in the delegates map, into one order information
 * service. A call that names a depot goes to the delegate found under convertDepotNoToKey; a call
 * without a depot fans out to every delegate and merges their results. Observer registrations are
 * tracked in an ObserverList whose references attach to each delegate and detach from all of them
 * together. Asynchronous work runs on a shared Processor, which valueChanged replaces before
 * reinitialising; callDetails resolves on it and delivers its result on the event bus thread.
 */
package com.brataza.impl.bm.orderinfo;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.infra.concurrent.IEventBus;
import com.brataza.infra.concurrent.IProcessable;
import com.brataza.infra.concurrent.IProcessorFactory;
import com.brataza.infra.concurrent.helper.HandleResultInEventbusProcessable;
import com.brataza.infra.listprovider.IDetachableReference;
import com.brataza.infra.listprovider.IError;
import com.brataza.infra.listprovider.IEvent;
import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.infra.listprovider.IFilter;
import com.brataza.infra.listprovider.IListCallableReference;
import com.brataza.infra.listprovider.IListCallback;
import com.brataza.infra.listprovider.IListObserver;
import com.brataza.infra.listprovider.IObservableReference;
import com.brataza.infra.listprovider.helper.BaseEventImpl;
import com.brataza.infra.listprovider.helper.BaseObservableReferenceImpl;
import com.brataza.infra.listprovider.helper.CumulatingCallback;
import com.brataza.infra.listprovider.helper.SimpleEventEntry;
import com.brataza.infra.provider.ICallableReference;
import com.brataza.infra.provider.ICallback;
import com.brataza.infra.provider.ICallbackEvent;
import com.brataza.infra.provider.IMetaObserver;
import com.brataza.infra.provider.helper.SimpleCallableReference;
import com.brataza.infra.provider.helper.SimpleCallbackEvent;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orderinfo.OrderInfoObservable;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.util.ClassifiedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public abstract class OrderInfoServiceImpl<T extends IOrder, OA extends IOrderAttributes> extends AbstractOSGiService implements IOrderInfoService<T>, IApplicationSettingsListener {

	protected static Logger logger = Logger.getLogger(OrderInfoServiceImpl.class.getName());
	
	protected com.brataza.service.bm.orderinfo.OrderInfoObservable observable = new OrderInfoObservable();
	/**
	 * Built during construction; the createObserverList override below reads delegates only when a
	 * reference is created, not here.
	 */
	protected com.brataza.impl.bm.orderinfo.ObserverList<T, com.brataza.impl.bm.orderinfo.OrderInfoServiceImpl<T,OA>.ObserverReference> observers = createObserverList();
	/**
	 * HashMap iteration order is undefined, so merged entries and the order getOrder searches in
	 * follow no fixed depot order.
	 */
	protected Map<String, SimpleOrderInfoServiceImpl<T, OA>> delegates = new HashMap<String, SimpleOrderInfoServiceImpl<T,OA>>();
	
	
	
	/**
	 * Replaces the shared Processor with a fresh one from IProcessorFactory and reruns
	 * initInstance; a failure is only logged.
	 */
	public void valueChanged(Class<?> clazz, Object arg1) {
		//recreate processor for bm order services
		try {
			Processor.set(OSGiServices.get(IProcessorFactory.class).getProcessor());
			initInstance();
		} catch (Exception e) {
			logger.log(1, e);
		}
		// Runs even when creating the processor or initInstance failed, because that exception is
		// caught above.
		super.loadService();
	}
	
    /**
     * Runs the work at once if the caller is already on the processing thread, and otherwise
     * queues it, so the work always executes on that thread.
     */
    public static void doInOwnThread(IProcessable processable) {
        if (Processor.get().isProcessingThread()) {
            processable.process();
        } else {
            Processor.get().add(processable);
        }
    }

    protected abstract void initInstance();
	
	/**
	 * Returns the reference at once; the lookup runs later on the Processor, and the callback
	 * receives its result on the event bus thread.
	 */
	public ICallableReference<T> callDetails(final ICallback<T, ICallbackEvent<T>> callback, final ICSOrderNumber orderNo) {
		final SimpleCallableReference<T> ref = new SimpleCallableReference<T>(this, callback);
		Processor.get().add(new HandleResultInEventbusProcessable<ICallbackEvent<T>>() {

			public ICallbackEvent<T> process() {
				IOrder o = OrderInfoServiceImpl.this.getOrder(orderNo);
				// When no delegate returns the order directly, the delegates' entries are searched
				// with an OrderNoFilter, so the callback may receive zero, one or several matches.
				if(o == null) {
					IEvent<T> e = OrderInfoServiceImpl.this.getEntries(new OrderNoFilter(orderNo),true);
					return new SimpleCallbackEvent<T>(e.getEntries(), ref);
				}
				List<IEventEntry<T>> entries = new ArrayList<IEventEntry<T>>(1);
				entries.add(new SimpleEventEntry<T>((T) o, IEventEntry.SubType.NONE, IEventEntry.Visibility.VISIBLE));
				return new SimpleCallbackEvent<T>(entries, ref);
			}
			
			@Override
			protected void handleResultInEventbusThread(ICallbackEvent<T> c) {
				callback.receive(c);
			} 
		});
		return ref;
	}

	
	
	public abstract T provideOrder( IOrderAttributes orderAttributes, boolean wasMine);
	public abstract void provideOldWorldOrder(OrderAttributes orderAttributes, boolean wasMine);
	
	/**
	 * Passes a filter that accepts every order, so all of the depot's entries are returned.
	 */
	public IEvent<T> getEntries(ICSDepotNo depotNo, boolean asynchron) {
		return getEntries(depotNo, new IFilter<T>() {

			public boolean match(T order) {
				return true;
			}
			
		}, asynchron);
	}
	
	/**
	 * The depot must map to a key in delegates; otherwise getSimpleService returns null and this
	 * call throws NullPointerException.
	 */
	public IEvent<T> getEntries(ICSDepotNo depotNo, IFilter<T> filter, boolean asynchron) {
		return getSimpleService(depotNo).getEntries(filter, asynchron);
	}
	
	
	
	public IListCallableReference<T> call(IListCallback<T> callback, ICSDepotNo depotNo, IFilter<T> filter) {
		return getSimpleService(depotNo).call(callback, filter);
	}

	public IListCallableReference<T> call(IListCallback<T> callback, IFilter<T> filter) {
		// Each delegate is called with the cumulating callback itself as its callback, so their
		// results arrive in one place.
		CumulatingCallback<T> callbackProcessor = new CumulatingCallback<T>(callback, this, filter) {

			@Override
			protected IEventBus getEventBus() {
				return OSGiServices.get(IEventBus.class);
			}
		};
		for(SimpleOrderInfoServiceImpl<T, OA> service : delegates.values()) {
			callbackProcessor.addReference(service.call(callbackProcessor, filter));
		}
		// Signalled only after every delegate's reference has been added; with no delegates it is
		// signalled straight away with none.
		callbackProcessor.allCallablesCalled();
		return callbackProcessor.getReference();
	}

	
	
	/**
	 * Merges entries and errors from all delegates: delegates returning 3 and 2 entries give 5. A
	 * null entry list is skipped, while errors still count.
	 */
	public IEvent<T> getEntries(IFilter<T> filter, boolean asynchron) {
		List<IEventEntry<T>> entries = new LinkedList<IEventEntry<T>>();
		final List<IError> finalErrors = new LinkedList<IError>();
		for(SimpleOrderInfoServiceImpl<T, OA> service : delegates.values()) {
			IEvent<T> event = service.getEntries(filter, asynchron);
			if(event.hasErrors()) {
				finalErrors.addAll(event.getErrors());
			}
			if(event.getEntries() != null) {
				entries.addAll(event.getEntries());
			}
		}
		return new BaseEventImpl<T>(entries) {
			@Override
			public List<? extends IError> getErrors() {
				return finalErrors;
			}
		};
	}

	

	public IObservableReference<T> attach(IListObserver<T> observer, ICSDepotNo depotNo, IFilter<T> filter) {
		return getSimpleService(depotNo).attach(observer, filter);
	}

	
	
	/**
	 * Returns the first non-null match; if two delegates held the same number, which one wins
	 * depends on map iteration order.
	 */
	public T getOrder(ICSOrderNumber orderNo) {
		for(SimpleOrderInfoServiceImpl<T, OA> service : delegates.values()) {
			IOrder order = service.getOrder(orderNo);
			if(order != null) {
				return (T)order;
			}
		}
		return null;
	}

	

	public IDetachableReference attach(IMetaObserver observer) {
		return null;
	}

	protected void detachInternally(IFilter<? extends T> filter,
			ObserverReference ref) {
		observers.detach(filter, ref);
	}

	protected SimpleOrderInfoServiceImpl<T, OA> getSimpleService(ICSDepotNo depotNo) {
		return delegates.get(convertDepotNoToKey(depotNo));
	}
	
	protected abstract String convertDepotNoToKey(ICSDepotNo depotNo);

	/**
	 * Hands the depot's delegate to the OrderUpdater singleton, passing tolerance and trigger
	 * through unchanged.
	 */
	public void updateOrders(ICSDepotNo depotNo, int tolerance, CancelTrigger trigger) throws ClassifiedException {
		OrderUpdater.getInstance().updateOrders(getSimpleService(depotNo), tolerance, trigger);
	}

	
	protected ObserverList<T, ObserverReference> createObserverList() {
		return new ObserverList<T, ObserverReference>() {

			@Override
			protected ObserverReference createRef(
					IListObserver<T> observer, IFilter<T> filterIntern) {
				ObserverReference result = new ObserverReference(observer, filterIntern);
				// Attaches the observer only to delegates present at this moment; a delegate added
				// later does not receive it.
				for(SimpleOrderInfoServiceImpl<T, OA> service : delegates.values()) {
					result.addReference(service.attach(observer, filterIntern));
				}
				return result;
			}
		};
	}

	public Observable getObservable() {
		return observable;
	}


	/**
	 * Holds one delegate reference per depot so a single detach can release the observer from all
	 * of them.
	 */
	class ObserverReference extends BaseObservableReferenceImpl<T> {

		List<IObservableReference<T>> references = new ArrayList<IObservableReference<T>>();
		
		ObserverReference(IListObserver<T> observer, IFilter<T> filter) {
			super(OrderInfoServiceImpl.this, observer, filter);
		}
		
		public void addReference(IObservableReference<T> reference) {
			references.add(reference);
		}
		
		@Override
		public void detach() {
			for(IObservableReference<T> ref : references) {
				// Each detach is caught separately, so one failing delegate does not stop the rest
				// from being detached.
				try {
					ref.detach();
				} catch (Exception e) {
					logger.log(1, e);
				}
			}
			// Removed from the observer list only after every delegate reference has been
			// detached.
			detachInternally(filter, this);
		}
	}

	
}
