package com.brataza.lib.osgi.absolete;

import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;

/**
 * Der ServiceObserver dient als Basisklasse fuer die Beobachtung von mehreren
 * Services. Er wird beim Starten als ServiceListener am BundleContext
 * registriert und merkt sich alle verfuegbaren Implementierungen der
 * angeforderten Services. Sind alle mandatory-Services verfuegbar, werden die
 * registrierten {@link MandatoryServiceCompletedHandler} informiert.
 *
*/
public class ServiceObserver implements ServiceListener, ServiceManager {

    /**
     * Handlers are told in the order they were added, each time allMandatoryServicesAvailable
     * runs.
     */
    private LinkedList<MandatoryServiceCompletedHandler> completedHandler =
            new LinkedList<MandatoryServiceCompletedHandler>();

    /**
     * Flag um zu merken, ob aktuell alle mandatory-Services verfuegbar sind.
     *
     */
    private boolean mandatoryComplete = false;

    /**
     * The requested count is taken once, in start. The available count rises when a mandatory name
     * gets its first implementation, not once per implementation.
     */
    protected int numAvailableMandatoryServices = 0;
    protected int numRequestedMandatoryServices = 0;
    BundleContext bundleContext = null;
    protected ServiceActivationHandler serviceHandler = null;
    /**
     * Acceptors must be added before start, because only those present then are counted as
     * requested.
     */
    Collection<ServiceAcceptor> acceptors = new LinkedList<ServiceAcceptor>();

    /**
     * Eine Hashtable fuer alle verfuegbaren Service. Somit kann man bei Bedarf
     * jeden Service jederzeit abfragen.
     */
    Map<String, List<Object>> availableServices =
            new Hashtable<String, List<Object>>();

    /**
     * Services that already exist are queried first, because REGISTERED events only come for later
     * registrations.
     */
    public void start(BundleContext bundleContext) {
        this.bundleContext = bundleContext;

        // Jetzt ist der Bundlecontext gueltig,
        // d.h. wir fragen die bereits verfuegbaren Services ab
        initServices();
    }

    /**
     * Initial werden die Services abgefragt, die bei der Registration
     * als Listener am BundleContext bereits bekannt waren. Sind alle benoetigten
     * Services bereits verfuegbar, kann sofort mit dem Start begonnen werden.
     *
    */
    private void initServices() {
        // Count first, so that completion is compared against the full number of requested
        // services.
        countManadatoryServices();

        this.bundleContext.addServiceListener(this);

        // query for all available services
        for (ServiceAcceptor acceptor : acceptors) {
            ServiceReference[] references;
            String clazz = acceptor.getServiceName();
            try {
                // A null filter cannot cause InvalidSyntaxException. The framework returns null,
                // not an empty array, when nothing matches.
                references = this.bundleContext.getAllServiceReferences(clazz, null);
                if (references != null) {
                    for (ServiceReference reference : references) {
                        this.registerIfServiceMatch(acceptor, reference);
                    }
                }
            } catch (InvalidSyntaxException e) {
                // filter is null
            }
        }

        // if there are no mandatory services, all have arrived
        if (numRequestedMandatoryServices == 0) {
            // so update the mandatory services and the complete-Flag
            updateMandatoryComplete();
            // if all are already there
            // (i.e. there are no mandatory services) call the method
            if (mandatoryComplete()) {
                allMandatoryServicesAvailable();
            }
        }
    }

    private void countManadatoryServices() {
        for (ServiceAcceptor acceptor : acceptors) {
            if (acceptor.isMandatory()) {
                numRequestedMandatoryServices++;
            }
        }
    }

    private void updateMandatoryComplete() {
        // Example: 3 requested and 2 available gives false. A third arrival makes it true.
        mandatoryComplete = numAvailableMandatoryServices == numRequestedMandatoryServices;
    }

    private int countImpls(String clazz) {
        Collection<Object> impls = availableServices.get(clazz);
        if (impls == null) {
            return 0;
        }
        return impls.size();
    }

    /**
     * Returns 0 both for an unknown name and for an emptied list. Removing an object that is not
     * present leaves the size unchanged.
     */
    private int removeServiceImpl(String clazz, Object impl) {
        Collection<Object> impls = availableServices.get(clazz);
        if (impls != null) {
            impls.remove(impl);
            return impls.size();
        }
        return 0;
    }

    /**
     * Duplicates are not filtered, so the returned size counts each add.
     */
    private int addServiceImpl(String clazz, Object impl) {
        List<Object> impls = availableServices.get(clazz);
        if (impls == null) {
            impls = new LinkedList<Object>();
            availableServices.put(clazz, impls);
        }
        impls.add(impl);
        return impls.size();
    }

