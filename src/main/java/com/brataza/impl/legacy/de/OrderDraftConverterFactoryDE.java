/*
 * Converts in both directions between legacy BaseOrder objects and German drafts: add, change,
 * cancel and predefined drafts, plus plain IOrderDE orders. Outbound conversions start from a
 * default order from OrderController, let IOrderConverter copy the attributes, and then set extra
 * fields explicitly, such as validity type, auction trading, action path and the TAN in field 11.
 * Inbound conversions get an empty draft from the matching factory or service, fill it through
 * IOrderConverter, and add the TAN authorization and the action path's source, action and form.
 * Predefined drafts wrap an add draft plus reference id, sequence id, status and comment. Every
 * call looks its services up through OSGiServices.
 */
package com.brataza.impl.legacy.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.gui.actions.IOrderConverterInClientCore;
import com.brataza.impl.legacy.OrderDraftConverterFactory;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrderDraftFactory;
import com.brataza.service.bm.ordering.de.IOrderAddDraftDE;
import com.brataza.service.bm.ordering.de.IOrderAddDraftFactoryDE;
import com.brataza.service.bm.ordering.de.IOrderCancelDraftDE;
import com.brataza.service.bm.ordering.de.IOrderCancelServiceDE;
import com.brataza.service.bm.ordering.de.IOrderChangeDraftDE;
import com.brataza.service.bm.ordering.de.IOrderChangeServiceDE;
import com.brataza.service.bm.ordering.exceptions.OrderCannotBeCanceledException;
import com.brataza.service.bm.ordering.exceptions.OrderCannotBeChangedException;
import com.brataza.service.bm.orders.de.IOrderAllDE;
import com.brataza.service.bm.orders.de.IOrderDE;
import com.brataza.service.bm.session.ISession;
import com.brataza.service.clientcore.csvalues.ICSComment;
import com.brataza.service.clientcore.csvalues.ICSOrderStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityType;
import com.brataza.service.clientcore.csvalues.ICSReferenceId;
import com.brataza.service.clientcore.csvalues.ICSSequenceId;
import com.brataza.service.core.clientcore.IAuthorizable;
import com.brataza.service.core.clientcore.ITanAuthorization;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.service.legacy.orderconverter.IOrderConverter;
import com.brataza.service.legacy.orderconverter.IOrderDraftConverter;

import org.osgi.framework.BundleContext;

