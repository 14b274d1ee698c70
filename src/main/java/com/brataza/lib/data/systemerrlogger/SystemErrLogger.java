package com.brataza.lib.data.systemerrlogger;

import com.brataza.lib.data.logservice.LogService;
import com.brataza.lib.data.logservice.Logger;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class SystemErrLogger implements BundleActivator, LogService
{
	// registration for logging service.
    private ServiceRegistration registration;
	// log level
	private static int logLevel = 5;
	

	// implementation BundleActivator
	public void start(BundleContext context) throws Exception
	{
	    // register log service. Logging mechanism is defined by this class
	    registration = context.registerService(SERVICE_NAME, this, null);
	}
	
	public void stop(BundleContext context) throws Exception
	{
		// unregister logging service
		if (registration != null)
		{
		    registration.unregister();
		    // Clearing the reference keeps a repeated stop from unregistering twice.
		    registration = null;
		}
	}
		
	// implementation LogService
	public boolean isLoggable(Object source, int loglevel)
	{
	    // Only levels at or below 5 are written; setLogLevel ignores its argument, so this limit
	    // never changes.
	    return (loglevel <= logLevel);
	}
	
	public void log(Object source, Object referenzz, int loglevel, String text, Throwable throwable)
	{
		if (isLoggable(source, loglevel))
		{
			// serialize all log outputs
			synchronized (System.err)
			{
			    String clazZ = "";
			    if( source != null )
			    {
			        // A Class source is logged by its own name, any other object by its runtime
			        // class.
			        clazZ = source instanceof Class<?> ? ((Class<?>)source).getName() : source.getClass().getName();
			    }
			    
			    System.err.print(Logger.getLevelString(loglevel) + ", " + clazZ + ": ");
			    // With null text the prefix stays without a line break, so a stack trace begins on
			    // the same line.
			    if (text != null)
			        System.err.println(text);
			    if (throwable != null)
			        throwable.printStackTrace(System.err);
			}
		}
	}
	
	// no frame based implementation so no loglevel can be set. deny everything which was not explicit defined in isLogable
	public void setLogLevel(int logLevel) 
	{
	}
	
	// no frame based implementation so no loglevel can be set. deny everything
	public int getLogLevel()
	{
		return 0;
	}
}
