/*
 * Starts a bundle's service managers only when no other installed bundle's symbolic name extends
 * its own, and keeps static logs and a registry of started activators for debug dumps. On start, a
 * shared table of allowed names is built once from all installed bundles; an allowed activator
 * then calls the subclass's buildServiceManager, starts each collected manager with its context,
 * and joins the registry. The static dump methods read a snapshot of that registry and walk each
 * activator's managers, following unresolved services from provider to provider across activators.
 */
package com.brataza.lib.osgi.absolete;

import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ListIterator;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Base activator that builds and starts its ServiceManagers.
 * Bundles whose symbolic name is a prefix of another installed bundle's
 * symbolic name are skipped; only the most derived bundle is started.
 */
public abstract class  BaseBundleActivator implements BundleActivator
{
	protected BundleContext bundleContext;
	/**
	 * Symbolic names allowed to start, each stored as both key and value. It is built by the first
	 * start and reused by later activators until resetAllowedBundles sets it back to null, so a
	 * bundle installed after that build is not in it and is not started.
	 */
	private static Hashtable<String, String> allowedBundles = null;

	public static void resetAllowedBundles()
	{
		allowedBundles = null;
	}

	private Collection<ServiceManager> serviceManagers = new LinkedList<ServiceManager>();

	public void start(BundleContext context) throws Exception
	{
		bundleContext = context;
		// The start is logged before the allowed check, so the start log also lists bundles that
		// are then skipped.
		dumpLogStart(bundleContext.getBundle().getSymbolicName());
		if (isAllowedBundleActivator())
		{
			buildServiceManager();
			startServiceManager();
			// Only allowed activators join the registry that getServiceImplementation and the dump
			// methods read.
			synchronized (dumpableActivators)
			{
				dumpableActivators.add(this);
			}
		}
	}


	private boolean isAllowedBundleActivator()
	{
		ensureAllowedBundlesInitialized();
		String myBundleSymbolicName = bundleContext.getBundle().getSymbolicName();
		return (allowedBundles.get(myBundleSymbolicName) != null);
	}

	private void ensureAllowedBundlesInitialized()
	{
		// Locking on the class makes concurrent starts build the table only once, and the table is
		// published only after it is complete.
		synchronized (BaseBundleActivator.class)
		{
			if (allowedBundles == null)
			{
				Hashtable<String, String> allowed = new Hashtable<String, String>();
				Bundle[] bundles = bundleContext.getBundles();

				LinkedList<String> bundleNames = new LinkedList<String>();
				for (Bundle bundle : bundles)
				{
					bundleNames.add(bundle.getSymbolicName());
				}

				// Each name is taken off the front and compared only with the names still queued,
				// so a pair is never compared twice.
				while(bundleNames.size()>0)
				{
					String bundleName = bundleNames.pollFirst();
					if (checkDerivedBundles(bundleName, bundleNames))
					{
						allowed.put(bundleName, bundleName);
					}
				}
				allowedBundles = allowed;
			}
		}
	}

