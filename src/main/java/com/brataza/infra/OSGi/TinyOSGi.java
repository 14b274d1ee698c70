package com.brataza.infra.OSGi;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Dictionary;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleListener;
import org.osgi.framework.Filter;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * The program's own small OSGi framework: the one {@link BundleContext} that every activator gets,
 * with a service registry and service events, and the start of the program's activators in the
 * order of the start list.
 */
public class TinyOSGi implements BundleContext {

	/** The class path resource that names the activators to start, one class name a line. */
	public static final String START_LIST = "com/brataza/infra/OSGi/startlist.txt";

	private final List<TinyServiceReference> references = new CopyOnWriteArrayList<TinyServiceReference>();
	private final List<ListenerEntry> listeners = new CopyOnWriteArrayList<ListenerEntry>();
	private final List<Bundle> bundles = new ArrayList<Bundle>();
	private Bundle currentBundle = createBundle(0, "com.brataza.infra.OSGi.TinyOSGi");
	private long lastServiceId = 0;

	/**
	 * Starts the program: the args become the system property <code>startParams</code>, comma
	 * joined, then every activator of the start list is started in turn.
	 */
	public static void main(String[] args) throws Exception {
		System.setProperty("startParams", String.join(",", args));
		TinyOSGi tinyOSGi = new TinyOSGi();
		List<String> started = tinyOSGi.startAll(readStartList(START_LIST));
		System.out.println("TinyOSGi started " + started.size() + " activators: " + started);
	}

