/*
 * Registered as an OSGi service: initService declares that it needs the generic value factory and
 * that it provides StockExchangeService. Each create method gets a model object from ClassResolver
 * and then sets its id and name from values the factory builds. If anything fails, the stack trace
 * is printed and the object is still returned, possibly with neither field set or with only the id
 * set.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeName;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;
import com.brataza.util.ClassResolver;

import org.osgi.framework.BundleContext;

public class StockExchangeServiceImpl extends AbstractOSGiService
        implements
            StockExchangeService {

    protected void initService(BundleContext context) {
        setRequiredServices(new Class[]{IGenericCSValueFac.class});
        setProvidedServices(new Class[]{StockExchangeService.class});
    }

    public IStockExchange createStockExchange() {
        // Both values come from the factory's no-value form, matching the state of an empty stock
        // exchange.
        StockExchangeImpl result = ClassResolver.getObject(StockExchangeImpl.class);
        try {
            IGenericCSValueFac factory = OSGiServices.get(IGenericCSValueFac.class);
            result.setId(factory.get(ICSStockExchangeId.class));
            result.setName(factory.get(ICSStockExchangeName.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public IStockExchange createStockExchange(ICSStockExchangeId id, ICSStockExchangeName name) {
        StockExchangeImpl result = ClassResolver.getObject(StockExchangeImpl.class);
        try {
            IGenericCSValueFac factory = OSGiServices.get(IGenericCSValueFac.class);
            // The factory builds fresh values from id.getValue() and name.getValue(), and the
            // passed-in objects themselves are not stored. A null argument throws inside the try,
            // is caught and printed, and the method returns an object whose id and name were not
            // set here.
            result.setId(factory.get(ICSStockExchangeId.class, id.getValue()));
            result.setName(factory.get(ICSStockExchangeName.class, name.getValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public IStockExchange createStockExchange(String id, String name) {
        StockExchangeImpl result = ClassResolver.getObject(StockExchangeImpl.class);
        try {
            IGenericCSValueFac factory = OSGiServices.get(IGenericCSValueFac.class);
            result.setId(factory.get(ICSStockExchangeId.class, id));
            result.setName(factory.get(ICSStockExchangeName.class, name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
