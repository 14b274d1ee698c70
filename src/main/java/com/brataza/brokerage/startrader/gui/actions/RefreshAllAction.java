/*
 * Refreshes every visible panel by running the global refresh action registered for each panel's
 * refresh source, then the subscriptions action. Child actions get this action's cancel trigger
 * and are recorded in startedActions. actionDone finishes every recorded child before the base
 * class lowers the running count. A static counter takes the place of the boolean flag the other
 * refresh actions use.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.backend.requests.CanceledException;
import com.brataza.util.ClassResolver;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Action to update all available data.
 */
public class RefreshAllAction extends RefreshAction {

	private static Logger logger = Logger.getLogger(RefreshAllAction.class.getName());

   private boolean lightSynthesis = false;

   private Vector startedActions = new Vector();

   /**
    * Static, so it counts runs of all instances; checkRunning raises it and actionDone lowers it.
    */
   private static int runningCount = 0;

   protected void setRunning(boolean running) {
      if (running) {
         ++runningCount;
      } else if (runningCount > 0) {
         --runningCount;
      } else {
         runningCount = 0;
      }
   }

   protected boolean isRunning() {
      return runningCount > 0;
   }

	public boolean canToggle() {
		return true;
	}

   /**
    * Sets whether the account entries are skipped on the next refresh.
    */
   public void setIsLightSynthesis(boolean isLightSynthesis) {
      lightSynthesis = isLightSynthesis;
	}

   /**
    * @see com.brataza.brokerage.startrader.gui.actions.RefreshAction#resetRefreshTarget()
    */
   public void resetRefreshTarget() {
      // do nothing
   }

   /**
    * @see com.brataza.brokerage.startrader.gui.actions.RefreshAction#setRefreshTarget(int)
    */
   public void setRefreshTarget(int refreshTarget) {
      // do nothing;
   }

   /**
    * Combines the refresh sources of all visible panels into the refresh target.
    */
   void calcRefreshTarget() {
      int refreshTarget = 0;
      IPanelManager manager = OSGiServices.get(IPanelManager.class);
      Enumeration panels = manager.getPanels();
      BasePanel panel;
      while (panels.hasMoreElements()) {
         Object refreshable = panels.nextElement();
         if (refreshable instanceof BasePanel) {
            panel = (BasePanel) refreshable;
            if (panel.isPanelVisible()) {
               // Each visible panel adds its bits; for example, sources 4 and 64 give 68.
               refreshTarget |= panel.getRefreshSource();
               updateMaxRecords(panel.getRefreshSource());
            }
         }
      }
      // Calls the base setter because this class overrides setRefreshTarget to ignore values.
      super.setRefreshTarget(refreshTarget);
   }

   /**
  	 * @see ApplicationAction#applicationActionPerformed(ActionEvent)
  	 */
	public int applicationActionPerformed(ActionEvent a) throws Exception {
      if (a.getSource() instanceof HeaderButton) {
         // A click during a run cancels it and returns 3; other event sources skip this check.
         if (checkRunning()) return 3;
      }
      // runs through all tables and starts the according refresh action individually
      IPanelManager manager = OSGiServices.get(IPanelManager.class);
      Enumeration panels = manager.getPanels();
      BasePanel panel;
      while (panels.hasMoreElements()) {
         Object refreshable = panels.nextElement();
         if (refreshable instanceof BasePanel) {
            panel = (BasePanel) refreshable;
            if (panel.isPanelVisible()) {
               int refreshSource = panel.getRefreshSource();
               if (refreshSource != 0) {
                  IActionManager actionManager = OSGiServices.get(IActionManager.class);
                  RefreshAction action = (RefreshAction) actionManager.getGlobalActionFor(refreshSource);
                  // When lightSynthesis is set, a panel with source 2048 is skipped for this run.
                  if (lightSynthesis && (refreshSource == 2048)) {
                     continue;
                  }
					try {
					   // A child that is already running is not started again here.
					   if (!action.isRunning()) {
						   action.setCancelTrigger(getCancelTrigger());
						   synchronized(startedActions) {
							  this.startedActions.add(action);
						   }
						   // The same event is passed on, so a header-button source also makes the
						   // child mark itself running through its own checkRunning.
						   action.applicationActionPerformed(a);
					   }
					} catch (CanceledException ex) {
	                    // A cancelled child is finished at once and the loop moves on to the next
	                    // panel.
	                    action.actionDone();
	                    logger.log(4, "Refresh all canceled");
					} catch (Exception ex) {
						ex.printStackTrace();
						// Other failures go to the child's handleError and do not stop the
						// remaining panels.
						action.handleError(ex);
					}
               }
            }
         }
      }
		// refresh subscriptions
		this.startedActions.add(ClassResolver.getObject(RefreshSubscriptionsAction.class));
		((RefreshAction) ClassResolver.getObject(RefreshSubscriptionsAction.class)).applicationActionPerformed(a);
      
      // Light mode covers only this run and is cleared once the run gets here.
      setIsLightSynthesis(false);
      return 1;
	}

   /**
    * Intentionally empty.
    */
   protected void addToStopAction() {
   }
   
   /**
    * Also enables the stop action while this action is disabled and a trigger exists.
    *
    * @param isEnabled
    */
   public void setEnabled(boolean isEnabled) {
      super.setEnabled(isEnabled);
      IActionManager actionManager = OSGiServices.get(IActionManager.class);
      StopAction stopAction = (StopAction) actionManager.getActionByName("StopAction");
      if (stopAction != null) {
         // For example, disabling this action while the stop action holds a trigger enables the
         // stop action, and enabling this action disables it.
         stopAction.setEnabled((!isEnabled) && (stopAction.getTrigger() != null));
      }
   }
   
   /**
    * Not used!
    */
   public void setMaxRecords(int max) {}

   /**
    * Not used!
    */
   public void updateMaxRecords(int refreshSource) {}

   /**
	 * @see ApplicationAction#actionDone()
	 */
	protected void actionDone() {
       synchronized(this.startedActions) {
          int i = this.startedActions.size();
          // Walks from the end, so each removal leaves the earlier elements where they are; the
          // list is empty afterwards.
          while (i > 0) {
             ApplicationAction a = (ApplicationAction) this.startedActions.elementAt(i - 1);
             a.actionDone();
             this.startedActions.remove(i - 1);
             --i;
          }
       }
       // Runs last, so the running count falls only after every child is finished.
       super.actionDone();
	}
}
