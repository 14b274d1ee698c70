/*
 * Wraps one order shown on a chart and picks the controller that draws and edits it. setOrderData
 * maps the order's visible model, supplement and trailing notation to a controller class. It swaps
 * controllers only when that class changes: it closes the old one, opens the new one and carries
 * the selection flag over. Painting, hit rectangles and variant queries are then forwarded to
 * whichever controller is current. Line and icon painting is skipped while the order is new and
 * does not accept changes.
 */
package com.brataza.module.gui.graphicaltrading.orders;

import com.brataza.module.gui.graphicaltrading.controllers.AbstractChartOrderController;
import com.brataza.module.gui.graphicaltrading.controllers.BestLimitChartOrderController;
import com.brataza.module.gui.graphicaltrading.controllers.LimitChartOrderController;
import com.brataza.module.gui.graphicaltrading.controllers.OCOChartOrderController;
import com.brataza.module.gui.graphicaltrading.controllers.StopChartOrderController;
import com.brataza.module.gui.graphicaltrading.controllers.TrailingStopAbsoluteChartOrderController;
import com.brataza.module.gui.graphicaltrading.controllers.TrailingStopRelativeChartOrderController;
import com.brataza.module.gui.graphicaltrading.core.PositionBox;
import com.brataza.module.gui.graphicaltrading.helpers.OrderModel;
import com.brataza.module.gui.graphicaltrading.helpers.OrderVariant;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartInstrumentContext;
import com.brataza.module.gui.graphicaltrading.interfaces.IOrderData;
import com.brataza.module.gui.graphicaltrading.objects.ChartInstrumentContainer;
import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartScaleConvertor;
import com.brataza.service.gui.ichart.ChartScheme;

import java.awt.Graphics2D;
import java.awt.Point;

public class ChartOrder {
	private IOrderData orderData;
	private AbstractChartOrderController controller;
	private IChartInstrumentContext context;
	/**
	 * Starts at (0,0). The getter hands out this same Point object, not a copy, and the setter
	 * replaces it.
	 */
	private Point translation = new Point();

	/**
	 * context is stored before setOrderData because every controller built there is constructed
	 * with it. A fresh order has no controller yet, so the first call always installs one, with
	 * selection false.
	 */
	public ChartOrder(IChartInstrumentContext context, IOrderData orderData) {
		this.context = context;
		setOrderData(orderData);
	}

	public Point getTranslation() {
		return translation;
	}

	public void setTranslation(Point translation) {
		this.translation = translation;
	}

	/**
	 * Reruns controller selection on the current data. If the model, supplement or trailing
	 * notation changed since the last call, the controller is swapped.
	 */
	public void refresh() {
		setOrderData(orderData);
	}

	/**
	 * orderData must not be null, since its visible model is read before anything is stored.
	 */
	public void setOrderData(IOrderData orderData) {
		OrderModel orderModel = orderData.getVisibleOrderModel();
		this.orderData = orderData;
		AbstractChartOrderController controller = this.getController();
		AbstractChartOrderController currentController = null;
		// A null model, supplement or trailing notation makes the matching enum switch throw
		// NullPointerException.
		switch (orderModel) {
		// Market orders use the best-limit controller only with the AM supplement; any other
		// supplement is drawn like a limit order.
		case Market:
			switch (orderData.getOrderSupplement()) {
			case AM:
				currentController = new BestLimitChartOrderController(context, this);
				break;
			default:
				currentController = new LimitChartOrderController(context, this);
				break;
			}
			break;
		case Limit:
			currentController = new LimitChartOrderController(context, this);
			break;
		case StopMarket:
		case StopLimit:
			currentController = new StopChartOrderController(context, this);
			break;
		case TrailingStopMarket:
		case TrailingStopLimit:
			// Rel notation selects the relative trailing controller; every other notation falls
			// back to the absolute one.
			switch (orderData.getTrailingNotation()) {
			case Rel:
				currentController = new TrailingStopRelativeChartOrderController(context, this);
				break;
			default:
				currentController = new TrailingStopAbsoluteChartOrderController(context, this);
			}
			break;
		case OCOMarket:
		case OCOLimit:
			currentController = new OCOChartOrderController(context, this);
			break;
		default:
			currentController = new LimitChartOrderController(context, this);
			break;
		}
		// only replace the controller when the order type requires a different controller class
		Class<? extends Object> controller1Class = controller == null ? null : controller.getClass();
		Class<? extends Object> controller2Class = currentController.getClass();
		if (controller2Class != controller1Class) {
			this.setController(currentController);
			currentController.setSelected(controller == null ? false : controller.isSelected());
		}
	}

