package com.brataza.module.updater.data.core;

/**
 * Shows the progress of a long running updater step, e.g. a download.
 */
public interface ProgressInterface {

	/**
	 * @param percent the progress in percent (0 to 100)
	 */
	public void setProgress(double percent);

	/**
	 * @param infoText the text describing the current work
	 */
	public void setInfoText(String infoText);
}
