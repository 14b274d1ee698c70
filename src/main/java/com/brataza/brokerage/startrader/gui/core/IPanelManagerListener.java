/*
 * Callback pair that receives the panel when it is registered or unregistered.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.panels.IBasePanel;

public interface IPanelManagerListener {
    public void panelRegistered(IBasePanel panel);

    public void panelUnregistered(IBasePanel instance);
}
