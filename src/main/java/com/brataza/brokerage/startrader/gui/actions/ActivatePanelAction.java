package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.event.ActionEvent;

/**
 * Activates a selected panel and brings it to front.
 * 
 */
public class ActivatePanelAction extends SingleScopedAction {
    /**
     * Construct the <code>ActivatePanelAction</code> based on the given panel
     * and initialize its title.
     * 
     * @param panel
     *            The panel that should get active.
     */
    public ActivatePanelAction(BasePanel panel) {
        super(panel);
        // The panel title is taken as the action name as is, without an NLS lookup. A null panel
        // fails here, at construction.
        loadNameWithoutNls(panel.getTitle());
    }

    /**
     * Activates the selected panel and brings it to front.
     * 
     * @param event
     *            The event
     * @param panel
     *            The scoped panel.
     * @return int Result code of the event processing.
     */
    protected int applicationActionPerformed(ActionEvent event, IBasePanel panel) {
        OSGiServices.get(IPanelManager.class).activatePanel(panel);
        OSGiServices.get(IPanelManager.class).toFront(panel.getComponent());
        // Before returning, the panel has been activated in the panel manager and its component
        // brought to front.
        return 1;
    }
}
