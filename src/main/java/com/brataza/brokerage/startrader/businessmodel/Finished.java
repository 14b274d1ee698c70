/*
 * Stateless OSGi service that, when initialised, declares itself the provider of
 * ICustomerAndAccountServiceReady, the one interface it implements.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.bm.account.ICustomerAndAccountServiceReady;

import org.osgi.framework.BundleContext;

public class Finished extends AbstractOSGiService implements ICustomerAndAccountServiceReady {
    @Override
    protected void initService(BundleContext bundleContext) {
        setProvidedServices(new Class[]{ICustomerAndAccountServiceReady.class});
    }
}