    /**
     * Adds a {@link RepositoryMapper}. The repository classes of the mapper
     * are registered as mandatory required services.
     * 
     * @param repositoryMapper the repository mapper to add
     * @return the number of added required services
     */
    public int addRepository(RepositoryMapper repositoryMapper) {
        // The completion handler is added even when every class was already requested and the
        // count is 0.
        int added = 0;

        for (Class clazz : repositoryMapper.getRepositoryClasses()) {
            if (addRequiredService(clazz, true)) {
                added++;
            }
        }

        // at least add a listener for all mandatory services completed
        addMandatoryServiceCompletedHandler(repositoryMapper);
        return added;
    }

    public void addMandatoryServiceCompletedHandler(
            MandatoryServiceCompletedHandler handler) {
        completedHandler.add(handler);
    }

    /**
     * Adds a repository using a {@link RepositoryMapper}.
     * 
     * @param repository the repository to add
     * @return the number of added required services
     */
    public int addRepository(Class repository) {
        return addRepository(new RepositoryMapper(repository));
    }

    /**
     * Adds a repositories. Do this using a
     * {@link RepositoryMapper}. The repositories are mandatory here!
     * 
     * @param repositories the repository to add
     * @return the number of added required services
     */
    public int addRepositories(Class[] repositories) {
        return addRepository(new RepositoryMapper(repositories));
    }

    /**
     * Adds a repository using a {@link RepositoryMapper}.
     * 
     * @param repository the repository to add
     * @param constrainedFields the constrained fields passed to the mapper
     * @return the number of added required services
     */
    public int addRepository(Class repository, Class[] constrainedFields) {
        return addRepository(new RepositoryMapper(repository, constrainedFields));
    }

    /**
     * Adds a repositories using a {@link RepositoryMapper}.
     * 
     * @param repositories the repository to add
     * @param constrainedFields the constrained fields passed to the mapper
     * @return the number of added required services
     */
    public int addRepositories(Class[] repositories, Class[] constrainedFields) {
        return addRepository(new RepositoryMapper(repositories, constrainedFields));
    }

    /**
     * Erlaubt die Registration eines selber konfigurierten ServiceAcceptor.
     * Ein Acceptor fuer einen bereits angeforderten Service wird ignoriert.
     * 
     * @param acceptor der Acceptor
     * @return <code>true</code> if the acceptor has been added
     */
    public boolean addRequiredService(ServiceAcceptor acceptor) {
        // Acceptors are unique by service name. The first one wins, so a later, different
        // mandatory flag for that name is ignored.
        if (!serviceAlreadyRequested(acceptor.getServiceName())) {
            acceptors.add(acceptor);
            return true;
        }
        return false;
    }

