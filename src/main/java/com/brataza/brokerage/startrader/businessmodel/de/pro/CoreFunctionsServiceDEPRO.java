/*
 * Builds the two popup menus offered for a single order: a quick-change menu and a context menu.
 * Each method looks up the legacy order service, resolves the IOrder to a BaseOrder and returns an
 * anonymous menu that holds on to that order and the calling widget. It returns null when the
 * service or the order is missing. On every rebuild a menu wraps the order in a fresh
 * BaseOrderResourceImpl, binds each order action to it and adds the action, so all entries of one
 * build share one resource. Actions are either created directly or fetched by name from the action
 * manager, with this service passed as their owner.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BaseOrderResourceImpl;
import com.brataza.brokerage.startrader.businessmodel.BestJoinMarketInterface;
import com.brataza.brokerage.startrader.businessmodel.CoreFunctionsService;
import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.actions.de.pro.BestOrderActionDEPRO;
import com.brataza.brokerage.startrader.gui.actions.de.pro.JoinOrderActionDEPRO;
import com.brataza.brokerage.startrader.gui.actions.de.pro.OrderMarketActionDEPRO;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.OrderResource;
import com.brataza.brokerage.startrader.gui.menus.AbstractBaseMenu;
import com.brataza.brokerage.startrader.gui.menus.de.pro.OrderInfoQuickChangeMenuDEPRO;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.gui.widgets.IWidget;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.Action;
import javax.swing.JPopupMenu;

public class CoreFunctionsServiceDEPRO extends CoreFunctionsService implements BestJoinMarketInterface {

	/**
	 * Ermittelt das Orderänderungsmenü für eine orderbasierte Komponente.
	 */
	public JPopupMenu getOrderChangeMenu(IOrder iOrder, final IWidget widget) {

		// A null result from fetch skips the whole menu construction, and the method falls through
		// to return null.
		ILegacyOrdersService orderService = OSGiServices.fetch(ILegacyOrdersService.class);

		if (orderService != null) {

			final BaseOrder baseOrder = orderService.getOrder(iOrder);

			if (baseOrder != null) {
				return new OrderInfoQuickChangeMenuDEPRO() {
					// Holds the resource made by the latest rebuildMenu. getRealOrderResource
					// returns it, so it stays null until the menu has been built once.
					BaseOrderResourceImpl temporaryOrderSource;

					@Override
					protected void rebuildMenu() {

						temporaryOrderSource = new BaseOrderResourceImpl(baseOrder);
						// Entries come out in this order: best, join, a separator, whatever the
						// superclass menu adds, then delete, activate and deactivate.
						addOrderAction(new BestOrderActionDEPRO(CoreFunctionsServiceDEPRO.this), temporaryOrderSource);
						addOrderAction(new JoinOrderActionDEPRO(CoreFunctionsServiceDEPRO.this), temporaryOrderSource);
						addSeparator();
						super.rebuildMenu();

						// A lookup by name that yields null is skipped inside addOrderAction, so a
						// missing action just leaves its entry out.
						addOrderAction((OrderAction) (OSGiServices.get(IActionManager.class).getActionByName("OpenOrderDeleteAction", CoreFunctionsServiceDEPRO.this)), temporaryOrderSource);
						addOrderAction((OrderAction) (OSGiServices.get(IActionManager.class).getActionByName("OrderActivateAction", CoreFunctionsServiceDEPRO.this)), temporaryOrderSource);
						addOrderAction((OrderAction) (OSGiServices.get(IActionManager.class).getActionByName("OrderDeactivateAction", CoreFunctionsServiceDEPRO.this)), temporaryOrderSource);
					}

					// Return the BaseOrderResource implementation
					// directly.
					@Override
					protected BaseOrderResource getRealOrderResource() {
						return temporaryOrderSource;
					}

					private void addOrderAction(OrderAction action, BaseOrderResourceImpl impl) {
						if (action != null) {
							action.setOrderResource(impl);

							// An empty short description is replaced by the action name so the
							// entry still gets a tooltip. A null description is left as it is.
							if ("".equals(action.getValue(Action.SHORT_DESCRIPTION))) {
								action.putValue(Action.SHORT_DESCRIPTION, action.getValue(Action.NAME));
							}

							add(action);
						}
					}

					@Override
					public BasePanel getSource() {
						// The widget must be a BasePanel, otherwise this cast throws
						// ClassCastException.
						return (BasePanel) widget;
					}

					// Returns the order resolved when the menu was created; it is not looked up
					// again.
					protected BaseOrder getOrder() {
						return baseOrder;
					}
				};
			}
		}

		return null;
	}

	/**
	 * Ermittelt das Ordermenü für eine orderbasierte Komponente.
	 */
	public JPopupMenu getOrderContextMenu(IOrder iOrder, final IWidget widget) {

		ILegacyOrdersService orderService = OSGiServices.fetch(ILegacyOrdersService.class);

		if (orderService != null) {

			final BaseOrder baseOrder = orderService.getOrder(iOrder);

			if (baseOrder != null) {
				return new AbstractBaseMenu() {
					BaseOrderResourceImpl temporaryOrderSource;

					/**
					 * Overwritten to rebuild the menu and keep the popup on screen. {@inheritDoc}
					 */
					@Override
					public void show(Component invoker, int x, int y) {
						// Clearing before rebuilding on each show keeps entries from piling up and
						// binds them all to a newly made resource.
						removeAll();

						rebuildMenu();

						x = x + 5; // Small horizontal offset.

						final Point invokerLocation = invoker.getLocationOnScreen();
						final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

						// If the popup's right edge (invoker x plus click x plus popup width)
						// reaches the screen width, the popup opens to the left of the click.
						// Example: invoker at 1800, x 100 after the offset, width 200 and screen
						// 1920 give 180, so x becomes -100.
						final int xCorrection = (invokerLocation.x + x + this.getWidth() - screen.width) < 0 ? 0 : this.getWidth();
						// Only the click point is tested here, not the popup's bottom edge: when
						// it lies at or below screen height minus 25, the popup opens above it.
						// With height 1080, invoker y 1000 and y 60 the result is 5, so y drops by
						// the popup height.
						final int yCorrection = (invokerLocation.y + y - (screen.height - 25)) < 0 ? 0 : this.getHeight();

						super.show(invoker, (x - xCorrection), (y - yCorrection));
					}

					protected void rebuildMenu() {

						// Create the new orderResource.
						temporaryOrderSource = new BaseOrderResourceImpl(baseOrder);
						addOrderAction((OrderAction) (OSGiServices.get(IActionManager.class).getActionByName("OrderDetailAction", CoreFunctionsServiceDEPRO.this)), temporaryOrderSource);
						addOrderAction(new OrderMarketActionDEPRO(CoreFunctionsServiceDEPRO.this), temporaryOrderSource);
						addOrderAction(new BestOrderActionDEPRO(CoreFunctionsServiceDEPRO.this), temporaryOrderSource);
						addOrderAction(new JoinOrderActionDEPRO(CoreFunctionsServiceDEPRO.this), temporaryOrderSource);
						addOrderAction((OrderAction) (OSGiServices.get(IActionManager.class).getActionByName("OpenOrderDeleteAction", CoreFunctionsServiceDEPRO.this)), temporaryOrderSource);
						addOrderAction((OrderAction) (OSGiServices.get(IActionManager.class).getActionByName("OrderActivateAction", CoreFunctionsServiceDEPRO.this)), temporaryOrderSource);
						addOrderAction((OrderAction) (OSGiServices.get(IActionManager.class).getActionByName("OrderDeactivateAction", CoreFunctionsServiceDEPRO.this)), temporaryOrderSource);
					}

					// Return the BaseOrderResource impl directly.
					protected OrderResource getRealOrderResource() {
						return temporaryOrderSource;
					}

					private void addOrderAction(IApplicationAction action, BaseOrderResourceImpl impl) {

						// An action that is not an OrderAction throws ClassCastException here. A
						// null passes the cast and is skipped.
						final OrderAction orderAction = (OrderAction) action;
						if (orderAction != null) {
							orderAction.setOrderResource(impl);
							add(orderAction).setEnabled();
						}
					}

					@Override
					public BasePanel getSource() {
						return (BasePanel) widget;
					}

					protected BaseOrder getOrder() {
						return baseOrder;
					}
				};
			}
		}
		return null;
	}
}
