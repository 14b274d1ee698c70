/*
 * Collects pairs of service types and implementations, registers them through OSGiServices on
 * activation and unregisters them on deactivation. Each pair is an Object[2]. The first slot holds
 * one Class or a Class array. The second slot holds either an instance or a Class, which is
 * resolved through ClassResolver the first time it is registered, and the resolved object then
 * replaces it in the array. The list and the isActive flag change together under the object's
 * lock. A service added while active is registered at once by the add method itself, and one added
 * before activation is picked up from the snapshot taken by registerServices.
 */
package com.brataza.lib.osgi.utilities;

import com.brataza.util.ClassResolver;

import java.util.HashMap;
import java.util.LinkedList;

public class ProvidedServices implements IServiceListener {
    
    /**
     * Entries are changed in place when registered, so a later activation reuses the already
     * resolved object instead of resolving the class again.
     */
    private LinkedList<Object[]> providedServicesList = new LinkedList<>();
    
    /**
     * Volatile because getInactiveServices reads it outside the lock.
     */
    private volatile boolean isActive = false;
    
    /**
     * Defaults to true, so activate returns before any service is registered unless
     * setBackgroundRegistration(false) is called first.
     */
    private boolean isBackgroundRegistration = true;
    
    public ProvidedServices() {
    }

    /**
     * Only casts the given array to a typed Class array and returns that same array, so it can be
     * passed to the array overload of addProvidedService.
     */
    public static <T> Class<T>[] get(final Class<?>... providedServices) {
        return (Class<T>[]) providedServices;
    }
    
    /**
     * Stores the class itself; it becomes an object only when the entry is registered.
     */
    public <T, E extends T> void addProvidedService(final Class<T> providedService, final Class<E> serviceInstance) {
        addProvidedServiceImpl(providedService, serviceInstance);
    }

    @SuppressWarnings("unchecked")
    public <T, E extends T> void addProvidedService(final Class<T> providedService, final E serviceInstance) {
        addProvidedServiceImpl(providedService, serviceInstance);
    }

    private void addProvidedServiceImpl(final Class<?> providedService, final Object serviceInstance) {
        final Object[] registration = new Object[] { providedService, serviceInstance };
        
        // add registration to list
        final boolean active;
        // isActive is read under the same lock that registerServices uses to set it and take its
        // snapshot, so an entry added at that moment is either in the snapshot or sees active as
        // true, never neither.
        synchronized (this) {
            providedServicesList.add(registration);
            active = isActive;
        }
        
        if (active) {
            // if *ProvidedServices* is active, the same works as in registerServices to
            // (instantly) register the new service
            try {
                if (registration[1] instanceof Class<?>) {
                    registration[1] = ClassResolver.getObject((Class<?>) registration[1]);
                }
                register((Class<?>) registration[0], registration[1]);
            } catch (Exception e) {
                // Failures are only printed; the entry stays in the list with its class unresolved
                // and is tried again on the next activation.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Returns an empty map while active. Otherwise it maps service classes to implementation
     * classes, but only for entries whose second slot is still an unresolved Class. Entries given
     * as instances, or resolved by an earlier activation, are left out, and a class-array entry
     * adds one key per class.
     */
    protected HashMap<Class<?>, Class<?>> getInactiveServices() {
        final HashMap<Class<?>, Class<?>> result = new HashMap<>();
        if (!isActive) {
            synchronized(this) {
                for (final Object[] registration : providedServicesList) {
                    if (registration[1] instanceof Class<?>) {
                        if (registration[0] instanceof Class<?>) {
                            result.put((Class<?>) registration[0], (Class<?>) registration[1]);
                        } else {
                            for (final Class<?> clazz : (Class<?>[]) registration[0]) {
                                result.put(clazz, (Class<?>) registration[1]);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
    
    @SuppressWarnings("unchecked")
    public <T, E extends T> void addProvidedService(final Class<T>[] providedServices, final Class<E> serviceInstance) {
        final Object[] registration = new Object[] { providedServices, serviceInstance };
        
        // add registration to list
        final boolean active;
        synchronized (this) {
            providedServicesList.add(registration);
            active = isActive;
        }
        
        if (active) {
            // if *ProvidedServices* is active, the same works as in registerServices to
            // (instantly) register the new service
            try {
                if (registration[1] instanceof Class<?>) {
                    registration[1] = ClassResolver.getObject((Class<?>) registration[1]);
                }
                // register the instance under every given service class
                for (final Class<?> clazz : providedServices) {
                    register(clazz, registration[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void activate() {
        
        // By default registerServices runs on a new thread, so callers cannot rely on services
        // being registered when activate returns.
        if (isBackgroundRegistration) {
            new Thread() {
                @Override
                public void run() {
                    registerServices();
                }
            }.start();
        } else {
            registerServices();
        }
    }
    
    protected void registerServices() {

        final LinkedList<Object[]> snapshot;
        synchronized (this) {
            isActive = true;
            // Copying the list lets the register calls run outside the lock, so the add methods
            // are not blocked while they run.
            snapshot = new LinkedList<>(providedServicesList);
        }
        
        for (final Object[] serviceData : snapshot) {
            if (serviceData[0] instanceof Class<?>) {
                try {
                    if (serviceData[1] instanceof Class<?>) {
                        serviceData[1] = ClassResolver.getObject((Class<?>)serviceData[1]);
                    }
                    register((Class<?>)serviceData[0], serviceData[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (serviceData[0] instanceof Class<?>[]) {
                // A failure here skips the remaining classes of this entry, but the loop goes on
                // with the next entry.
                try {
                    if (serviceData[1] instanceof Class<?>) {
                        serviceData[1] = ClassResolver.getObject((Class<?>)serviceData[1]);
                    }
                    for (final Class<?> service : (Class<?>[])serviceData[0]) {
                        register(service, serviceData[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    private <T> void register(final Class<T> clazz, final Object instance) {
        OSGiServices.registerService(clazz, (T) instance);
    }
    
    private <T> void unregister(final Class<T> clazz, final Object instance) {
        OSGiServices.unregisterService(clazz, (T) instance);
    }
    
    /**
     * Drops all registrations, which must have been unregistered before (see deactivate).
     */
    protected synchronized void removeProvidedServices() {
        // Does not unregister anything and leaves isActive unchanged.
        providedServicesList.clear();
    }

    public void setBackgroundRegistration(boolean isBackgroundRegistration) {
        this.isBackgroundRegistration = isBackgroundRegistration;
    }

    @Override
    public void deactivate() {

        final LinkedList<Object[]> snapshot;
        synchronized (this) {
            // Clearing the flag first means entries added from now on are only stored; each class
            // in the snapshot is then unregistered, and a failure is printed and skipped.
            isActive = false;
            snapshot = new LinkedList<>(providedServicesList);
        }

        for (final Object[] serviceData : snapshot) {
            if (serviceData[0] instanceof Class<?>) {
                try {
                    unregister((Class<?>)serviceData[0], serviceData[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (serviceData[0] instanceof Class<?>[]) {
                try {
                    // unregister service
                    for (final Class<?> service : (Class<?>[])serviceData[0]) {
                        unregister(service, serviceData[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
