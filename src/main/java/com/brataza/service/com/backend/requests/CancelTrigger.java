package com.brataza.service.com.backend.requests;

/**Ein CancelTrigger stellt einen zum Abbruch eines Arbeitsprozesses benutzten 
 * Mechanismus dar.Dabei kann ein solcher Trigger sich in verschiedenen Modi 
 * befinden,welche n&auml;her bestimmen,wann und wie die eigentliche 
 * Verarbeitung unterbrochen wird. 
 */
public interface CancelTrigger {

	/**
	 * Mode values for setMode and getMode. CancelTriggerImpl defaults to CANCEL_OPERATION and only
	 * stores the mode; cancel() and check() behave the same in either mode.
	 */
	public static final int CANCEL_CONNECTION = 1;
	/**
	 * setMode accepts any int, and values other than these two are stored unchanged.
	 */
	public static final int CANCEL_OPERATION = 2;

	
	/** Schaltet den Cancel ein bzw. ab. Ist er abgeschaltet,wird ein
	 * Abbruch ignoriert.
	 * 
	 */
	void setEnabled(boolean enable);

	/** Ladet den Cancel-Status neu,was bedeutet,da&szlig; er auf "nicht
	 * gesetzt" gesetzt wird und der Trigger wieder eingeschaltet wird.
	 * 
	 */
	void reload();	
	
	/** Liefert zur&uuml;ck,ob der Cancel-Trigger gerade eingeschaltet ist.
	 * 
	 */
	boolean isEnabled();

	/** Liefert zur&uuml;ck,ob der Cacel-Trigger bereits gesetzt wurde.
	 * 
	 */
	boolean isCanceled();

	/** Gibt zur&uuml;ck,welcher Modus beim Cancel-Vorgang ber&uuml;cksichtigt
	 * wird.
	 * 
	 */
	int getMode();

	/** Setzt den Modus des Cancel-Triggers,welcher angibt,wann gepr&uuml;ft 
	 * werden soll,ob die derzeitige Operation abgebrochen werden soll. 
	 */
	void setMode(int m);

	/** Entfernt den als Parameter &uuml;bergebenen Listener als 
	 * Abbruch-Überwacher.
	 * 
	 */
	void removeTriggerListener(
		CancelTriggerListener cancelTriggerListener);
	
	/** Registriert den als Parameter &uuml;bergebenen Listener als 
	 * Abbruch-Überwacher.
	 * 
	 */
	void addTriggerListener(CancelTriggerListener listener);
	
	/**Pr&uuml;ft,ob cancel ausgef&uuml;hrt wurde.
	 * 
	 */
	void check() throws CanceledException;

	/** Setzt den Cancel-Status auf canceld.
	 * 
	 */
	boolean cancel();

}
