/*
 * Bundle activator that also serves as this bundle's IActionManager: it maps action interfaces to
 * implementation classes and builds a fresh instance on request. It keeps the ILegacyOrdersService
 * in a static field that AbstractOrderAction reads. That field is looked up once at start and
 * replaced whenever a service with that interface is registered later.
 */
package com.brataza.impl.core.actionmanager.de.osgi;

import com.brataza.impl.core.actionmanager.de.actions.order.OpenOrderDeleteAction;
import com.brataza.impl.core.actionmanager.de.actions.order.OpenOrderDeleteAndPredefineAction;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.legacy.actionmanager.IActionManager;
import com.brataza.service.legacy.actionmanager.actions.IAction;
import com.brataza.service.legacy.actionmanager.actions.order.IOpenOrderDeleteAction;
import com.brataza.service.legacy.actionmanager.actions.order.IOpenOrderDeleteAndPredefineAction;

import java.util.HashMap;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;

public class Activator implements BundleActivator, ServiceListener, IActionManager
{
	private static final Logger LOG = Logger.getLogger(Activator.class);

	private BundleContext bundleContext;
	private HashMap<Class<? extends IAction>,Class<? extends IAction>> entries = new HashMap<Class<? extends IAction>,Class<? extends IAction>>();
	
	/**
	 * The field is static so that action instances can reach it without a reference to the
	 * activator. It stays null until start finds the service or a registration event arrives.
	 */
	private static ILegacyOrdersService legacyOrderService;
   
    public static ILegacyOrdersService getLegacyOrderService()
	{
		return legacyOrderService;
	}

	@Override
	public void start(BundleContext context) throws Exception
	{
		// The map is filled before registration, so any caller of the published manager finds both
		// entries. The listener is added before the lookup, so a service registered in between is
		// still caught.
		bundleContext = context;
        fillData(); 
		context.addServiceListener(this);
		context.registerService(IActionManager.class.getName(), this, null);
		
		legacyOrderService = (ILegacyOrdersService) getService(ILegacyOrdersService.class);
		
		LOG.log(3, "LegacyOrderService = " + legacyOrderService);
		
	}
	
    protected void fillData()
	{ 
		addEntry(IOpenOrderDeleteAction.class, OpenOrderDeleteAction.class);
		addEntry(IOpenOrderDeleteAndPredefineAction.class, OpenOrderDeleteAndPredefineAction.class);		
	}
	protected void addEntry(Class<? extends IAction> iface, Class<? extends IAction> impl)
	{
		entries.put(iface, impl);
	}

	@Override
	public void stop(BundleContext context) throws Exception
	{
	}

	@Override
	public IAction createAction(Class<? extends IAction> iface)
	{
		// Returns null when the interface has no entry or instantiation fails, and the failure is
		// logged. Otherwise each call builds a new object through the no-argument constructor.
		Class<? extends IAction> panelClass = (Class<? extends IAction>) entries.get(iface);
		try
		{
			if (panelClass == null)
			{
				return null;
			}
			IAction newInstance = (IAction) panelClass.newInstance();
			return newInstance;
		}
		catch (Exception ex)
		{
			LOG.log(1, ex);
		}
		return null;
	}
	
	/**
	 * Needs bundleContext, which only start assigns.
	 */
	protected Object getService(Class<?> clazz)
	{
		ServiceReference<?> ref = bundleContext.getServiceReference(clazz.getName());
		if (ref != null)
		{
			return bundleContext.getService(ref);
		}
		return null;
	}

	@Override
	public void serviceChanged(ServiceEvent event)
	{
		ServiceReference<?> sr = event.getServiceReference();
		// objectClass lists every interface the service was registered under, and each name is
		// passed on separately.
		String[] classes = (String[]) sr.getProperty("objectClass");
		if (classes != null)
		{
			for (int i = 0; i < classes.length; i++)
			{
				notifyChanges(classes[i], sr, event.getType());
			}
		}		
	}

	protected void notifyChanges(String classname, ServiceReference<?> sr, int eventType)
	{
		switch (eventType)
		{
			// The value 1 matches ServiceEvent.REGISTERED. Other event types, unregistration
			// included, leave the cached service as it is.
			case 1:
			{
				if (ILegacyOrdersService.class.getName().equals(classname))
				{					
					legacyOrderService = (ILegacyOrdersService)bundleContext.getService(sr);				
					LOG.log(3, "LegacyOrderService = " + legacyOrderService);
				}

				break;
			}
		}

	}
	
}
