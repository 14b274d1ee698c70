package com.brataza.brokerage.startrader.businessmodel;

/**
 * In Refreshable, suspension affects only hasBeenModified, and only when it was built with notify
 * true.
 */
public interface IRefreshable extends IObservable{ 
   
    
    public String getLastUpdateTime();

    public void setLastUpdateTime(String value);
    
    /**
     * Methode um einen Fehler zu melden
     * @param description
     * @param exception
     */
    public void notifyError(String description, Exception exception);
     
     
    /**
     * Methode um einen Beobachter über Änderung zu benachrichtigen
     *
     */   
    public void hasBeenModified();

     
    /**
     * Methode um einen Beobachter über Änderung zu benachrichtigen
     *
     * @param trigger
     */
    public void hasBeenModified(int trigger); 
     
    /**
     * suspends the notification of obervers
     * @param b    whether the notification should be suspended
     */
    public void suspendNotifications(boolean b);
    
}
