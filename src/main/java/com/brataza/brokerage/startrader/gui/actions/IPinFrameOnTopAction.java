package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.winterface.Pinnable;

/**
 * Action bound to one Pinnable. IActionManager.createPinFrameAction creates it and may refuse with
 * PinOnTopNotSupportedException.
 */
public interface IPinFrameOnTopAction extends IApplicationAction {

    /**
     * @return Returns the frame.
     */
    public Pinnable getPinnable();

    /**
     * @param pinnable The frame to set.
     */
    public void setPinnable(Pinnable pinnable);

}
