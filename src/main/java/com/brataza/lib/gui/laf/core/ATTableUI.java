package com.brataza.lib.gui.laf.core;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * The table UI of ATLookAndFeel. Grid, selection and header colours come from the UI defaults
 * that ATLookAndFeel fills from its colour set.
 */
public class ATTableUI extends BasicTableUI {

	/**
	 * Swing factory method; each table gets its own instance.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ATTableUI();
	}
}
