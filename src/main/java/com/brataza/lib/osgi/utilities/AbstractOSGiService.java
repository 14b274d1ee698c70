package com.brataza.lib.osgi.utilities;

import org.osgi.framework.BundleContext;

/**
 * This class helps to implement a service activator. It provides services to other services and requires other services.
 * <p>
 * Use {@link #setRequiredServices(Class...)} and {@link #setProvidedServices(Class...)} in {@link #initService(BundleContext)} to set them.
 * </p>
 * 
 */
public abstract class AbstractOSGiService extends ProvidedServices implements IOSGiService, IRequiredServices {

    /**
     * All services that are needed by this service.
     */
    private Class<?>[] requiredServices = new Class[0];

    /**
     * All services that are provided to other services by this service.
     */
    private Class<?>[] providedServices = new Class[0];

    /**
     * The bundle context of this activator.
     */
    private BundleContext context;

    /*
     * (non-Javadoc)
     * 
     * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        // The context is stored first so that initService and subclasses can already use
        // getContext().
        this.context = context;
        // This must run before the loop, because initService sets the provided services; until
        // then the array is empty and nothing would be added.
        initService(context);
        for (Class<?> providedService : providedServices) {
            addProvidedService((Class<Object>) providedService, (Object) this);
        }
        // The listener is added only after all provided services have been added.
        OSGiServices.addListener(this, this, getClass());
    }

    /**
     * Gets the {@link BundleContext}.
     * 
     * @return the bundle context
     */
    public BundleContext getContext() {
        return context;
    }

    /**
     * Called on start before the provided services are added. Set the required and provided services here.
     * 
     * @param context
     *            the bundle context
     */
    protected abstract void initService(BundleContext context);

    /*
     * (non-Javadoc)
     * 
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        // Undoes start: the listener goes first, so that no activation registers the services
        // again, then the provided services are unregistered and dropped, so that a new start
        // adds them once.
        OSGiServices.removeListener(this);
        deactivate();
        removeProvidedServices();
        this.context = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.lib.osgi.utilities.ProvidedServices#registerServices()
     */
    @Override
    protected void registerServices() {
        // If super.registerServices() throws, doneService is not called.
        loadService();
        super.registerServices();
        doneService();
    }

    /**
     * This method is called before the services are registered.
     */
    protected void loadService() {
    }

    /**
     * This method is called after the services are registered.
     */
    protected void doneService() {
    }

    /**
     * Sets the services that are needed by this service.
     * 
     * @param requiredServices
     *            the services to set
     */
    protected void setRequiredServices(Class<?>... requiredServices) {
        // The array is stored as given; calling with no arguments stores an empty array.
        this.requiredServices = requiredServices;
    }

    /**
     * Sets the services that are provided to other services by this service.
     * 
     * @param providedServices
     *            the services
     */
    protected void setProvidedServices(Class<?>... providedServices) {
        // Must not be null, since start iterates this array directly.
        this.providedServices = providedServices;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.lib.osgi.utilities.IRequiredServices#getRequiredServices()
     */
    @Override
    public Class<?>[] getRequiredServices() {
        // The stored array itself is returned, so changes by callers affect this object.
        return requiredServices;
    }

}
