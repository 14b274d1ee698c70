package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.ParallelAction;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.event.ActionEvent;

/**
 * Action to select a panel.
 * 
 */
public class PanelSelectAction extends SingleScopedAction implements KeyTriggered, ParallelAction {

        /** 
         * Unique id of the panel to select when 
         * performing this action.
         * */
        String panelUniqueId = null;

        /**
         * Stores the unique id of the given panel 
         * as the panel to select.
         * @param panel Parent panel.
         */
        @Override
        public void setParent(IBasePanel panel) {
                // The panel is kept by its unique id rather than by reference, and is resolved
                // again in getProcessedPanel.
                panelUniqueId = OSGiServices.get(IPanelManager.class).getUniqueID(panel);
        }

        @Override
        public int applicationActionPerformed(final ActionEvent e, final IBasePanel pa) {
                // 2 signals that no panel could be resolved.
                if (pa != null) {
                        selectPanel(pa);
                        return 1;
                } else {
                        return 2;
                }
        }

        /**
         * Retrieves the panel behind the uniqueId.
         * @return Determined panel. 
         */
        @Override
        public IBasePanel getProcessedPanel() {
                // A null or empty id falls back to whichever panel is active at the time of the
                // call.
                if (panelUniqueId != null && panelUniqueId.length() > 0) {
                        return OSGiServices.get(IPanelManager.class).getPanelByUniqueId(panelUniqueId);
                } else {
                        // Without a stored id, the action targets the active panel, so the same
                        // key can act on different panels.
                        return OSGiServices.get(IPanelManager.class).getActivePanel();
                }
        }

        /**
         * Key event id this action reacts to.
         * @return 401 (KeyEvent.KEY_PRESSED)
         */
         @Override
         public int getKeyID() {
                return 401;
         }


	/**
	 * Indicates whether the action is run multi-threaded.
	 * 
	 * @return false, not run multi threaded.	
	 */		
	@Override
	public boolean runMultiThreaded() {
            return false;
	}

	
	/**
	 * Indicates that we don't want any further reaction to this key.
	 * 
	 * @return true, consume key.
	 */		
	@Override
	public boolean consume() {
		return true;
	}

        
        /**
         * Select the specified panel.
         * @param panel Panel to select.
         */
        public static void selectPanel(final IBasePanel panel) {
    		// A null panel is ignored silently.
    		if (panel != null) {
    			OSGiServices.get(IPanelManager.class).selectPanel(panel);
    		}
        }
}