public class OrderDraftConverterFactoryDE
		extends
		OrderDraftConverterFactory<IOrderAddDraftDE, IOrderCancelDraftDE, IOrderChangeDraftDE, IOrderDE, IPredefinedOrderDraft>
		implements IOrderConverterInClientCore {

	static Logger logger = Logger.getLogger(OrderDraftConverterFactoryDE.class
			.getName());

	public OrderDraftConverterFactoryDE() {

	}

	/**
	 * Declares the converter, the add-draft factory and the session as required, and publishes
	 * this object under both converter interfaces.
	 */
	protected void initService(BundleContext bundleContext) {
		setRequiredServices(new Class[] { IOrderConverter.class,
				IOrderAddDraftFactoryDE.class, ISession.class });
		setProvidedServices(new Class[] { IOrderDraftConverter.class,
				IOrderConverterInClientCore.class });
	}

	@Override
	public BaseOrder convertFromOrderAdd(IOrderAddDraftDE draft) {
		OrderController orderController = OSGiServices
				.get(OrderController.class);
		// The draft is copied onto a freshly created default order, so any field that copyTo does
		// not set keeps the default order's value.
		Order order = orderController.createDefaultOrder();
		copyTo(draft, order);
		return order;
	}

	public BaseOrder convertFromPredefinedOrderDraft(
			IPredefinedOrderDraft draft) {
		// The wrapped add draft is cast to IOrderAddDraftDE, so an add draft of another type fails
		// with ClassCastException; the predefined-only fields are then set over the converted
		// order.
		BaseOrder baseOrder = convertFromOrderAdd((IOrderAddDraftDE) draft
				.getorderAddDraft());
		// fields: 410 reference id, 411 sequence id, 1 order status, 119 comment
		baseOrder.set(410, draft.getReferenceId());
		baseOrder.set(411, draft.getSequenceId());
		baseOrder.set(1, draft.getOrderStatus());
		baseOrder.set(119, draft.getComment());
		return baseOrder;
	}

	public IPredefinedOrderDraft convertToPredefinedOrderDraft(
			BaseOrder baseOrder) {
		ICSValueFactory valueFactory = OSGiServices
				.get(ICSValueFactory.class);
		try {
			// The add draft is built first, so the full add conversion runs even when a predefined
			// field is later rejected.
			IOrderAddDraftDE orderAddDraft = convertToOrderAdd(baseOrder);
			IPredefinedOrderDraftFactory predefinedOrderDraftFactory = OSGiServices
					.get(IPredefinedOrderDraftFactory.class);
			IPredefinedOrderDraft predefinedOrderDraft = predefinedOrderDraftFactory
					.getPredefinedOrderDraft();
			// Each extra field is read from the legacy order as a raw string and wrapped by the
			// value factory; the first rejected value ends the conversion.
			predefinedOrderDraft
					.setReferenceId(valueFactory.get(
							ICSReferenceId.class,
							baseOrder
									.getValue(410)));
			predefinedOrderDraft
					.setSequenceId(valueFactory.get(
							ICSSequenceId.class, baseOrder
									.getValue(411)));
			predefinedOrderDraft.setOrderStatus(valueFactory.get(
					ICSOrderStatus.class, baseOrder
							.getValue(1)));
			predefinedOrderDraft.setComment(valueFactory.get(
					ICSComment.class, baseOrder
							.getValue(119)));

			// The add draft is attached only after all four fields were accepted.
			predefinedOrderDraft.setOrderAddDraft(orderAddDraft);
			return predefinedOrderDraft;

		} catch (ValueNotSupportedException e) {
			// On a rejected value the partly built draft is discarded and the method falls through
			// to return null, so callers must handle a null result.
			e.printStackTrace();
			logger.log(1,
					"Failed in the CONVERSTION FROM BASE TO PREDEFINED" + e);
		}
		return null;

	}

	@Override
	public IOrderAddDraftDE convertToOrderAdd(BaseOrder baseOrder) {
		// Steps run in order: generic attributes, then validity type, then action path, so the
		// validity type set by copyValidityType is the one the draft keeps.
		IOrderAddDraftDE draft = OSGiServices.get(
				IOrderAddDraftFactoryDE.class).getOrderAddDraft();
		copyTo(baseOrder, draft);
		copyValidityType(baseOrder, draft);
		// The cast fails if the factory returns a draft that is not also an IOrderDraft.
		copyOrderActionPath(baseOrder, (IOrderDraft) draft);
		return draft;
	}

	/**
	 * A missing field 77 is replaced by the empty string before wrapping. A value the factory
	 * rejects is logged, and the draft's validity type is left as it was.
	 */
	public void copyValidityType(BaseOrder baseOrder, IOrderAddDraftDE orderDraft) {
		ICSValueFactory valueFactory = OSGiServices.get(ICSValueFactory.class);
		// field 77 holds the validity type
		String validityType = baseOrder
				.getValue(77);
		String validityTypeToSet = (validityType) != null ? validityType : "";
		try {
			orderDraft.setValidityType(valueFactory.get(
					ICSOrderValidityType.class, validityTypeToSet));
		} catch (ValueNotSupportedException e) {
			logger.log(1, e);
		}
	}

	@Override
	public void copyTo(BaseOrder from, IOrderAddDraftDE orderDraft) {
		// The draft must also implement IOrderAllDE, the type the converter fills; the TAN is
		// copied only for drafts that are IAuthorizable.
		OSGiServices.get(IOrderConverter.class)
				.setAllAttributes(from, (IOrderAllDE) orderDraft);
		if (orderDraft instanceof IAuthorizable) {
			copyTanAuthorization(from, (IAuthorizable) orderDraft);
		}
	}

	/**
	 * A TAN authorization is attached only when field 11 yields a value; a null result leaves the
	 * draft's authorization untouched, and a rejected value is logged, not thrown.
	 */
	private void copyTanAuthorization(BaseOrder from,
			IAuthorizable orderDraft) {
		try {
			// field 11 holds the TAN
			CSValue tan = from.get(11);
			if (tan != null) {
				orderDraft.setTanAuthorization(new TanAuthorization(tan));
			}
		} catch (ValueNotSupportedException e) {
			logger.log(1, e);
		}
	}

	/**
	 * Copies the three parts of the legacy action path one by one into the path object the draft
	 * returns.
	 */
	private void copyOrderActionPath(BaseOrder from, IOrderDraft orderDraft) {
		orderDraft.getOrderActionPath().setOrderSource(
				from.getOrderActionPath().getOrderSource());
		orderDraft.getOrderActionPath().setOrderAction(
				from.getOrderActionPath().getOrderAction());
		orderDraft.getOrderActionPath().setOrderForm(
				from.getOrderActionPath().getOrderForm());
	}

	/**
	 * Writes the TAN's raw value into field 11 only when the draft carries an authorization;
	 * otherwise field 11 is not touched.
	 */
	private void copyTanToOrder(IAuthorizable orderDraft,
			BaseOrder cloneOrder) {
		ITanAuthorization authorization = orderDraft.getAuthorization();
		if (authorization != null)
			cloneOrder.setValue(11, authorization
					.getTan().getValue());
	}

	@Override
	public void copyTo(IOrderAddDraftDE orderDraft, BaseOrder baseOrder) {
		// Generic attributes come first, then validity type (77) and auction trading (6) are set
		// explicitly, then the action path and the TAN. A draft without a validity type throws
		// NullPointerException here.
		OSGiServices.get(IOrderConverter.class)
				.setAllAttributes(orderDraft, baseOrder);
		baseOrder.setValue(77, orderDraft
				.getValidityType().getSystemValue());
		baseOrder.set(6,
				orderDraft.getAuctionTrading());
		baseOrder.setOrderActionPath(orderDraft.getOrderActionPath()
				.getOrderActionPath());
		copyTanToOrder(orderDraft, baseOrder);
	}

	@Override
	public BaseOrder convertFromOrderCancel(IOrderCancelDraftDE cancelDraft) {
		return null;
	}
	
	@Override
	public BaseOrder convertFromOrderChange(IOrderChangeDraftDE changeDraft) {
		OrderController orderController = OSGiServices
				.get(OrderController.class);
		// Unlike the add conversion, only the generic attributes, the action path and the TAN are
		// transferred onto the default order.
		BaseOrder baseOrder = orderController.createDefaultOrder();
		OSGiServices.get(IOrderConverter.class)
				.setAllAttributes(changeDraft, baseOrder);

		baseOrder.setOrderActionPath(changeDraft.getOrderActionPath()
				.getOrderActionPath());
		if (changeDraft.getAuthorization() != null) {
			baseOrder.setValue(11, changeDraft
					.getAuthorization().getTan().getValue());
		}
		return baseOrder;

	} 
	
	@Override
	public IOrderCancelDraftDE convertToOrderCancel(IOrderDE order,
			BaseOrder baseOrder) {

		// Stays null if no cancel draft can be made; that failure is logged, and null is returned.
		IOrderCancelDraftDE orderCancelDraftDE = null;
		try {
			// The cancel service builds the draft from the order, then the legacy order's
			// attributes are copied over it, so where both set an attribute the baseOrder value is
			// kept.
			orderCancelDraftDE = OSGiServices.get(
					IOrderCancelServiceDE.class).getOrderCancelDraftFac()
					.getOrderCancelDraft(order);
			OSGiServices.get(IOrderConverter.class)
					.setAllAttributes(baseOrder, (IOrderAllDE) orderCancelDraftDE);
			copyTanAuthorization(baseOrder, orderCancelDraftDE);
			copyOrderActionPath(baseOrder, (IOrderDraft) orderCancelDraftDE);
		} catch (OrderCannotBeCanceledException e) {
			logger.log(1, e);
		}
		return orderCancelDraftDE;
	
	}
	
	@Override
	public IOrderChangeDraftDE convertToOrderChange(IOrderDE order,
			BaseOrder baseOrder) {
		
		// Stays null if the order cannot be changed; that failure is logged, and null is returned.
		IOrderChangeDraftDE changeDraftDE = null;
		try {
			// The change draft comes from the service's factory, built from the order, and is then
			// overlaid with the legacy order's attributes, TAN and action path.
			changeDraftDE = OSGiServices.get(IOrderChangeServiceDE.class)
					.getOrderChangeDraftFac().getOrderChangeDraft(order);
			OSGiServices.get(IOrderConverter.class)
					.setAllAttributes(baseOrder, (IOrderAllDE) changeDraftDE);
			copyTanAuthorization(baseOrder, (IAuthorizable) changeDraftDE);
			copyOrderActionPath(baseOrder, (IOrderDraft) changeDraftDE);
		} catch (OrderCannotBeChangedException e) {
			logger.log(1, e);
		}

		return changeDraftDE;
	
	}
	
	@Override
	public BaseOrder convertFromIOrder(IOrderDE order) {
		OrderController orderController = OSGiServices
				.get(OrderController.class);
		// Only the generic attributes are copied; no action path or TAN is set on the result.
		BaseOrder baseOrder = orderController.createDefaultOrder();
		OSGiServices.get(IOrderConverter.class)
				.setAllAttributes(order, baseOrder);
		return baseOrder;
	}

}
