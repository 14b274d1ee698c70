package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.container.CDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * Basis-Action fuer einen "Dialog".<br>
 */
public abstract class DialogAction extends NoScopedAction {
	private Window window;
	private boolean keepOpen;

	/**
	 * Konstuktor.<br>
	 *
	 * @param window Dialog
	 */
	public DialogAction(Window window) {
		this(false, window);
	} // Konstuktor

	/**
	 * Konstruktor.<br>
	 *
	 * @param keepOpen  Soll das Fenster nicht geschlossen werden.
	 * @param window Dialog
	 */
	public DialogAction(boolean keepOpen, Window window) {
		this.keepOpen = keepOpen;
		this.window = window;
		setActionParent(window);
	} // Konstruktor

	/**
	 * Schliessen Code des Dialogs.
	 *
	 * @return Schliessen Code, der an den Dialog uebergeben wird
	 *
	 * @see com.brataza.brokerage.startrader.gui.container.CDialog#setModalResult(int)
	 */
	public int getModalResult() {
		// Default close code. Subclasses override it to report a different result.
		return 0;
	} // getModalResult

	/*
	 * @see com.brataza.brokerage.startrader.gui.actions.Action#applicationActionPerformed(java.awt.event.ActionEvent)
	 */
	protected int applicationActionPerformed(ActionEvent e) {

		// The result is set before the window is hidden, so a modal caller can read it once the
		// dialog returns.
		if (window instanceof CDialog)
			((CDialog)window).setModalResult(getModalResult());

		window.setVisible(false);

		// With keepOpen the window is only hidden and can be shown again. Otherwise it is
		// disposed.
		if (!keepOpen)
			window.dispose();

		return 1;
	} // applicationActionPerformed

	/**
	 * Runs at once on the event thread, as it hides and disposes the dialog.
	 */
	protected boolean runMultiThreaded() {
		return false;
	}
} // DialogAction