	/**
	 * Closes the outgoing controller before opening the incoming one. Null is accepted and only
	 * closes the current controller.
	 */
	public void setController(AbstractChartOrderController controller) {
		if (this.controller != null)
			this.controller.close();
		this.controller = controller;
		if (this.controller != null)
			this.controller.open();
	}

	public OrderVariant getOrderVariant() {
		return getController().getOrderVariant();
	}

	public void update(boolean unique) {
		context.update(unique);
	}

	/**
	 * True once the order accepts changes or has left STATE_NEW. A new order that does not accept
	 * changes is not drawn by paintLines or paintIcons.
	 */
	public boolean isPaintable() {
		return getOrderData().isAcceptChanges() || getOrderData().getState() != IOrderData.STATE_NEW;
	}

	public void paintLines(ChartInstrumentContainer container, ChartComponent panel, Graphics2D graphics, ChartScheme scheme, long top, long bottom, int maxWidth,
			int left) {
		if (isPaintable()) {
			this.controller.paintLines(container, panel, graphics, scheme, top, bottom, maxWidth, left);
		}
	}

	public void paintIcons(ChartInstrumentContainer container, ChartComponent panel, Graphics2D graphics, ChartScheme scheme, long top, long bottom, int maxWidth,
			int left) {
		if (isPaintable()) {
			this.controller.paintIcons(container, panel, graphics, scheme, top, bottom, maxWidth, left);
		}
	}

	/**
	 * Unlike paintLines and paintIcons, both vertical-scale painters delegate without the
	 * isPaintable check.
	 */
	public void paintPositionInfoVertcalScale(ChartInstrumentContainer container, ChartComponent panel, ChartScaleConvertor vs, Graphics2D graphics, ChartScheme scheme,
			long lastTime, int location, int left) {
		this.controller.paintPositionInfoVertcalScale(container, panel, vs, graphics, scheme, lastTime, location, left);
	}

	public void paintVertcalScale(ChartInstrumentContainer container, ChartComponent panel, ChartScaleConvertor vs, Graphics2D graphics, ChartScheme scheme,
			int bottomHeight, int width) {
		this.controller.paintVertcalScale(container, panel, vs, graphics, scheme, bottomHeight, width);
	}

	public IOrderData getOrderData() {
		return orderData;
	}

	public AbstractChartOrderController getController() {
		return controller;
	}

	public ChartOrder[] getSubOrders() {
		return null;
	}

	/**
	 * Only graphics is passed on to the controller's graphics adapter; the other parameters are
	 * not used here.
	 */
	public void startPaint(ChartInstrumentContainer container, ChartComponent panel, Graphics2D graphics, ChartScheme scheme, long top, long bottom, int maxWidth, int left) {
		controller.getGraphicsAdapter().startPaint(graphics);
	}

	public void stopPaint() {
		controller.getGraphicsAdapter().stopPaint();
	}

	/**
	 * Like the other forwarding methods, this needs an installed controller. The constructor
	 * always installs one, but setController(null) would clear it.
	 */
	public PositionBox[] getPaintRectangles(ChartComponent panel, Graphics2D graphics, int maxWidth, int left) {
		return controller.getPaintRectangles(panel, graphics, maxWidth, left);

	}

	public boolean isBottomLocation() {
		return this.controller.isBottomLocation();
	}

	/**
	 * Blocked is tested as a state of its own, separate from the STATE_NEW test in isPaintable.
	 */
	public boolean isBlocked() {
		return getOrderData().getState() == IOrderData.STATE_BLOCKED;
	}
}
