package com.brataza.brokerage.startrader.gui.layout;

import java.awt.FlowLayout;

/**
 * Flow layout in the classic manner: rows of components at their preferred size, centred, with
 * 5 pixel gaps, and aligned at their top edge rather than on a common text baseline.
 */
public class OldSchoolFlowLayout extends FlowLayout {

	public OldSchoolFlowLayout() {
		super(CENTER, 5, 5);
		setAlignOnBaseline(false);
	}
}
