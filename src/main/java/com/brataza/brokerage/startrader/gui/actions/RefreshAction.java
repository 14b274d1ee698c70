package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.businessmodel.IObservable;
import com.brataza.brokerage.startrader.businessmodel.IRefreshable;
import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.controls.UpdateTimer;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

/**
 * Action to update the selected object
 */
public abstract class RefreshAction
   extends NoScopedAction
   implements Images, IRefreshAction {

   /**
    * Bit set of business model observables. Subclasses set one bit (4, 8, 16, 64, 1024), and
    * RefreshAllAction ORs the visible panels' sources, e.g. 8 | 64 = 72. handleError looks the
    * observable up by this value, and 0 means no target.
    */
   private int refreshTarget = 0;

   /**
    * -1 means no limit configured. Only values above -1 are passed on as a record count.
    */
   protected int maxRecords = -1;

   protected String currentErrorKey;

   /** Constructor */
   public RefreshAction() {
      super("Refresh");
      // Runs before the subclass constructor sets its target. maxRecords is still -1 here, so the
      // plain name is loaded.
      loadName();
   }

   public boolean canToggle() {
      return true;
   }

   /**
   * @see javax.swing.Action#setEnabled(boolean)
   */
   public void setEnabled() {
      setEnabled(isExecutable());
   }

   /**
    * Set the current running marker.
    * @param running
    */
   protected abstract void setRunning(boolean running);

   /**
    * checks if this action is currently running.
    * @return true if this action currently running
    */
   protected abstract boolean isRunning();

   /**
    * Check if this action is currently running; a running request is canceled.
    */
   protected boolean checkRunning() {
      boolean running;
      // The flag is read and set under one lock on this instance. Returns the earlier state: true
      // means a previous request was cancelled, yet the flag stays set for the current call.
      synchronized (this) {
         running = isRunning();
         // if running -> stop it
         if (running) {
            CancelTrigger t = getCancelTrigger();
            if (t != null)
               t.cancel();
         }
         // set running
         setRunning(true);
         setSelected(true);
      }
      return running;
   }

   /**
   * @see com.brataza.brokerage.startrader.gui.actions.ApplicationAction#actionDone()
   */
   protected void actionDone() {
      super.actionDone();
      setRunning(false);
      // The toggle selection follows the flag. For RefreshAllAction's counter it can stay selected
      // while other runs are still counted.
      setSelected(isRunning());
   }

   /**
    * Creates the error headerkey.
    * This default implementation returns the currentErrorKey + ".failed.title"
    */
   public String createErrorHeaderKey() {
      return currentErrorKey + ".failed.title";
   }

   /**
    * Reset the refresh target.
    * @see #refreshTarget
    */
   public void resetRefreshTarget() {
      refreshTarget = 0;
   }

   /**
    * Set the refresh target.
    * @see #refreshTarget
    */
   public void setRefreshTarget(int refreshTarget) {
      this.refreshTarget = refreshTarget;
   }

   /**
    * Return the refresh target.
    * @see #refreshTarget
    * @return int
    */
   public int getRefreshTarget() {
      return refreshTarget;
   }

   /**
    * This method sets the number of records which should be
    * refreshed.
    * @param maxRecords number of records
    */
   public void setMaxRecords(int maxRecords) {
      this.maxRecords = maxRecords;
   }

   /**
    * Get the number of records to update.
    */
   public int getMaxRecords() {
      return maxRecords;
   }

   /**
    * Provide the configuration key which contains the valid records number for
    * the specified object type.
    *
    * @return configuration key for the number of records to update for the
    * specified object type, "-1" if there is none
    */
   public String getConfigKey(int refreshTarget) {
      String configKey;
      // Only targets 4 and 64 have a record limit key. Any other value, including combined bit
      // sets, yields "-1", which is then looked up like a key.
      switch (refreshTarget) {
         case 4 :
            configKey = "numberOfRecords.orderInfo";
            break;
         case 64 :
            configKey = "numberOfRecords.accountEntries";
            break;
         default :
            configKey = "-1";
      }
      return configKey;
   }

   /**
    * @see com.brataza.brokerage.startrader.gui.actions.NoScopedAction#getExecutionMode()
    */
   public int getExecutionMode() {
      return 22;
   }

   /**
    * Update max records - only set when a configured value exists.
    */
   public void updateMaxRecords(int refreshTarget) {
      BusinessModelConfiguration configuration =
         OSGiServices.get(BusinessModelConfiguration.class);

      Integer maxRecords = (Integer) configuration.getValue(getConfigKey(refreshTarget));
      // Without a configured value the previous maxRecords stays; it is never reset to -1 here.
      // The name is reloaded either way.
      if (maxRecords != null)
         setMaxRecords(maxRecords.intValue());
      loadName();
   }

   public void loadName() {
      // The name key is the class name. With a limit, "Max" is appended and the limit is passed as
      // argument, e.g. the RefreshOrderAction name key plus "Max" with 50.
      if (maxRecords == -1) {
         loadName(getClass().getName());
      } else {
         Object args[] = { new Integer(maxRecords)};
         loadName(getClass().getName() + "Max", args);
      }
   }

   /**
	* @see com.brataza.brokerage.startrader.gui.actions.ApplicationAction#configChanged(ConfigurationChangedEvent)
	*/
   public void configChanged(ConfigurationChangedEvent e) {
      super.configChanged(e);
      updateMaxRecords(getRefreshTarget());
   }

   /**
    * Default handling an exception
    * @see com.brataza.brokerage.startrader.gui.actions.NoScopedAction#handleError(java.lang.Exception)
    */
   public void handleError(Exception exception) {
      IObservable refreshTarget = BusinessModel.getInstance().getObservable(this.refreshTarget);
      // Only an IRefreshable observable gets the error attached. Everything else goes to the
      // default handling.
      if (refreshTarget instanceof IRefreshable) {
         IRefreshable target = (IRefreshable) refreshTarget;
         // Message is "<time> - <text>". For a ClassifiedException the text is its own message, or
         // the wrapped exception's message when that is null, and the wrapped exception is passed
         // on instead of the wrapper.
         StringBuffer message = new StringBuffer(UpdateTimer.getTimeString()).append(" - ");
         Exception clientException = exception;
         if (exception instanceof ClassifiedException) {
            ClassifiedException e = (ClassifiedException) exception;
            String explanation = e.getMessage();
            if (explanation == null)
               explanation = e.getOriginalException().getMessage();
            message.append(explanation);
            clientException = e.getOriginalException();
         } else {
            message.append(NLS.getNLS(createErrorHeaderKey()));
         }
         target.notifyError(message.toString(), clientException);
      } else {
         super.handleError(exception);
      }
   }
}
