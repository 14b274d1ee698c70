package com.brataza.service.data;

import java.util.Collection;

/**
 * Interface für Event-Objekte
 * 
 */
public interface IDataEvent extends IEvent {
	/**
	 * Wurden Fehler beim Erfassen der Daten generiert? <br>
	 * @return false, wenn keine Fehler vorhanden sind.
	 */
	boolean hasErrors();
	
	/**
	 * Liste der Fehlern
	 * @return Liste (evtl. leere) von Fehlern
	 */
	<E extends IDataError> Collection<E> getErrors();
}