    private boolean serviceAlreadyRequested(String serviceName) {
        for (ServiceAcceptor acceptor : acceptors) {
            if (acceptor.getServiceName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Diese Methode registriert einen Serviceacceptor zum Warten auf einen
     * bestimmten Service.
     * 
     * @param clazz die Serviceklasse
     * @param mandatory ob der Service benoetigt wird
     * @return <code>true</code> if the acceptor has been added
     */
    public boolean addRequiredService(Class clazz, boolean mandatory) {
        return addRequiredService(new SimpleServiceAcceptor(clazz.getName(), mandatory));
    }

    /**
     * Adds several required services at once.
     * 
     * @param clazzes the required service classes
     * @param mandatory are they mandatory?
     * @return the number of successfully added required services
     */
    public int addRequiredServices(Class[] clazzes, boolean mandatory) {
        int added = 0;
        for (Class clazz : clazzes) {
            if (addRequiredService(clazz, mandatory)) {
                added++;
            }
        }
        return added;
    }

    public void serviceRemoved(ServiceAcceptor acceptor, Object impl) {
        if (serviceHandler != null) {
            // indicate the "serviceHandler" that a service has been unregistered
            serviceHandler.serviceRemoved(acceptor, impl, this);
        }
    }

    public void serviceAvailable(ServiceAcceptor acceptor, Object implementation) {

        // This runs on every mandatory arrival while complete, not only on the transition to
        // complete.
        if (acceptor.isMandatory() && mandatoryComplete()) {
            // jetzt sind alle mandatory Services da
            allMandatoryServicesAvailable();
        }

        if (serviceHandler != null) {
            // bezeichne einen der Services als verfuegbar
            serviceHandler.serviceAvailable(acceptor, implementation, this);
        }
    }

    public void allMandatoryServicesAvailable() {
        // Informiere den Listener, dass jetzt alle Mandatories da sind
        for (MandatoryServiceCompletedHandler handler : completedHandler) {
            // Handlers get the live map, not a copy.
            handler.mandatoryServicesCompleted(availableServices, this);
        }
    }

    public boolean mandatoryComplete() {
        return mandatoryComplete;
    }

    /**
     * Ermitteln aller aufgenommenen Services. Die Ergebnis-Map kann nach Bedarf
     * direkt abgefragt werden.
     * 
     * @return die Implementierungen je Servicename
     */
    public Map<String, List<Object>> getAvailableServices() {
        return availableServices;
    }

    public boolean isServiceAvailable(String clazz) {
        Collection<Object> impls = availableServices.get(clazz);
        return impls != null && impls.size() > 0;
    }

    public Object getAnImplementation(Class clazz) {
        Collection<Object> impls = availableServices.get(clazz.getName());
        if (impls != null && impls.size() > 0) {
            // The earliest added implementation still present.
            return impls.iterator().next();
        }
        return null;
    }

    private void registerIfServiceMatch(ServiceAcceptor acceptor,
            ServiceReference reference) {
        if (acceptor.matches(reference)) {
            Object impl = bundleContext.getService(reference);
            List<Object> known = availableServices.get(acceptor.getServiceName());
            if (known != null && known.contains(impl)) {
                // already recorded by the initial query or by an event
                return;
            }
            int num = addServiceImpl(acceptor.getServiceName(), impl);
            // num == 1 means the first implementation for this name. Further ones do not change
            // the count.
            if (num == 1 && acceptor.isMandatory()) {
                // getting an additional service
                numAvailableMandatoryServices++;
                updateMandatoryComplete();
            }
            // an service realisation is available
            this.serviceAvailable(acceptor, impl);
        }
    }

    private ServiceAcceptor getMatchingAcceptor(ServiceReference reference) {
        for (ServiceAcceptor acceptor : acceptors) {
            if (acceptor.matches(reference)) {
                return acceptor;
            }
        }
        return null;
    }

    /**
     * Entfernen einer Referenz. Fuer den ersten passenden Acceptor wird die
     * Implementierung aus den verfuegbaren Services entfernt. Wurde sie
     * entfernt, wird die serviceRemoved-Methode aufgerufen.
     * 
     * @param reference die zu entfernende Referenz
     */
    private void unregisterReference(ServiceReference reference) {
        // Only the first matching acceptor is handled. With names unique, that is the one for this
        // name.
        ServiceAcceptor acceptor = getMatchingAcceptor(reference);
        // Entfernen des Services mit Pruefung, ob eine Implementierung entfernt wurde
        if (acceptor != null) {
            String clazz = acceptor.getServiceName();
            int numImpls = countImpls(clazz);
            // During UNREGISTERING the service is still registered, so getService returns the
            // object stored at arrival and remove can find it.
            Object impl = bundleContext.getService(reference);
            int newNumImpls = removeServiceImpl(acceptor.getServiceName(), impl);
            // Nothing is reported when the object was never recorded.
            if (newNumImpls < numImpls) {
                // wurde die letzte Implementierung entfernt, wird ein Aktivator
                // in den "eigentlich" nicht bereit Status versetzt
                if (acceptor.isMandatory() && newNumImpls == 0) {
                    numAvailableMandatoryServices--;
                    updateMandatoryComplete();
                }

                // zeige an, dass eine Implementierung nicht mehr verfuegbar ist
                // jede Erweiterung dieser Klasse kann sich also entscheiden, wie sie mit
                // einzelnen Dienstentfernungen umgehen will
                serviceRemoved(acceptor, impl);
            }
        }
    }

    public void serviceChanged(ServiceEvent event) {
        ServiceReference reference = event.getServiceReference();
        switch (event.getType()) {
        // MODIFIED and other event types are ignored, so property changes never alter what is
        // recorded.
        case ServiceEvent.REGISTERED:
            // pruefe den neuen Service gegen alle Acceptors
            for (ServiceAcceptor acceptor : acceptors) {
                registerIfServiceMatch(acceptor, reference);
            }
            break;
        case ServiceEvent.UNREGISTERING:
            unregisterReference(reference);
            break;
        default:
            // do nothing
        }
    }

    /**
     * Setzt den ServiceActivationHandler, der ueber verfuegbare und
     * entfernte Services informiert wird.
     * 
     * @param serviceActivationHandler der Handler
     */
    public void setServiceHandler(ServiceActivationHandler serviceActivationHandler) {
        this.serviceHandler = serviceActivationHandler;
    }

    public String dumpState() {
        StringBuffer state = new StringBuffer();
        state.append(SMALL_INDENT).append("ServiceObserver\n");

        // show service requests
        state.append(SMALL_INDENT).append("observed Services:(name, mandatory, available)\n");
        for (ServiceAcceptor acceptor : acceptors) {
            String serviceName = acceptor.getServiceName();
            state.append(INDENT).append(serviceName).append(", ");
            state.append(acceptor.isMandatory()).append(", ");
            state.append(isServiceAvailable(serviceName)).append('\n');
        }
        return state.toString();
    }
}
