package com.brataza.service.data;

/**
 * Bearbeitetes Event mit Referenz <br>
 * Parameter: keine (Sync) <br>
 * Benachrichtigungen: erfolgreich (ohne Fehler) oder nicht erfolgreich (mit Fehlern)
 * 
 */
public interface IDataCallbackEvent extends IDataEvent {
	/**
	 * Zur Prüfung auf Aktualität des Events
	 * @return Referenz
	 */
	IDataReference getReference(); 
}
