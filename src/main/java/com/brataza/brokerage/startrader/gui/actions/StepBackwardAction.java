package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.TraversionControler;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * This action looks for the active TraversionControler associated with the the KeyEvent. Then the TraversionControler
 * has to turn one step backward (e.g. change a tab, tab to a component).
 * 
 */
public class StepBackwardAction extends StepForwardAction {

	protected int applicationActionPerformed(ActionEvent e) {
		if (e.getSource() instanceof KeyEvent) {

			TraversionControler controler = findControler((KeyEvent) e.getSource());
			// active records whether a TraversionControler was found for the key. With none found,
			// nothing moves.
			active = (controler != null);

			if (active) {
					controler.stepBackward((KeyEvent) e.getSource());
			}
		}
		else {
			// An event whose source is not a KeyEvent returns 2 and leaves active unchanged.
			return 2;
		}
		return 1;
	}

}
