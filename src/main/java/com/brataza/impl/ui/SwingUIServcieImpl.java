/*
 * Publishes itself in the OSGi service registry as the UIService when its bundle starts, and
 * returns the shared MessageHandler singleton as its message handler; stopping releases nothing.
 */
package com.brataza.impl.ui;

import com.brataza.impl.ui.gui.MessageHandler;
import com.brataza.lib.osgi.utilities.IOSGiService;
import com.brataza.service.ui.UIService;

import interfaces.IMessageHandler;

import org.osgi.framework.BundleContext;

public class SwingUIServcieImpl implements UIService, IOSGiService {
    
    public IMessageHandler getMessageHandler() {
        return MessageHandler.getInstance();
    }

    @Override
    public void start(BundleContext context) throws Exception {
        // Registered under the UIService interface name with no service properties, so lookups by
        // that name find this object.
        context.registerService(UIService.class.getName(), this, null);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // nothing to stop
    }

}
