package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.winterface.PinOnTopNotSupportedException;
import com.brataza.brokerage.startrader.gui.winterface.Pinnable;
import com.brataza.lib.data.logservice.Logger;

import java.awt.event.ActionEvent;

/**
 * Toggles pin on top on the actual frame.
 */
public class PinFrameOnTopAction extends NoScopedAction implements IPinFrameOnTopAction {

  	/**
 	 * Logger instance to protocol actions within this class.*/
	private static Logger pinFrameOnTopLogger = Logger.getLogger(PinFrameOnTopAction.class.getName());

    /**
     * Pinnable instance to perform the action on.
     */
    Pinnable pinnable = null;

    /**
	 * Creates the action for the given pinnable. 
	 * @param pin Pinnable instance to act on.
	 */
	public PinFrameOnTopAction(final Pinnable pin)
        throws PinOnTopNotSupportedException {
            super("Pushpin");

            // On a platform without always-on-top support, the exception is thrown and caught
            // right here. It is logged and never leaves the constructor.
            try {
                if (!Desk.isAlwaysOnTopSupported()) {
                    throw new PinOnTopNotSupportedException();
                }
                // pinnable stays null when unsupported. The action then returns 2 until
                // setPinnable supplies one.
                pinnable = pin;
                
            } catch (Exception e) {
                // log only, pinnable stays unset
                pinFrameOnTopLogger.log(1, e);
            }
	}

    /**
     * Sets the requested pin state to the pinnable 
     * instance.
     * @param e The ActionEvent.
     */
    @Override
    protected int applicationActionPerformed(final ActionEvent e)
        throws Exception {
            if (pinnable != null) {
                // Toggles the current pin state.
                boolean newState = !pinnable.isPinned();
                pinnable.setPinned(newState);
                return 1;
            } else {
                return 2;
            }
    }



    /**
     * Sets the pinnable.
     * @param pin Pinnable instance to act on.
     */
    public void setPinnable(final Pinnable pin) {
        this.pinnable = pin;
    }

    public Pinnable getPinnable() {
        return pinnable;
    }
    
    @Override
    public boolean canToggle() {
        return true;
    }    
}
