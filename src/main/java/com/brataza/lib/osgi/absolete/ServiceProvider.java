package com.brataza.lib.osgi.absolete;

import com.brataza.lib.data.logservice.Logger;

import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Properties;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Ein Serviceprovider registriert eine Implementierung unter den
 * bereitgestellten Servicenamen im BundleContext. Die Implementierung kann
 * direkt gesetzt oder erst beim Registrieren ueber eine
 * {@link JustInTimeReference} erzeugt werden.
 *
*/
public class ServiceProvider implements ServiceManager {

    private static Logger logger =
            Logger.getLogger(ServiceProvider.class.getName());
    /**
     * Die Klassennamen, unter denen die Implementierung registriert wird.
     * 
     */
    private Collection<String> providedServices = new LinkedList<String>();
    /**
     * Properties, mit denen die Services registriert werden.
     * 
     */
    private Properties properties = null;
    /**
     * Die Implementierung der bereitgestellten Services.
     * 
     */
    private Object serviceImplementation = null;
    /**
     * Referenz, ueber die die Implementierung erst beim Registrieren erzeugt
     * wird, falls keine Implementierung gesetzt ist.
     * 
     */
    private JustInTimeReference justInTimeReference = null;
    /**
     * Set by start or setBundleContext. It must be set before registerProvidedServices is called
     * with any names.
     */
    private BundleContext bundleContext = null;
    /**
     * Die Registrierungen der bereitgestellten Services je Klassenname.
     */
    Hashtable<String, ServiceRegistration> serviceRegistrations = null;

    public ServiceProvider() {
    // default constructor
    }

    public ServiceProvider(String clazzName, Object impl) {
        setServiceImplementation(impl);
        addProvidedService(clazzName);
    }

    public ServiceProvider(Class clazz, Object impl) {
        setServiceImplementation(impl);
        addProvidedService(clazz);
    }

    public ServiceProvider(Class[] clazzes, Object impl) {
        setServiceImplementation(impl);
        addProvidedServices(clazzes);
    }

    /**
     * Gives the context without registering, unlike start.
     */
    void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    public void start(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
        registerProvidedServices();
    }

    /**
     * Man kann an den ServiceProvider die Properties setzen, mit denen er
     * registriert werden soll.
     * 
     * @param properties die Registrierungs-Properties
     */
    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * Setzen der eigentlichen Implementierung. Eine <code>null</code>
     * Implementierung wird protokolliert.
     * 
     * @param impl die Implementierung
     */
    public void setServiceImplementation(Object impl) {
        if (impl == null) {
            // A null is logged but still stored, so a just-in-time reference can supply the
            // implementation later.
            logger.log(1, new NullPointerException());
        }
        this.serviceImplementation = impl;
    }

    /**
     * The overload is chosen by static type. A JustInTimeReference passed as Object goes to the
     * other overload and is registered itself.
     */
    public void setServiceImplementation(JustInTimeReference reference) {
        this.justInTimeReference = reference;
    }

    /**
     * Duplicates are not filtered; a later registration under the same name replaces the earlier one.
     */
    public void addProvidedService(String clazzName) {
        providedServices.add(clazzName);
    }

    public void addProvidedServices(String[] clazzNames) {
        for (String clazzName : clazzNames) {
            addProvidedService(clazzName);
        }
    }

    public void addProvidedService(Class clazz) {
        providedServices.add(clazz.getName());
    }

    public void addProvidedServices(Class[] clazzes) {
        for (Class clazz : clazzes) {
            addProvidedService(clazz);
        }
    }

    public Properties getProperties() {
        return properties;
    }

    public Collection<String> getProvidedServices() {
        return providedServices;
    }

    public boolean providesService(String serviceName) {
        return providedServices.contains(serviceName);
    }

    public Object getServiceImplementation() {
        return serviceImplementation;
    }

    public JustInTimeReference getJustInTimeReference() {
        return justInTimeReference;
    }

    /**
     * Registration der Services. Wenn ein JIT-Provider verwendet wurde,
     * wird nun die Instanziierung angestossen.
     * 
     */
    public void registerProvidedServices() {
        // ohne gesetzte Implementierung wird sie ueber die
        // JustInTimeReference erzeugt
        if (serviceImplementation == null && justInTimeReference != null) {
            // die Implementierung wird erst jetzt erzeugt
            serviceImplementation = justInTimeReference.getImplementation();
        }

        // Nothing is registered while both the implementation and the reference's result are null.
        // An implementation obtained from the reference is kept and reused on later registrations.
        if (serviceImplementation != null) {

            // The map survives unregistration. It is only cleared.
            if (serviceRegistrations == null) {
                serviceRegistrations = new Hashtable<String, ServiceRegistration>();
            }

            // Achtung: Wenn keine Klassennamen angegeben wurden,
            // wird nichts registriert!
            if (providedServices == null || providedServices.size() == 0) {
                System.err.println("\nWARNING: no classnames, to register the service for! " +
                        serviceImplementation);
                System.err.println("  maybe activator.addProvidedServices(...) has not been called in the activator!\n");
            }
            // Registrieren des Services unter jedem Klassennamen
            for (String clazzName : providedServices) {
                // An earlier registration under the name goes first; a ServiceObserver records
                // the object once, so removing it afterwards would drop the new registration too.
                ServiceRegistration previous = serviceRegistrations.remove(clazzName);
                if (previous != null) {
                    previous.unregister();
                }
                // Each name gets its own registration of the same object with the same properties.
                ServiceRegistration registration = bundleContext.
                        registerService(clazzName,
                        serviceImplementation,
                        (java.util.Dictionary) properties);
                // Speichern der Serviceregistration
                serviceRegistrations.put(clazzName, registration);
            }
        }
    }

    /**
     * Does nothing before the first registration or when called a second time.
     */
    public void unregisterProvidedServices() {
        if (serviceRegistrations != null) {
            // jetzt die eintragungen wieder loeschen :-)
            for (ServiceRegistration registration : serviceRegistrations.values()) {
                registration.unregister();
            }
            // Clearing keeps a second call from unregistering the same registration again, which
            // the framework rejects with IllegalStateException.
            serviceRegistrations.clear();
        }
    }

    public String dumpState() {
        StringBuffer state = new StringBuffer();
        state.append(SMALL_INDENT).append("ServiceProvider\n");

        // show the provided services
        state.append(SMALL_INDENT).append("provided Services:\n");
        for (String providedService : providedServices) {
            state.append(INDENT).append(providedService).append('\n');
        }

        // show the implementation
        state.append(SMALL_INDENT).append("implementation:\n");
        state.append(INDENT).append(serviceImplementation == null ? "null" : serviceImplementation.getClass().
                getName()).append('\n');

        return state.toString();
    }
}
