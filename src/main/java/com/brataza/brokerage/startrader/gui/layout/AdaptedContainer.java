package com.brataza.brokerage.startrader.gui.layout;

/**
 * Interface fuer Container, die sich in einem AdaptedLayout stufenweise anpassen lassen
 */
public interface AdaptedContainer {
	/**
	 * AdaptedLayout takes a false return as the end of the step range and stops stepping.
	 */
	public boolean setAdaptationStep(int step);
	public int getAdaptationStep();
}
