/*
 * Declares a global-processing switch and access to the current focus owner.
 */
package com.brataza.brokerage.startrader.gui.core;

import java.awt.Component;

public interface IExtendedFocusManager {

    public abstract void setGlobalProcessing(boolean isGlobal);

    public abstract Component getFocusOwner();
}