	/**
	 * Reads the names of a start list resource; empty lines and lines starting with # are skipped.
	 */
	public static List<String> readStartList(String resource) throws Exception {
		List<String> names = new ArrayList<String>();
		InputStream in = TinyOSGi.class.getClassLoader().getResourceAsStream(resource);
		if (in == null) {
			throw new IllegalStateException("start list not found: " + resource);
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					names.add(line);
				}
			}
		} finally {
			reader.close();
		}
		return names;
	}

	/**
	 * Starts each activator of the start list lines with this context, skipping those whose
	 * company code and modification don't fit the start parameters; one that fails is reported
	 * and the others still start. Returns the names of those that started.
	 */
	public List<String> startAll(List<String> startListLines) {
		List<String> started = new ArrayList<String>();
		List<String> params = java.util.Arrays.asList(System.getProperty("startParams", "").split(","));
		for (String line : startListLines) {
			String[] tokens = line.trim().split("\\s+");
			String className = tokens[0];
			if (!fitsStartParams(tokens, params)) {
				continue;
			}
			try {
				BundleActivator activator = (BundleActivator) Class.forName(className).getDeclaredConstructor().newInstance();
				currentBundle = createBundle(bundles.size() + 1, className);
				bundles.add(currentBundle);
				activator.start(this);
				started.add(className);
				System.out.println("TinyOSGi: started " + className);
			} catch (Throwable t) {
				System.err.println("TinyOSGi: could not start " + className);
				t.printStackTrace();
			}
		}
		return started;
	}

	/**
	 * A line "Class DE" fits -c DE, "Class DE PRO" fits -c DE -m PRO, "Class DE -" fits -c DE
	 * without -m; a line with the class name alone always fits.
	 */
	static boolean fitsStartParams(String[] tokens, List<String> params) {
		if (tokens.length > 1 && !tokens[1].equalsIgnoreCase(paramValue(params, "-c"))) {
			return false;
		}
		if (tokens.length > 2) {
			String modification = paramValue(params, "-m");
			return tokens[2].equals("-") ? modification == null : tokens[2].equalsIgnoreCase(modification);
		}
		return true;
	}

	private static String paramValue(List<String> params, String name) {
		int index = params.indexOf(name);
		return index >= 0 && index + 1 < params.size() ? params.get(index + 1) : null;
	}

	private Bundle createBundle(final long id, final String symbolicName) {
		return (Bundle) Proxy.newProxyInstance(TinyOSGi.class.getClassLoader(), new Class[] { Bundle.class },
				(proxy, method, methodArgs) -> {
					switch (method.getName()) {
					case "getSymbolicName":
					case "getLocation":
					case "toString":
						return symbolicName;
					case "getBundleId":
						return id;
					case "getState":
						return Bundle.ACTIVE;
					case "getBundleContext":
						return TinyOSGi.this;
					case "hashCode":
						return (int) id;
					case "equals":
						return proxy == methodArgs[0];
					case "compareTo":
						return Long.compare(id, ((Bundle) methodArgs[0]).getBundleId());
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	synchronized Long nextServiceId() {
		return ++lastServiceId;
	}

	// ------------------------------------------------------------------ registry

	void registerServiceReference(TinyServiceReference reference) {
		references.add(reference);
		fireServiceEvent(ServiceEvent.REGISTERED, reference);
	}

	void setProperties(TinyServiceReference reference, Dictionary properties) {
		reference.setProperties(properties, reference.getObjectClasses(),
				(Long) reference.getProperty(org.osgi.framework.Constants.SERVICE_ID));
		fireServiceEvent(ServiceEvent.MODIFIED, reference);
	}

	void unregisterServiceReference(TinyServiceReference reference) {
		if (references.contains(reference)) {
			fireServiceEvent(ServiceEvent.UNREGISTERING, reference);
			references.remove(reference);
		}
	}

	private void fireServiceEvent(int type, TinyServiceReference reference) {
		ServiceEvent event = new ServiceEvent(type, reference);
		for (ListenerEntry entry : listeners) {
			if (entry.filter == null || entry.filter.match(reference)) {
				entry.listener.serviceChanged(event);
			}
		}
	}

	public ServiceRegistration registerService(String[] clazzes, Object service, Dictionary properties) {
		return new TinyServiceRegistration(this, clazzes, service, properties);
	}

	public ServiceRegistration registerService(String clazz, Object service, Dictionary properties) {
		return new TinyServiceRegistration(this, clazz, service, properties);
	}

	public ServiceRegistration registerService(Class clazz, Object service, Dictionary properties) {
		return registerService(clazz.getName(), service, properties);
	}

	/**
	 * The references registered under the class name (all where it is null) whose properties match
	 * the filter (all where it is null); an empty array where none does, so that callers can walk it.
	 */
	public ServiceReference[] getServiceReferences(String clazz, String filter) throws InvalidSyntaxException {
		Filter parsed = filter == null ? null : createFilter(filter);
		List<ServiceReference> found = new ArrayList<ServiceReference>();
		for (TinyServiceReference reference : references) {
			if ((clazz == null || java.util.Arrays.asList(reference.getObjectClasses()).contains(clazz))
					&& (parsed == null || parsed.match(reference))) {
				found.add(reference);
			}
		}
		return found.toArray(new ServiceReference[found.size()]);
	}

	public ServiceReference[] getAllServiceReferences(String clazz, String filter) throws InvalidSyntaxException {
		return getServiceReferences(clazz, filter);
	}

	/** The earliest registered service under the class name, or null. */
	public ServiceReference getServiceReference(String clazz) {
		try {
			ServiceReference[] found = getServiceReferences(clazz, null);
			return found.length == 0 ? null : found[0];
		} catch (InvalidSyntaxException e) {
			return null;
		}
	}

	public ServiceReference getServiceReference(Class clazz) {
		return getServiceReference(clazz.getName());
	}

	public Collection getServiceReferences(Class clazz, String filter) throws InvalidSyntaxException {
		ServiceReference[] found = getServiceReferences(clazz.getName(), filter);
		return java.util.Arrays.asList(found);
	}

	public Object getService(ServiceReference reference) {
		return reference == null || !references.contains(reference) ? null
				: ((TinyServiceReference) reference).getServiceObject();
	}

	public boolean ungetService(ServiceReference reference) {
		return references.contains(reference);
	}

	public void addServiceListener(ServiceListener listener, String filter) throws InvalidSyntaxException {
		removeServiceListener(listener);
		listeners.add(new ListenerEntry(listener, filter == null ? null : createFilter(filter)));
	}

	public void addServiceListener(ServiceListener listener) {
		removeServiceListener(listener);
		listeners.add(new ListenerEntry(listener, null));
	}

	public void removeServiceListener(ServiceListener listener) {
		for (ListenerEntry entry : listeners) {
			if (entry.listener == listener) {
				listeners.remove(entry);
			}
		}
	}

	public Filter createFilter(String filter) throws InvalidSyntaxException {
		return FrameworkUtil.createFilter(filter);
	}

	// ------------------------------------------------------------------ bundles

	/** The bundle of the activator that is starting, or was started last. */
	public Bundle getBundle() {
		return currentBundle;
	}

	public Bundle[] getBundles() {
		return bundles.toArray(new Bundle[bundles.size()]);
	}

	public Bundle getBundle(long id) {
		for (Bundle bundle : bundles) {
			if (bundle.getBundleId() == id) {
				return bundle;
			}
		}
		return null;
	}

	public Bundle getBundle(String location) {
		for (Bundle bundle : bundles) {
			if (bundle.getLocation().equals(location)) {
				return bundle;
			}
		}
		return null;
	}

	public String getProperty(String key) {
		return System.getProperty(key);
	}

	public File getDataFile(String filename) {
		return new File(System.getProperty("user.dir"), filename);
	}

	public Bundle installBundle(String location, InputStream input) {
		throw new UnsupportedOperationException("TinyOSGi starts the activators of its start list only");
	}

	public Bundle installBundle(String location) {
		throw new UnsupportedOperationException("TinyOSGi starts the activators of its start list only");
	}

	public void addBundleListener(BundleListener listener) {
	}

	public void removeBundleListener(BundleListener listener) {
	}

	public void addFrameworkListener(FrameworkListener listener) {
	}

	public void removeFrameworkListener(FrameworkListener listener) {
	}

	private static class ListenerEntry {
		final ServiceListener listener;
		final Filter filter;

		ListenerEntry(ServiceListener listener, Filter filter) {
			this.listener = listener;
			this.filter = filter;
		}
	}
}
