/*
 * Accepts an OSGi service reference when any name in its objectClass property equals the requested
 * service name, so a service registered under several class names still matches.
 */
package com.brataza.lib.osgi.absolete;

import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;

/**
 * Akzeptiert Services, deren objectClass den Servicenamen enthaelt.
 */
public class SimpleServiceAcceptor extends AbstractServiceAcceptor {

    /**
     *
     * Einfache Standardimplementierung.
     *
     */
    SimpleServiceAcceptor(String clazz, boolean isMandatory) {
        super(clazz, isMandatory);
    }

    public boolean matches(ServiceReference reference) {
        // The framework sets objectClass on every registration to the String array of names passed
        // at registration.
        String[] clazzes = (String[]) reference.getProperty(Constants.OBJECTCLASS);
        // suche einen passenden Klassennamen
        for (String clazz : clazzes) {
            // Exact, case-sensitive comparison.
            if (getServiceName().equals(clazz)) {
                return true;
            }
        }
        return false;
    }
}
