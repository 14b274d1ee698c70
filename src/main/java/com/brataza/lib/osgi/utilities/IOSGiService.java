package com.brataza.lib.osgi.utilities;

import org.osgi.framework.BundleActivator;

/**
 * This interface helps to implement a service activator.
 */
public interface IOSGiService extends BundleActivator {

}
