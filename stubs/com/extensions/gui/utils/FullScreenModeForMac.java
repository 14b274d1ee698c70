/*
 * Stands in for com.extensions.gui.utils.FullScreenModeForMac of the outside GUI/XML helper
 * library, which lets a window use the full screen mode of the Mac system.
 */
package com.extensions.gui.utils;

import java.awt.Window;

import javax.swing.RootPaneContainer;

/**
 * Lets windows offer the full screen mode of the Mac system.
 */
public class FullScreenModeForMac {

    protected FullScreenModeForMac() {
    }

    /**
     * On a Mac, marks the window (a frame or dialog with a root pane) as one that can go full
     * screen; elsewhere nothing happens.
     */
    public static void enableFullScreenMode(Window window) {
        if (System.getProperty("os.name", "").toLowerCase().startsWith("mac") && window instanceof RootPaneContainer) {
            ((RootPaneContainer) window).getRootPane().putClientProperty("apple.awt.fullscreenable", Boolean.TRUE);
        }
    }
}
