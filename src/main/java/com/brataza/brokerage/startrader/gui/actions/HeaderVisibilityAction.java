/*
 * Toggles whether the header of a panel's tile is shown. The action's selected state follows that
 * tile on each panel activation, whenever the action is enabled, and after each toggle.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.IPanelStateListener;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;

import java.awt.event.ActionEvent;

/**
 * Action to switch the panel header visible / not visible.
 */
public class HeaderVisibilityAction extends ScopedAction implements IPanelStateListener {

    /**
     * Registers with the panel manager so that panelActivated is called on later panel
     * activations.
     */
    public HeaderVisibilityAction() {
        super();
        OSGiServices.get(IPanelManager.class).addPanelStateListener(this);
    }

    public void panelActivated(IBasePanel panel) {
        if (panel != null) {
            Tile tile = panel.getTile();
            if (tile != null) {
                setSelected(tile.isHeaderVisible());
            }
        }    
    }

    public void panelDeactivated(IBasePanel panel) {
    }

    /**
     * Syncs the selected state with the panel being processed before the base enabling logic runs.
     */
    public void setEnabled() {
        panelActivated(getProcessedPanel());
        super.setEnabled();
    }

    public int applicationActionPerformed(ActionEvent e, IBasePanel panel) {
        if (panel != null) {
            Tile tile = panel.getTile();
            if (tile != null) {
                boolean visibility = !tile.isHeaderVisible();
                tile.setHeaderVisible(visibility);
                setSelected(visibility);
                // Invalidating and revalidating lays the tile out again, with or without its
                // header, before it repaints.
                tile.invalidate();
                tile.validate();
                tile.repaint();
                return 1;
            }
        }
        // Reached when there is no panel or the panel has no tile; nothing changes.
        return 2;
    }

    public boolean canToggle() {
        return true;
    }
}
