package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.panels.IBasePanel;

/**
 * Listener for panel activation changes.
 *
 */
public interface IPanelStateListener {
    /** Called when a panel is activated. */
    public void panelActivated(IBasePanel bp);

    /** Called when a panel is deactivated. */
    public void panelDeactivated(IBasePanel bp);
}