	/**
	 * Returns false as soon as bundleName is a prefix of a queued name, and removes and logs
	 * queued names that are prefixes of bundleName. Example: with bundleName a.b and queue [a,
	 * a.b.ext], a is removed as skipped, then a.b.ext extends a.b, so false is returned and
	 * a.b.ext is decided on its own turn. The test is a plain string prefix, so a.b is also
	 * skipped when a.bc is installed.
	 */
	private boolean checkDerivedBundles(String bundleName,
			LinkedList<String> bundleNames)
	{
		for (ListIterator<String> li = bundleNames.listIterator();li.hasNext();)
		{
			String current = li.next();
			if (isDerived(current, bundleName))
			{
				dumpLogSkipped(current, bundleName);
				li.remove();
			}
			else
			{
				if (isDerived(bundleName, current))
				{
					dumpLogSkipped(bundleName, current);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * True when child is a strict prefix of parent; equal names give false, so two bundles with
	 * the same symbolic name are both allowed.
	 */
	private boolean isDerived(String child, String parent)
	{
		return parent.startsWith(child) && parent.length()>child.length();
	}

	public void stop(BundleContext context) throws Exception
	{
		// Leaving the registry first keeps the dumps and getServiceImplementation from reaching
		// this activator once it has stopped.
		synchronized (dumpableActivators)
		{
			dumpableActivators.remove(this);
		}
		serviceManagers.clear();
	}

	/**
	 * fills the set of ServiceManagers for this activator,
	 * using {@link BaseBundleActivator#addServiceManager(ServiceManager)}.
	 */
	public abstract void buildServiceManager();

	/**
	 * @see BaseBundleActivator#buildServiceManager()
	 */
	public void addServiceManager(ServiceManager serviceManager)
	{
		serviceManagers.add(serviceManager);
	}

	private void startServiceManager()
	{
		for (ServiceManager manager : serviceManagers)
		{
			manager.start(bundleContext);
		}
	}

	/**
	 * looks up a service through the context of the first started activator.
	 */
	public static Object getServiceImplementation(Class service)
	{
		BaseBundleActivator anyActivator;
		synchronized (dumpableActivators)
		{
			// Requires at least one started activator, because getFirst throws
			// NoSuchElementException on an empty registry. The lookup goes by interface name and
			// returns null when no reference exists.
			anyActivator = dumpableActivators.getFirst();
		}
		BundleContext anyContext = anyActivator.bundleContext;
		ServiceReference sr = anyContext.getServiceReference(service.getName());
		if (sr == null) return null;
		return anyContext.getService(sr);
	}

	// ------- state dumps
	private static LinkedList<BaseBundleActivator> dumpableActivators = new LinkedList<BaseBundleActivator>();

	/**
	 * Copies the registry under its lock, so the dumps iterate without holding it while activators
	 * start or stop.
	 */
	private static LinkedList<BaseBundleActivator> snapshotActivators()
	{
		synchronized (dumpableActivators)
		{
			return new LinkedList<BaseBundleActivator>(dumpableActivators);
		}
	}

	/**
	 * Both logs only grow; resetAllowedBundles does not clear them.
	 */
	private static StringBuffer startLog = new StringBuffer();
	private static StringBuffer skippedLog = new StringBuffer();
	private static final String INDENT = "  ";

	public static String getStartLog()
	{
		return startLog.toString();
	}

	public static String getSkippedLog()
	{
		return skippedLog.toString();
	}

	public static String getAllActivatorStates()
	{
		StringBuffer dump = new StringBuffer();
		dump.append("SERVICE STATES\n\n");

		for (BaseBundleActivator activator : snapshotActivators())
		{
			dump.append(activator.getActivatorState());
		}

		return dump.toString();
	}

	public static String dumpAllUnresolvedServices()
	{
		StringBuffer dump = new StringBuffer();
		dump.append("UNRESOLVED SERVICES: ");
		for (BaseBundleActivator activator : snapshotActivators())
		{
			String activatorDump = activator.dumpUnresolvedServices();
			// Activators that report nothing return null and add no brackets, so when everything
			// is resolved only the heading remains.
			if (activatorDump != null) dump.append("[" + activatorDump + "]");
		}

		return dump.toString();
	}

	public static String dumpUnresolvedServicesForBundle(String bundleName)
	{
		for (BaseBundleActivator activator : snapshotActivators())
		{
			String bundleSymbolicName = activator.bundleContext.getBundle().getSymbolicName();
			// The first registered activator whose name matches exactly is dumped.
			if (bundleName.equals(bundleSymbolicName))
			{
				return "UNRESOLVED DEPENDENCIES\n\n"
						+ activator.dumpUnresolvedServiceDependencies();
			}
		}

		return "no BaseBundleActivator for bundle " + bundleName;
	}

	private static void dumpLogStart(String bundleName)
	{
		startLog.append("started Bundle ").append(bundleName).append('\n');
	}

	private static void dumpLogSkipped(String skippedBundle, String parentBundle)
	{
		skippedLog.append("skipped Bundle ").append(skippedBundle).append('\n');
		skippedLog.append("derived from   ").append(parentBundle).append("\n\n");
	}

	private String getActivatorState()
	{
		StringBuffer activatorState = new StringBuffer();
		dumpBundleInfo("", activatorState);
		for (ServiceManager manager : serviceManagers)
		{
			activatorState.append(manager.dumpState());
		}

		activatorState.append("\n-----\n");

		return activatorState.toString();
	}

	private String dumpUnresolvedServices()
	{
		StringBuffer activatorState = new StringBuffer();
		dumpBundleInfo("", activatorState);
		boolean nothingToResolve = true;
		for (ServiceManager manager : serviceManagers)
		{
			if (manager instanceof ServiceActivator)
			{
				ServiceActivator serviceActivator = (ServiceActivator) manager;
				String dump = serviceActivator.dumpUnresolvedServices();
				if (dump != null)
				{
					nothingToResolve = false;
					activatorState.append(dump);
				}
			}
		}

		if (nothingToResolve) return null;

		activatorState.append("\n-----\n");
		return activatorState.toString();
	}

	private String dumpUnresolvedServiceDependencies()
	{
		StringBuffer dump = new StringBuffer();
		dumpBundleInfo("", dump);
		LinkedList<String> missingServices = new LinkedList<String>();

		for (ServiceManager manager : serviceManagers)
		{
			if (manager instanceof ServiceActivator)
			{
				ServiceActivator serviceActivator = (ServiceActivator) manager;
				// Only activators with incomplete mandatory services add names, and all of them go
				// into one list for the tree printed below.
				if (!serviceActivator.mandatoryComplete())
				{
					serviceActivator.getUnresolvedServices(missingServices);
				}
			}
		}

		if (missingServices.size() == 0)
		{
			dump.append(INDENT).append("no unresolved Services found\n");
		}
		else
		{
			for (String missingService : missingServices)
			{
				dump.append("unresolved service: ").append(missingService).append(
						'\n');
				dumpAllProviderDependencies(INDENT, missingService, dump);
			}
		}

		return dump.toString();
	}

	private static void dumpAllProviderDependencies(String indent,
			String serviceName, StringBuffer dump)
	{
		dumpAllProviderDependencies(indent, serviceName, dump, new LinkedList<String>());
	}

	/**
	 * Services already on the current lookup path are reported once and not followed again.
	 */
	private static void dumpAllProviderDependencies(String indent,
			String serviceName, StringBuffer dump, Collection<String> path)
	{
		// Example: A is unresolved, A's provider needs B, and B's provider needs A; the path then
		// holds A and B, so reaching A again prints a circular dependency on A instead of
		// recursing without end.
		if (path.contains(serviceName))
		{
			dump.append(indent).append("circular dependency on ").append(serviceName).append('\n');
			return;
		}

		path.add(serviceName);
		try
		{
			for (BaseBundleActivator activator : snapshotActivators())
			{
				// Only the first activator that provides the service is expanded, and returning
				// here skips the fallback message.
				if (activator.dumpProviderDependencies(indent, serviceName, dump, path)) return;
			}

			dump.append(indent).append("No service provided for ").append(serviceName).append('\n');
		}
		finally
		{
			// Removing the name on the way back, even after an exception, keeps the path to the
			// current chain, so a service reached from two separate branches is expanded in both.
			path.remove(serviceName);
		}
	}

	/**
	 * @return true if the service is provided by this activator
	 */
	private boolean dumpProviderDependencies(String indent, String serviceName,
			StringBuffer dump, Collection<String> path)
	{
		ServiceManager manager = getProvidingManager(serviceName);
		if (manager == null)
		{
			return false;
		}

		// ServiceProvider is tested first, so a manager implementing both interfaces is reported
		// as unconditional and its dependencies are not followed.
		if (manager instanceof ServiceProvider)
		{
			dump.append(indent).append("unconditionally provided by:\n");
			dumpBundleInfo(indent, dump);
		}
		else if (manager instanceof ServiceActivator)
		{
			ServiceActivator activator = (ServiceActivator) manager;
			dump.append(indent).append("provided by:\n");
			dumpBundleInfo(indent, dump);

			if (activator.mandatoryComplete())
			{
				dump.append(indent).append("no unresolved conditional services");
			}
			else
			{
				Collection<String> missingServices = new LinkedList<String>();
				activator.getUnresolvedServices(missingServices);
				for (String missingService : missingServices)
				{
					dump.append(indent).append("unresolved service: ").append(
							missingService).append('\n');
					// The deeper indent nests each missing service under its provider, and the
					// shared path carries the cycle check down.
					dumpAllProviderDependencies(indent + INDENT, missingService, dump, path);
				}
			}
		}

		return true;
	}

	private ServiceManager getProvidingManager(String serviceName)
	{
		for (ServiceManager manager : serviceManagers)
		{
			if (manager instanceof ServiceProvider)
			{
				ServiceProvider provider = (ServiceProvider) manager;
				if (provider.providesService(serviceName)) return provider;
			}
			else if (manager instanceof ServiceActivator)
			{
				ServiceActivator activator = (ServiceActivator) manager;
				if (activator.providesService(serviceName)) return activator;
			}
		}

		return null;
	}

	private void dumpBundleInfo(String indent, StringBuffer dump)
	{
		dump.append(indent).append("Bundle: ").append(
				bundleContext.getBundle().getSymbolicName());
		dump.append(indent).append(" (").append("Activator: ").append(
				getClass().getName()).append(")\n");
	}

}
