/*
 * Adds a push simulation row to the servlet simulation dialog, with a label, a button that
 * triggers PushSimulationAction for this dialog, and a horizontal separator.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.brataza.brokerage.startrader.gui.actions.PushSimulationAction;
import com.brataza.brokerage.startrader.gui.dialogs.ServletSimulationDialog;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * locale specific implementation of ServletSimulationDialog
 */
public class ServletSimulationDialogDE extends ServletSimulationDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * panel where push simulation buttons can be added
	 */
	protected JPanel pushSimulationPanel = null;

	/**
	 * create push simulation panel
	 * 
	 * @return JPanel
	 */
	protected JPanel getPushSimulationPanel() {
		// The panel is built lazily on first call, and that same instance is returned on every
		// later call.
		if (pushSimulationPanel == null) {
			pushSimulationPanel = new JPanel();
			// The first array holds three fractions, 0.30, 0.05 and 0.35, one for each of the
			// three components added below in order; the second array holds a single full-size
			// fraction.
			pushSimulationPanel.setLayout(new PercentageLayout(new float[][] {
							{ 0.30F, 0.05F, 0.35F },
							{ 1.00F, }
					}, 0F, 0F, layoutOptions));
			JButton simulationButton = new JButton();
			simulationButton.setAction(new PushSimulationAction(this));
			pushSimulationPanel.add(new JLabel("Push-Simulation:"));
			pushSimulationPanel.add(simulationButton);
			pushSimulationPanel.add(new JSeparator(JSeparator.HORIZONTAL));
		}
		return pushSimulationPanel;
	}

}
