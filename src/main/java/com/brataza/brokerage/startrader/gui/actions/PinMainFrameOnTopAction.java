package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.tiles.startrader.StartraderTileRoot;
import com.brataza.brokerage.startrader.gui.winterface.PinOnTopNotSupportedException;
import com.brataza.lib.osgi.utilities.OSGiServices;

/**
 * Toggles pin on top on the main frame.
 *
 */
public class PinMainFrameOnTopAction extends PinFrameOnTopAction {

	/**
	 * Creates the action for the main panel. 
	 */		
	public PinMainFrameOnTopAction() 
         throws PinOnTopNotSupportedException {
            // The main panel is cast through Object so the conversion compiles. At runtime it must
            // be a StartraderTileRoot, or the constructor throws ClassCastException before the
            // super call runs.
            super(((StartraderTileRoot) (Object)
                OSGiServices.get(IPanelManager.class)
                .getMainPanel()));
	}
}
