package com.brataza.lib.osgi.absolete;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.osgi.framework.BundleContext;

/**
 * Класс-активатор имеет также возможность зарегистрировать реализации сервисов
 * в OSGi-контейнере, т.е. предоставить реализации сервисов для других баундлов.
 * Часто имплементация сервиса создается непосредственно в классе активатора, с
 * передачей ему всех необходимых зависимостей, т.е. запрашиваемых сервисов.
 *
*/
public class ServiceActivator extends ServiceObserver {
    /**
     * Providers are registered together once all mandatory services are present, and unregistered
     * together when a mandatory service goes missing.
     */
    LinkedList<ServiceProvider> serviceProviders = new LinkedList<ServiceProvider>();

    /**
     * The providers receive the context before super.start, because super.start can already reach
     * allMandatoryServicesAvailable and register them. Providers added after start never get a
     * context.
     */
    @Override
    public void start(BundleContext bundleContext) {
        // set the bundleContext for the list of service providers
        for (ServiceProvider provider : serviceProviders) {
            provider.setBundleContext(bundleContext);
        }
        super.start(bundleContext);
    }

    public void addServiceProvider(ServiceProvider provider) {
        serviceProviders.add(provider);
    }

    public void addServiceProvider(Class clazz, Object impl) {
        addServiceProvider(new ServiceProvider(clazz, impl));
    }

    public void addServiceProvider(Class[] clazzes, Object impl) {
        ServiceProvider provider = new ServiceProvider();
        provider.addProvidedServices(clazzes);
        provider.setServiceImplementation(impl);
        addServiceProvider(provider);
    }

    /**
     * The implementation is taken from the reference only when the provider registers, not now.
     */
    public void addServiceProvider(Class clazz, JustInTimeReference reference) {
        ServiceProvider provider = new ServiceProvider();
        provider.addProvidedService(clazz);
        provider.setServiceImplementation(reference);
        addServiceProvider(provider);
    }

    public void addServiceProvider(Class[] clazzes, JustInTimeReference reference) {
        ServiceProvider provider = new ServiceProvider();
        provider.addProvidedServices(clazzes);
        provider.setServiceImplementation(reference);
        addServiceProvider(provider);
    }

    public boolean providesService(String serviceName) {
        for (ServiceProvider provider : serviceProviders) {
            if (provider.providesService(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is the live list, so changes to it affect later registration and unregistration.
     */
    public List<ServiceProvider> getServiceProviders() {
        return serviceProviders;
    }

    /**
     * Super runs first, so the handler is told and the completion flag is already updated.
     * Removing an optional service, or one of several implementations, leaves the registrations in
     * place.
     */
    @Override
    public void serviceRemoved(ServiceAcceptor acceptor, Object implementation) {
        super.serviceRemoved(acceptor, implementation);

        // a mandatory service is missing now
        if (acceptor.isMandatory() && !mandatoryComplete()) {
            // unregister all provided services
            for (ServiceProvider serviceProvider : serviceProviders) {
                serviceProvider.unregisterProvidedServices();
            }
        }
    }

    /**
     * Super runs first, so completion handlers are told before any provided service is registered.
     */
    @Override
    public void allMandatoryServicesAvailable() {
        super.allMandatoryServicesAvailable();

        // register all provided services
        for (ServiceProvider serviceProvider : serviceProviders) {
            serviceProvider.registerProvidedServices();
        }
    }

    @Override
    public String dumpState() {
        StringBuffer state = new StringBuffer();
        state.append(SMALL_INDENT).append("ServiceActivator\n");

        // show service requests
        state.append(SMALL_INDENT).append("observed Services:(name, mandatory, available)\n");
        for (ServiceAcceptor acceptor : acceptors) {
            String serviceName = acceptor.getServiceName();
            state.append(INDENT).append(serviceName).append(", ");
            state.append(acceptor.isMandatory()).append(", ");
            state.append(isServiceAvailable(serviceName)).append('\n');
        }

        // show the provided services
        state.append(SMALL_INDENT).append("provided Services:\n");
        // An empty line follows each provider, so the names of one provider stay grouped.
        for (ServiceProvider serviceProvider : serviceProviders) {
            for (String providedService : serviceProvider.getProvidedServices()) {
                state.append(INDENT).append(providedService).append('\n');
            }
            state.append('\n');
        }

        // show the provider implementations
        state.append(SMALL_INDENT).append("implementation:\n");
        for (ServiceProvider serviceProvider : serviceProviders) {
            Object serviceImplementation = serviceProvider.getServiceImplementation();
            // This shows "null" when a just-in-time provider has not registered yet.
            state.append(INDENT).append(serviceImplementation == null ? "null" : serviceImplementation.getClass()
                    .getName()).append('\n');
        }

        // and return representation
        return state.toString();
    }

    /**
     * Dumps all unresolved required services. In difference to the dump state
     * method, only unresolved mandatory services are shown. With this call it
     * will be very easy to examine, what's wrong with this service activator,
     * maybe why an service activator was not started yet.
     *
     * @return the dump, or <code>null</code> if all mandatory services are available
    */
    public String dumpUnresolvedServices() {
        // The result is null rather than an empty dump when nothing is missing.
        if (mandatoryComplete()) {
            return null;
        }
        StringBuffer dump = new StringBuffer();

        // show the provided services
        dump.append(SMALL_INDENT).append("provided Services:\n");
        for (ServiceProvider serviceProvider : serviceProviders) {
            for (String providedService : serviceProvider.getProvidedServices()) {
                dump.append(INDENT).append(providedService).append('\n');
            }
            dump.append('\n');
        }

        // show the missing services
        dump.append(SMALL_INDENT).append("missing required Services:\n");
        Collection<String> missingServices = new LinkedList<String>();
        getUnresolvedServices(missingServices);
        for (String missingService : missingServices) {
            dump.append(INDENT).append(missingService).append('\n');
        }

        // and return the result
        return dump.toString();
    }

    /**
     * Appends without clearing the caller's collection. Only mandatory services with no
     * implementation are listed.
     */
    public void getUnresolvedServices(Collection<String> missingServices) {
        for (ServiceAcceptor acceptor : acceptors) {
            String serviceName = acceptor.getServiceName();
            if (acceptor.isMandatory() && !isServiceAvailable(serviceName)) {
                missingServices.add(serviceName);
            }
        }
    }
}
