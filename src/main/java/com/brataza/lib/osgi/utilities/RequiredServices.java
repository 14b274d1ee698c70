/*
 * Holds an array of service classes returned by getRequiredServices, and every method that reads
 * or changes that array holds the object's lock.
 */
package com.brataza.lib.osgi.utilities;

/**
 * A small utility class that knows a list of required OSGi services. It
 * implements the {@link IRequiredServices} interface.
 *
 */
public class RequiredServices implements IRequiredServices {

    /**
     * Stays null until a constructor or setter supplies classes, and getRequiredServices then
     * returns null.
     */
    private Class<?>[] requiredServices = null;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean traceActivation = false;

    public RequiredServices() {
    }

    public RequiredServices(Class<?>... requiredServicesList) {
        // Keeps the varargs array itself, not a copy.
        this.requiredServices = requiredServicesList;
    }

    @SuppressWarnings("unchecked")
	public static <T> Class<T>[] get(final Class<?>... requiredServices) {
        // Only casts, returning the same array it was given.
        return (Class<T>[]) requiredServices;
    }

    public void setTraceActivation(boolean traceActivation) {
        this.traceActivation = traceActivation;
    }

    public boolean isTraceActivation() {
        return traceActivation;
    }

    public synchronized void addRequiredService(Class<?> requiredService) {
        this.addRequiredServices(requiredService);
    }

    public synchronized void addRequiredServices(Class<?>... requiredServices) {
        // A null argument is ignored and leaves the current array untouched.
        if (requiredServices == null) {
            return;
        }

        if (this.requiredServices == null) {
            // The first batch is kept by reference. Later batches are appended into a new array,
            // so [A, B] followed by [C] gives [A, B, C].
            this.requiredServices = requiredServices;
        } else {
            Class<?>[] requiredServicesNew =
                    new Class[requiredServices.length + this.requiredServices.length];
            System.arraycopy(this.requiredServices, 0, requiredServicesNew, 0,
                    this.requiredServices.length);
            System.arraycopy(requiredServices, 0, requiredServicesNew, this.requiredServices.length,
                    requiredServices.length);
            this.requiredServices = requiredServicesNew;
        }
    }

    public synchronized void setRequiredServices(Class<?>... requiredServices) {
        this.requiredServices = requiredServices;
    }

    @Override
    public synchronized Class<?>[] getRequiredServices() {
        return requiredServices;
    }

}
