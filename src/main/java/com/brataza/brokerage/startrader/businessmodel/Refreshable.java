package com.brataza.brokerage.startrader.businessmodel;

import java.util.Observable;

public class  Refreshable extends Observable implements IRefreshable {
    
    private String lastUpdateTime = null;
    
    protected int refreshTarget;

    /**
     * The name reads inverted: true means suspendNotifications is honoured.
     */
    private boolean alwaysNotify= true;

    private boolean notificationsSuspended = false;
    
    /**
     * Konstruktor f. Datenmodell-Klasse, in der explizit entscheidbar
     * ist, ob die Benachrichtigung der Beobachter ausgesetzt werden kann oder nicht 
     * @param trigger   Trigger, der hint bei der Beobachterbenachrichtigung gesetzt. 
     *                  Dadurch kann der Beobachter bereits grob feststellen, was sich geändert hat
     * @param notify    true, wenn die Benachrichtigung über suspendNotifications ausgesetzt werden kann,
     *                  false, wenn bei jeder Änderung benachrichtigt wird
     */
     public Refreshable(int trigger, boolean notify) {
        super();
        refreshTarget = trigger;
        alwaysNotify = notify;

    }
    
    public void setLastUpdateTime(String s){
        lastUpdateTime = s;
    }
    
    public String getLastUpdateTime(){
        return lastUpdateTime;
    }
    
    public void notifyError(String errorDescription, Exception exception)
       {
       // Errors are always sent, even while notifications are suspended.
       this.setChanged();
       ErrorObserverHints eoh = new ErrorObserverHints(refreshTarget, errorDescription, exception);
       notifyObservers( eoh );
       }
     
     
     /**
      * Methode um einen Beobachter über Änderung zu benachrichtigen
      * <br>Es wird automatisch ein Trigger übergeben, welcher bei der Instanzierung übergeben wurde
      *
      */
    public void hasBeenModified() {
     hasBeenModified(refreshTarget);
    } 
     
     /**
      * Methode um einen Beobachter über Änderung zu benachrichtigen
      *
      * @param trigger
      */
     public void hasBeenModified(int trigger) {
         // The changed flag is set even when suspended. The next notifyObservers call, for example
         // an error, then delivers.
         this.setChanged();
         ObserverHints hint = new ObserverHints(trigger);
         // With notify false, the suspended flag is ignored.
         if(!alwaysNotify)
             notifyObservers(hint);
         else
             if( ! this.notificationsSuspended)
                 this.notifyObservers(hint);
     }  

     public void suspendNotifications(boolean b) {
         // Resuming sends nothing by itself. A later hasBeenModified call is needed.
         notificationsSuspended = b;
     }
 
}
