/*
 * Registers the order info service classes with OSGiServices when the bundle starts, using the
 * common converter, creator, legacy and editable-field implementations alongside the DE order info
 * service.
 */
package com.brataza.impl.bm.orderinfo.de;

import com.brataza.impl.bm.orderinfo.LegacyOrderServiceImpl;
import com.brataza.impl.bm.orderinfo.OrderCheckEditableFieldsServiceImpl;
import com.brataza.impl.bm.orderinfo.OrderConverter;
import com.brataza.impl.bm.orderinfo.OrderCreator;
import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Common services for all categories
 *
 */
public class OrderInfoActivatorDE implements BundleActivator {
    
    public void start(BundleContext ctx) throws Exception {
        OSGiServices.register(OrderConverter.class);
        OSGiServices.register(OrderInfoServiceImplDE.class);
        OSGiServices.register(LegacyOrderServiceImpl.class);
        OSGiServices.register(OrderCreator.class);
        OSGiServices.register(OrderCheckEditableFieldsServiceImpl.class);
    }
    
    
    /**
     * Nothing registered in start is unregistered here.
     */
    public void stop(BundleContext ctx) throws Exception {

    }
    
}
