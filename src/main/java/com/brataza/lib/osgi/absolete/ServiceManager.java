package com.brataza.lib.osgi.absolete;

import org.osgi.framework.BundleContext;

/**
 * Ein <i>Service Manager</i> ist der Mittelsmann zwischen Anwendung und
 * OSGi-Framework.
 * 
 */
public interface ServiceManager {

    /**
     * Kurzer Einrueckungs-String fuer die Zustandsausgabe.
     */
    public static final String SMALL_INDENT = "  ";

    /**
     * Einrueckungs-String fuer die Zustandsausgabe.
     */
    public static final String INDENT = "    ";

    /**
     * Startet den Manager mit dem uebergebenen BundleContext.
     * 
     * @param bundleContext der Kontext des Bundles
     */
    void start(BundleContext bundleContext);

    /**
     * Dumps the current activator state. This method should be overwritten,
     * implementing classes should base their dumps upon this state.
     * 
     * @return the textual state
     */
    public String dumpState();
}
