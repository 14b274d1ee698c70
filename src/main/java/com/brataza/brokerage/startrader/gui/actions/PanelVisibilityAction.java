/*
 * Menu toggle that shows or hides the panel it was built for and keeps its check mark in step with
 * that panel's visibility. The constructor takes the panel's title as the item name and its
 * current visibility as the initial state, prepareAnonymous re-reads the visibility, and each
 * action run flips it through the panel manager.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.event.ActionEvent;

/**
 * Toggles the visibility of a panel.
 */
public class PanelVisibilityAction extends SingleScopedAction {

        /**
         * Constructor.
         * @param baseP The corresponding panel.
         */
        public PanelVisibilityAction(final BasePanel baseP) {
                super(baseP);
                // The title is used verbatim as the item name, not looked up as a localisation
                // key.
                loadNameWithoutNls(baseP.getTitle());
                setSelected(baseP.isPanelVisible());
        }


        @Override
        public boolean canToggle() {
                return true;
        }

	@Override
	public void prepareAnonymous() {
		// Visibility can change outside this action, so the check mark is refreshed from the panel
		// before use.
		setSelected(this.basePanel.isPanelVisible());
	}
        
        
        /**
         * Change panel visibility on event.
         * @param e The action event.
         */
        @Override
        public int applicationActionPerformed(
            final ActionEvent e, final IBasePanel panel) {
                // Example: a visible panel yields false, so the manager hides it and the check
                // mark is cleared.
                boolean newVisibility = !panel.isPanelVisible();
                OSGiServices.get(IPanelManager.class).setPanelVisibility(panel, newVisibility);
                // The mark follows the requested state rather than re-reading the panel
                // afterwards.
                setSelected(newVisibility);
                return 1;
        }
        
}
