package com.brataza.service.data;

/**
 * Operation Reference 
 * 
 *
 */
public interface IDataReference {
	/** 
	 * Prüft, ob das Service noch nicht beendet wurde
	 * @return True - noch aktiv
	 */
	boolean isActive();
	
	/**
	 * Beendet Service.
	 */
	void stop();
}
