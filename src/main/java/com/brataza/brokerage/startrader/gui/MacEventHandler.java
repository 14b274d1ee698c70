/*
 * Wraps an object in a dynamic proxy and intercepts its macOS application callbacks. About and
 * preferences calls run the AboutAction or ConfigurationAction from the action manager when the
 * application frame exists, then mark the event handled through a reflective setHandled(true)
 * call. Quit runs ExitAction, or exits at once when there is no frame. Any other method is passed
 * through to the wrapped object.
 */
package com.brataza.brokerage.startrader.gui;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.Action;

class MacEventHandler implements InvocationHandler {
	private Object target;
	
	static Logger logger = Logger.getLogger(MacEventHandler.class.getName());
	
	/**
	 * The proxy implements only the interfaces declared directly by the object's class, and each
	 * call on it goes to invoke below.
	 */
	public static Object createProxy(Object o) {
		return Proxy.newProxyInstance(o.getClass().getClassLoader(),
										o.getClass().getInterfaces(),
										new MacEventHandler(o));
	}
	
	private  MacEventHandler(Object o) {
		target = o;
	}

	/* (non-Javadoc)
	 * @see java.lang.reflect.InvocationHandler#invoke(java.lang.Object, java.lang.reflect.Method, java.lang.Object[])
	 */
	@Override
	public Object invoke(Object o, Method method, Object[] args) throws Throwable {
	
		Object result = null;
			
		// The intercepted methods take the event as their first argument. Calls without arguments
		// have no event.
		Object event = (args != null && args.length > 0) ? args[0] : null;
		Class<?>[] classSet = new Class<?>[1];
		classSet[0] = Boolean.TYPE;
		
		Boolean[] parms = new Boolean[1];
		parms[0] = new Boolean(true);
		// setHandled(boolean) is looked up on every call before dispatch, outside the try, so a
		// failure to find it is thrown from invoke rather than logged.
		Method m = Class.forName("com.apple.eawt.ApplicationEvent").getDeclaredMethod("setHandled", classSet);
		
		IActionManager am;
		Action action;
		
		try 
		{
			if ("handleAbout".equals(method.getName())) 
			{
				if (ApplicationFrame.getInstance()!=null) 
				{
					am = OSGiServices.get(IActionManager.class);
					action = am.getActionByName("AboutAction");
					if (action!=null)
					{
						action.actionPerformed(null);
					}
				}
				m.invoke(event, parms);
			}
			else if (   "handlePrefs".equals(method.getName())
					 || "handlePreferences".equals(method.getName()) )
			{
				if (ApplicationFrame.getInstance()!=null) 
				{
					am = OSGiServices.get(IActionManager.class);
					action = am.getActionByName("ConfigurationAction");
					if (action!=null)
					{
						action.actionPerformed(null);
					}
				}
				m.invoke(event, parms);
			}
			else if ("handleQuit".equals(method.getName())) 
			{					
				// With no frame the process exits with 0 at once; otherwise ExitAction runs, and
				// only if that throws does the handler log off the business model and exit.
				if (ApplicationFrame.getInstance()==null) { System.exit(0); }
				try 
				{
					if (ApplicationFrame.getInstance()!=null) 
					{
						am = OSGiServices.get(IActionManager.class);
						action = am.getActionByName("ExitAction");
						if (action!=null)
						{
							action.actionPerformed(null);
						}
					}
				}
				catch (Exception ex) 
				{
					try { 
						BusinessModel.getInstance().logoff();
						System.exit(0); } catch (Exception ex2) {}
				}			
			}
			else
			{
				// Other methods go to the wrapped object; any exception, including one from the
				// forwarded call, is logged and null is returned.
				result = method.invoke(target, args);
			}
		} 
		catch (Exception e) 
		{
			logger.log(1, e);
		}
		
		return result;
	}

}
