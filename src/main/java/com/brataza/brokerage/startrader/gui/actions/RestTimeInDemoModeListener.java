package com.brataza.brokerage.startrader.gui.actions;

/**
 * Listener for changes of the rest time in demo mode
 */
public interface RestTimeInDemoModeListener {
    /**
     * Receives the changed rest time as a String, not as a number.
     */
    public void setRestTime(String time);
}
