/*
 * Persists runtime state by calling save-style methods on a fixed sequence of services and
 * singletons. The constructor records the newest instance in a static field, and getInstance
 * returns it or creates one via ClassResolver. applicationActionPerformed saves even without an
 * application frame, skipping only the frame status, and then returns 4 instead of 1.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.businessmodel.validators.PriceCheckValidityController;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.core.GlobalFontConfiguration;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.util.config.FontConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IPushQuotesConfig;
import com.brataza.service.bm.marketdata.push.alerts.IAlertManager;
import com.brataza.service.bm.ordering.IPredefinedOrdersService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.sound.SoundManager;
import com.brataza.util.ClassResolver;
import com.brataza.util.ConfigurationException;

import java.awt.event.ActionEvent;

/**
 * This class performs persisting all data that was changed during runtime of
 * the GUI.
 * 
 * 
 */
public class SaveAction extends NoScopedAction implements Images {
    private static Logger logger = Logger.getLogger(SaveAction.class.getName());
    /**
     * Holds the most recently constructed instance; every new SaveAction overwrites it.
     */
    protected static SaveAction instance = null;

    /**
     * Creates an instance.
     */
    public SaveAction() {
        super("Save");
        instance = this;
    }

    /**
     * Liefert die aktuelle Instanz dieser Action.
     * 
     * @return Referenz auf die Action.
     */
    public static SaveAction getInstance() {
        if (null == instance) {
            instance = (SaveAction) ClassResolver.getInstance(SaveAction.class);
        }
        return instance;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.brokerage.startrader.gui.actions.ApplicationAction#
     * applicationActionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public int applicationActionPerformed(final ActionEvent evt) {

        final ApplicationFrame appFrame = (ApplicationFrame) Desk.getAppFrame();

        // Saving happens before the null check, so everything except the frame status is persisted
        // even when no frame exists.
        this.save(appFrame);

        if (appFrame == null) {
            return 4;
        }
        return 1;

    }

    public void save(final ApplicationFrame appFrame) {
        // The backup is written before and outside the try, so a ConfigurationException here is
        // not caught by this method.
        OSGiServices.get(IUserConfiguration.class).saveBackup();
        
        // A ConfigurationException from any step skips all later steps and is only logged; other
        // exceptions propagate to the caller.
        try {
            OSGiServices.get(BusinessModelConfiguration.class).save();

            OSGiServices.get(IPushQuotesConfig.class).save();

            OSGiServices.get(IPredefinedOrdersService.class).savePredefinedOrders();

            OrderEntryPanel.getEntryPanel().save();
            if (appFrame != null) appFrame.saveStatus();
            OSGiServices.get(IPanelManager.class).save();
            OSGiServices.get(IAlertManager.class).save();
            OSGiServices.get(SoundManager.class).save();

            OSGiServices.get(IActionManager.class).writeConfiguration();

            FontConf.getInstance().save();
            GlobalFontConfiguration.getInstance().save();
            
            OSGiServices.get(PriceCheckValidityController.class).write();
            // The user configuration content is written last, after every other component has
            // stored its state.
            OSGiServices.get(IUserConfiguration.class).saveContent();
        }
        catch (ConfigurationException e) {
            logger.log(1, e);
        }
    }
}
