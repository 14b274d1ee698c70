/*
 * Registers itself as the action manager service and creates order actions by looking up the
 * implementation class mapped to a requested action interface. On start it fills the
 * interface-to-class map, listens to all service events, publishes itself and then looks up the
 * legacy orders service. If that service registers later, the listener path stores it instead. The
 * service is held in a static field that other code reads through the static getter.
 */
package com.brataza.impl.core.actionmanager.de.pro.osgi;

import com.brataza.impl.core.actionmanager.de.pro.actions.order.BestOrderAction;
import com.brataza.impl.core.actionmanager.de.pro.actions.order.JoinOrderAction;
import com.brataza.impl.core.actionmanager.de.pro.actions.order.OpenOrderDeleteAction;
import com.brataza.impl.core.actionmanager.de.pro.actions.order.OpenOrderDeleteAndPredefineAction;
import com.brataza.impl.core.actionmanager.de.pro.actions.order.OrderActivateAction;
import com.brataza.impl.core.actionmanager.de.pro.actions.order.OrderDeactivateAction;
import com.brataza.impl.core.actionmanager.de.pro.actions.order.OrderMarketAction;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.legacy.actionmanager.IActionManager;
import com.brataza.service.legacy.actionmanager.actions.IAction;
import com.brataza.service.legacy.actionmanager.actions.order.IBestOrderAction;
import com.brataza.service.legacy.actionmanager.actions.order.IJoinOrderAction;
import com.brataza.service.legacy.actionmanager.actions.order.IOpenOrderDeleteAction;
import com.brataza.service.legacy.actionmanager.actions.order.IOpenOrderDeleteAndPredefineAction;
import com.brataza.service.legacy.actionmanager.actions.order.IOrderActivateAction;
import com.brataza.service.legacy.actionmanager.actions.order.IOrderDeactivateAction;
import com.brataza.service.legacy.actionmanager.actions.order.IOrderMarketAction;

import java.util.HashMap;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;

public class Activator implements BundleActivator, ServiceListener, IActionManager {

	private static final Logger LOG = Logger.getLogger(Activator.class);

	/**
	 * Static and shared by all callers of the getter; null until the service is found at start or
	 * announced by a registration event.
	 */
	private static ILegacyOrdersService legacyOrdersService;

	private BundleContext bundleContext;

	/**
	 * Keys are action interfaces and values are their concrete classes; the map is filled in start
	 * before this manager is registered.
	 */
	private HashMap<Class<? extends IAction>, Class<? extends IAction>> actionClasses = new HashMap<Class<? extends IAction>, Class<? extends IAction>>();

	public static ILegacyOrdersService getLegacyOrderService() {
		return legacyOrdersService;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		bundleContext = context;
		// Filling the map before registering the service means no caller obtaining the manager
		// from the registry sees an empty map.
		fillData();
		// The listener is added before the lookup below, so a legacy orders service registered
		// after that lookup still reaches notifyChanges.
		context.addServiceListener(this);
		context.registerService(IActionManager.class.getName(), this, null);

		legacyOrdersService = (ILegacyOrdersService) getService(ILegacyOrdersService.class);
		LOG.log(3, "legacyOrderService = " + legacyOrdersService);

	}

	protected void fillData() {
		addEntry(IBestOrderAction.class, BestOrderAction.class);
		addEntry(IJoinOrderAction.class, JoinOrderAction.class);
		addEntry(IOpenOrderDeleteAction.class, OpenOrderDeleteAction.class);
		addEntry(IOpenOrderDeleteAndPredefineAction.class, OpenOrderDeleteAndPredefineAction.class);
		addEntry(IOrderActivateAction.class, OrderActivateAction.class);
		addEntry(IOrderDeactivateAction.class, OrderDeactivateAction.class);
		addEntry(IOrderMarketAction.class, OrderMarketAction.class);
	}

	/**
	 * Adding an interface a second time replaces the earlier class, because the map keeps one
	 * value per key.
	 */
	protected void addEntry(Class<? extends IAction> _actionInterface, Class<? extends IAction> _actionClass) {
		actionClasses.put(_actionInterface, _actionClass);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
	}

	@Override
	public IAction createAction(Class<? extends IAction> _actionInterface) {
		// An interface with no entry gives null without any attempt at instantiation.
		Class _implClass = actionClasses.get(_actionInterface);
		try {
			if (_implClass == null) {
				return null;
			} else {
				// Needs an accessible no-argument constructor; any failure is logged at level 1
				// and the method then returns null.
				return (IAction) _implClass.newInstance();
			}
		} catch (Exception e) {
			LOG.log(1, e);
		}

		return null;
	}

	protected Object getService(Class<?> _class) {
		// Returns the service behind the reference the context picks for the name, or null when
		// none is registered.
		ServiceReference _sr = bundleContext.getServiceReference(_class.getName());

		if (_sr != null) {
			return bundleContext.getService(_sr);
		}

		return null;
	}

	@Override
	public void serviceChanged(ServiceEvent event) {
		ServiceReference sr = event.getServiceReference();

		// The object class property lists every interface name the service was registered under,
		// and each one is checked separately.
		String[] interfaces = (String[]) sr.getProperty(org.osgi.framework.Constants.OBJECTCLASS);
		if (interfaces != null) {
			for (int i = 0; i < interfaces.length; i++) {
				notifyChanges(interfaces[i], sr, event.getType());
			}
		}
	}

	// Picks up the legacy orders service once it gets registered
	protected void notifyChanges(String _interfaceName, ServiceReference _sr, int _type) {
		// Only registration events are handled, so a later modification or unregistration leaves
		// the stored service unchanged.
		switch (_type) {
		case ServiceEvent.REGISTERED:
			if (ILegacyOrdersService.class.getName().equals(_interfaceName)) {
				legacyOrdersService = (ILegacyOrdersService) bundleContext.getService(_sr);
				LOG.log(3, "legacyOrderService = " + legacyOrdersService);
			}
			break;
		}
	}

}
