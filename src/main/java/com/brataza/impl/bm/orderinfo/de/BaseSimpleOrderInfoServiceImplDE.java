/*
 * Keeps a depot's orders current from front-end push and hands each accepted push to registered
 * tick observers. A listener is built once, on first use, and accepts events with service id 1 or
 * 6 that the tick checker approves. Only id 1 content goes through modifyOrders, while both ids
 * queue ticks on the Processor. setActive subscribes the listener and can request an order update;
 * setInactive unsubscribes it and clears the repository. When an incoming order matches a held
 * order by number, a new order is built whose fields the value factory derives from the held and
 * incoming values.
 */
package com.brataza.impl.bm.orderinfo.de;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.gui.actions.de.OrderDetailActionDE;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.push.fepush.OrderPushConverter;
import com.brataza.impl.bm.orderinfo.ObserverTickList;
import com.brataza.impl.bm.orderinfo.Order;
import com.brataza.impl.bm.orderinfo.OrderCreator;
import com.brataza.impl.bm.orderinfo.Processor;
import com.brataza.impl.bm.orderinfo.SimpleOrderInfoServiceImpl;
import com.brataza.infra.listprovider.IFilter;
import com.brataza.infra.provider.ITickObservableReference;
import com.brataza.infra.provider.ITickObserver;
import com.brataza.infra.provider.helper.BaseTickObservableReferenceImpl;
import com.brataza.infra.provider.helper.TickEvent;
import com.brataza.lib.core.ITuple;
import com.brataza.lib.core.Tuple;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.account.de.IDepotDE;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orders.de.IOrderAttributesDE;
import com.brataza.service.bm.orders.de.IOrderDE;
import com.brataza.service.clientcore.csvalues.ICSEventId;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionQuote;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.ICSOrderStatus;
import com.brataza.service.clientcore.csvalues.de.ICSOrderAuctionTradingDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderDrippingQuantityDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderLimitTokenDE;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEPushListener;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.service.legacy.orderconverter.ICompleteOrderConverter;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class BaseSimpleOrderInfoServiceImplDE< T extends IOrderDE, OA extends IOrderAttributesDE > extends SimpleOrderInfoServiceImpl< T, OA >  implements ICompleteOrderConverter<OA>{

	static Logger logger = Logger.getLogger(BaseSimpleOrderInfoServiceImplDE.class.getName());


	/**
	 * Created once by getPushReceiver and kept, so removePushListener hands the manager the same
	 * object that addPushListener registered.
	 */
	protected IFEPushListener pushReceiver;
	private boolean active = false;

	/**
	 * Built by getTickChecker on first use; it stays null if createTickChecker throws.
	 */
	private TickCheckerDE tickChecker;


	public IFEPushListener getPushReceiver(){
		if(pushReceiver == null){
			pushReceiver = new IFEPushListener(){
				public void pushPerformed(FEPushEvent feEvent) {
					// A null event, or any service id other than 1 or 6, is ignored; accepted
					// content is cast to OrderAttributes.
					if(feEvent!=null && (feEvent.getServiceId()==6 | feEvent.getServiceId()==1)){
						OrderAttributes orderAttributes = (OrderAttributes)feEvent.getContent();
						// Ticks the checker rejects are not applied and are logged at level 2 with
						// their service id.
						if(getTickChecker().validatePushTick(orderAttributes)){

							// modify orders
							List allOrderAttributes = new ArrayList(1);
							// Only service id 1 changes the stored orders: an id 6 event skips
							// modifyOrders but still reaches modifyPushOrder below.
							if (feEvent.getServiceId() == 1) {
								allOrderAttributes.add(orderAttributes);
								modifyOrders(allOrderAttributes, false);
							}



							// modify push
							modifyPushOrder(orderAttributes);


						} else {
							logger.log(2, "Pushtick skipped: " + feEvent.getServiceId() + " - " + orderAttributes);
						}
					}
				}//-- pushPerformed(FEPushEvent)
			};
		}
		return pushReceiver;
	}//-- getPushReceiver()



	// -----------------------------------------------------------------------


	public BaseSimpleOrderInfoServiceImplDE(IDepot depot, IOrderInfoService< T > orderInfoService){
		super(depot, orderInfoService);
	}

	/**
	 * Subclasses can override this to supply another checker; the cast means a depot that is not
	 * an IDepotDE throws here, and getTickChecker then logs the exception.
	 */
	protected TickCheckerDE createTickChecker(){
		return new TickCheckerDE((IDepotDE)depot);
	}

	protected TickCheckerDE getTickChecker() {
		if(tickChecker==null){
			try {
				tickChecker = createTickChecker();
			} catch (Exception e) {
				logger.log(1, e);
			}
		}
		return tickChecker;
	}//-- getTickChecker()


	protected boolean isActive(){
		return active;
	}

	/**
	 * The flag only decides whether doOrderUpdateRequest runs after subscribing. Any exception is
	 * logged at level 1 and not rethrown.
	 */
	protected void setActive(boolean update){

		try {

			// Set before subscribing, so active is already true if addPushListener then throws.
			active = true;

			logger.log(3,"subscribing for push for "+getDepot().getNumber().getSystemValue());
			addPushListener();
			logger.log(3,"subscribing for push for "+getDepot().getNumber().getSystemValue()+" DONE");

			if(update){
				doOrderUpdateRequest();
			}

		} catch (Exception e) {
			logger.log(1,e);
		}
	}

	protected void addPushListener(){
		(OSGiServices.get(IFrontEndPushManager.class)).addPushListener(1, getPushReceiver());
	}

	/**
	 * If unsubscribing throws, clearRepository is skipped and the exception is only logged, though
	 * active is already false.
	 */
	protected void setInactive(){
		try {

			active = false;

			logger.log(3,"unsubscribing for push for "+getDepot().getNumber().getSystemValue());
			removePushListener();
			logger.log(3,"unsubscribing for push for "+getDepot().getNumber().getSystemValue()+" DONE");

			clearRepository();

		} catch (Exception e) {
			logger.log(1,e);
		}


	}

	protected void removePushListener(){
		(OSGiServices.get(IFrontEndPushManager.class)).removePushListener(1, getPushReceiver());
	}







	/**
	 * Looks up a held order with the same number: if there is one, the result is a new merged
	 * order; otherwise the incoming instance itself is returned unchanged.
	 */
	@Override
	protected T getDiffedOrder(T orderAttributes, LinkedHashMap<ICSOrderNumber, T> orders) throws ValueNotSupportedException {

		IOrderDE orderAttributesAvailable = orders.get(orderAttributes.getOrderNo()); //neuen AL-Wert zu bestehender Order hinzufuegen

		if (orderAttributesAvailable != null) { //nur wenn vorhanden, neues anlegen; sonst nur gefilltes verwenden
			return (T) createDiffedOrder( orderAttributes, (T) orderAttributesAvailable);

		}

		return orderAttributes;
	}





	/**
	 * The OrderCreator service must be a BaseOrderCreatorDE for this cast to hold; the empty order
	 * it creates is then filled by diffDeAttributes.
	 */
	protected OrderDE createDiffedOrder(T ATTRIBUTES, T AUCTION_ATTRIBUTES) throws ValueNotSupportedException{

		BaseOrderCreatorDE localCreator = (BaseOrderCreatorDE)OSGiServices.get(OrderCreator.class);
		OrderDE orderDE = localCreator.createEmptyOrder();

		diffDeAttributes(ATTRIBUTES, AUCTION_ATTRIBUTES, orderDE);

		return orderDE;
	}//-- createDiffedOrder(T, T)


	/**
	 * The shared diffAttributes runs first, then the DE-only fields. Security is copied straight
	 * from the incoming order; the other fields come from the value factory, given the held value
	 * first and then the incoming one.
	 */
	protected void diffDeAttributes(T ATTRIBUTES, T AUCTION_ATTRIBUTES, OrderDE orderDE) throws ValueNotSupportedException{
		diffAttributes(ATTRIBUTES, AUCTION_ATTRIBUTES, orderDE);

		orderDE.setSecurity(ATTRIBUTES.getSecurity());



		ICSValueFactory csValueFactory = BaseOrderInfoServiceImplDE.csValueFactory;

		orderDE.setLimitToken(csValueFactory.get(ICSOrderLimitTokenDE.class, AUCTION_ATTRIBUTES.getLimitToken(),ATTRIBUTES.getLimitToken()));
		orderDE.setAuctionTrading(csValueFactory.get(ICSOrderAuctionTradingDE.class, AUCTION_ATTRIBUTES.getAuctionTrading(),ATTRIBUTES.getAuctionTrading()));
		// When the incoming dripping quantity does not exist, it is copied as it is instead of
		// being combined with the held value.
		if (!ATTRIBUTES.getDrippingQuantity().isExisting())
			orderDE.setDrippingQuantity(ATTRIBUTES.getDrippingQuantity());
		else
			orderDE.setDrippingQuantity(csValueFactory.get(ICSOrderDrippingQuantityDE.class, AUCTION_ATTRIBUTES.getDrippingQuantity(),ATTRIBUTES.getDrippingQuantity()));
		orderDE.setExecutionQuote(csValueFactory.get(ICSOrderExecutionQuote.class, AUCTION_ATTRIBUTES.getExecutionQuote(), ATTRIBUTES.getExecutionQuote()));
	}//-- diffDeAttributes(T, T, OrderDE)

	/**
	 * A change from "R" to "C", or from "RD" to "CD", builds the status from the to value alone,
	 * while every other pair passes both values. For example, from "R" to "C" takes the
	 * single-value branch. An exception is logged, and toOrder's status is then left unset.
	 */
	@Override
	protected void diffStatus(T from, T to, Order toOrder, ICSValueFactory csValueFactory) {
		try {
			if( ("C".equals(to.getStatus().getValue()) && "R".equals(from.getStatus().getValue())) ||
					("CD".equals(to.getStatus().getValue()) && "RD".equals(from.getStatus().getValue())	) ){

				toOrder.setStatus( csValueFactory.get(ICSOrderStatus.class,to.getStatus()) );
			}else{
				//normales Verhalten
				toOrder.setStatus( csValueFactory.get(ICSOrderStatus.class,to.getStatus(),from.getStatus()) );
			}
		} catch (Exception e) {
			logger.log(1,e);
		}

	}//-- diffStatus(T, T, Order, ICSValueFactory)




	/**
	 * On the Processor thread, ticks are collected at once so they see the current state; on any
	 * other thread, collection waits until the queued processable runs. Either way, delivery goes
	 * through the Processor queue.
	 */
	protected void modifyPushOrder(final OrderAttributes orderAttributes){
		final List result;

		//compute the ticks right away if called within the Processor thread
		if(Processor.get().isProcessingThread()){
			// calculate tick here to get data from current context
			result = collectTicks(orderAttributes);
		}else{
			// Null tells process() to collect the ticks itself when it runs.
			result = null;
		}
		Processor.get().add(new TickProcessable() {
			public List<ITuple<TickEvent<T>, ITickObserver<T>>> process() {


				if(result!=null){
					return result;
				}


				return collectTicks(orderAttributes);
			}//-- process()

			public String toString() {
				return "OrderInfo modify Orders Process - " + super.toString();
			};

		});//-- Processor.get().add(new TickProcessable)

	}//-- modifyPushOrder(OrderAttributes)





	/**
	 * A missing ILegacyOrdersService raises a RuntimeException that passes the catch, which only
	 * handles ClassifiedException.
	 */
	public void executeOrderDetailAction(ICSOrderNumber orderNo) {
		OrderDetailActionDE orderDetailAction = (OrderDetailActionDE)OSGiServices.get(IActionManager.class).getActionByName("OrderDetailAction");

		try {
			if(OSGiServices.get(ILegacyOrdersService.class)==null){
				throw new RuntimeException("ERROR: LegacyOrderService not loaded?");
			}

			Vector<com.brataza.brokerage.startrader.businessmodel.BaseOrder> orderVector = new Vector<com.brataza.brokerage.startrader.businessmodel.BaseOrder>();
			orderVector.add(OSGiServices.get(ILegacyOrdersService.class).getOrder(orderNo));

			OrderDetailActionDE.getOrdersDetailInternal(orderVector,orderDetailAction);
		} catch (ClassifiedException e) {
			logger.log(1, e);
		}

	}






	/**
	 * attachForPushTicks returns this reference; detach removes it from observersForTicks under
	 * the filter it was attached with.
	 */
	class TickObservableRef extends BaseTickObservableReferenceImpl<T>{

		TickObservableRef(ITickObserver<T> observer, IFilter<T> filter){
			super(BaseSimpleOrderInfoServiceImplDE.this, observer, filter);
		}

		public void detach() {
			((BaseSimpleOrderInfoServiceImplDE)observable).detachTickInternally(filter, this);
		}//-- detach()
	}//-- class TickObservableRef



	// -----------------------------------------------------------------------


	public OA convert(OrderAttributes orderAttributes) {
		// Delegates to the OrderCreator service and casts the result to OA without a check.
		return (OA) OSGiServices.get(OrderCreator.class).createOrder(orderAttributes);
	}


	// ticks stuff starts here
	// -----------------------------------------------------------------------

	OrderPushConverter orderPushConverter = ClassResolver.getObject(OrderPushConverter.class);


	/**
	 * For each filter, this holds the (observer, reference) pairs; createRef makes the reference
	 * that attach hands back.
	 */
	ObserverTickList<T, TickObservableRef> observersForTicks = new ObserverTickList<T, TickObservableRef>(){
		protected TickObservableRef createRef(ITickObserver<T> observer, IFilter<T> filter) {
			return new TickObservableRef(observer, filter);
		}
	};



	public ITickObservableReference<T> attachForPushTicks(ITickObserver<T> observer, IFilter<T> filter){
		return observersForTicks.attach(observer, filter);
	}

	protected void detachTickInternally(IFilter<? extends T> filter, TickObservableRef tickObservableRef){
		observersForTicks.detach(filter, tickObservableRef);
	}


	/**
	 * Builds one tick per registration across all filters, each with its own newly created order.
	 * If the event id cannot be converted, the trace is printed and no tuple is added for that
	 * registration.
	 */
	private List<ITuple<TickEvent<T>, ITickObserver<T>>> collectTicks(OrderAttributes orderAttributes){
		List<ITuple<TickEvent<T>, ITickObserver<T>>> result = new ArrayList<ITuple<TickEvent<T>, ITickObserver<T>>>();

		for(Map.Entry<IFilter<T>, List<ITuple<ITickObserver<T>, TickObservableRef>>> entry: observersForTicks.getEntrySet()){

			IFilter<T> filter = entry.getKey();

			// Fetched once per filter and shared by all registrations under that filter.
			ICSValueFactory csValueFactory = OSGiServices.get(ICSValueFactory.class);

			for (ITuple<ITickObserver<T>, TickObservableRef> tickObserverTuple: entry.getValue()){
				TickEvent<T> tickEvent = null;
				try {
					// Each registration gets a separately created order, so observers never
					// receive the same order instance; the event id is built from attribute value
					// 122.
					tickEvent = new TickEvent<T>( (T)(IOrderDE)OSGiServices.get(OrderCreator.class).createOrder(orderAttributes),
							orderAttributes.getOrderType(), csValueFactory.get(ICSEventId.class, orderAttributes.getValue(122)));
				} catch (ValueNotSupportedException e) {
					e.printStackTrace();
					continue;
				}

				// Pairs the event with the observer, which is the first element of the
				// registration tuple.
				result.add(new Tuple<TickEvent<T>, ITickObserver<T>>(tickEvent, tickObserverTuple.get1()) );
			}


		}//-- for(Map.Entry<IFilter<T>, List<TickObservableRef>> entry)


		return result;
	}//-- collectTicks(OrderAttributes)


}//-- class BaseSimpleOrderInfoServiceImplDE
