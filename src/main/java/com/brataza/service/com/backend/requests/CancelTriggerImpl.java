package com.brataza.service.com.backend.requests;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Repr&auml;sentiert einen Abbruch-Trigger,welcher benutzt werden kann,um
 * einen Prozess abzubrechen.
 * 
 */
public class CancelTriggerImpl implements CancelTrigger {

	/**Hält die derzeitige Konfiguration für den Abbruch des Triggers bzw. 
	 * wann die Operation abgebrochen werden sollte auf Connection- bzw.
	 * Operation-Parametern.
	 */
	private int mode;

	/**Zeigt an,ob dieser Trigger bereits ausgelöst wurde.
	 * 
	 */
	private boolean canceled = false;

	/**Zeigt an,ob ein Abbruch derzeit m&ouml;glich ist.
	 * 
	 */
	private boolean enabled = true; 

	/**Ein Vektor der CancelTriggerListener,welche auf Zustands&auml;nderungen
	 * des Triggers reagieren wollen.
	 * 
	 */
	private Vector<CancelTriggerListener> listeners = new Vector<CancelTriggerListener>();

	/**
	 * Cancel-Trigger der Art {@link CancelTrigger#CANCEL_OPERATION} erzeugen.
	 */
	public CancelTriggerImpl() {
		this(CANCEL_OPERATION);
	}

	/**
	 * Cancel-Trigger der Art {@link #mode mode}erzeugen.
	 * 
	 * @param mode
	 *            Modus des Cancel-Triggers
	 */
	public CancelTriggerImpl(int mode) {
		this.mode = mode;
	}

	/**
	 * Listener hinzuf&uuml;gen,welcher beim Abbruch (und bei den daf&uuml;r
	 * vorbereitenden Schritten) aufgerufen wird.
	 * 
	 * @param listener
	 *            Der Listener,welcher hinzufgef&uuml;gt werden soll
	 */
	public void addTriggerListener(CancelTriggerListener listener) {
		// Duplicates are kept, so a listener added twice is notified twice; removeTriggerListener
		// drops only one occurrence.
		this.listeners.add(listener);
	}
	
	/**
	 * Listener entferne,welcher beim Abbruch (und bei den daf&uuml;r
	 * vorbereitenden Schritten) aufgerufen wird.
	 * 
	 * @param listener
	 *            Der Listener,welcher entfernt werden soll
	 */
	public void removeTriggerListener(CancelTriggerListener listener) {
		this.listeners.remove(listener);		
	}

	/**
	 * Informiert alle angemeldeten Listener &uuml;ber ein Trigger-Event.
	 * 
	 * @param e
	 *            Trigger-Event,welches den Listener mitgeteilt werden soll
	 */
	void informListeners(CancelTriggerEvent e) {
		// Listeners run in registration order on the calling thread while setEnabled or cancel
		// hold this trigger's lock; an exception from one skips the remaining ones.
		Enumeration<CancelTriggerListener> all = this.listeners.elements();
		CancelTriggerListener current = null;
		while (all.hasMoreElements()) {
			current = all.nextElement();
			current.cancelTriggerChanged(e);
		}
	}

	/**
	 * Liefert den am Trigger konfigurierten Modus zur&uuml;ck.
	 * 
	 * @return Modus des Triggers {@link CancelTrigger}
	 */
	public int getMode() {
		return this.mode;
	}

	/**
	 * Setzt den am Trigger konfigurierten Modus.
	 * 
	 * @param m
	 *            Trigger-Modus
	 */
	public void setMode(int m) {
		this.mode = m;
	}

	/**
	 * Setzt den Trigger zur&uuml;ck in den Auslieferungszustand.
	 * 
	 */
	public void reload() {
			synchronized (this) {
				// Clearing the canceled flag fires no event; the following setEnabled always fires
				// ENABLED, even if the trigger was already enabled.
				this.setCanceled(false);
				this.setEnabled(true);
			}
	}

	/**
	 * Setzt,ob dieser Trigger temporär eingeschaltet (z.B. Abbruch-m&ouml;glich
	 * bei  Busy-Boxen) oder abgeschalte (z.B. Abbruch nicht m&ouml;glich 
	 * bei Busy-Boxen) sein mu&szlig;.
	 * 
	 * @param enable
	 *            Boolscher Wert,welcher angibt,ob der Trigger derzeit
	 *            eingeschaltet ist
	 */
	public void setEnabled(boolean enable) {
			synchronized (this) {
				// An event is fired on every call, also when the value does not change. Disabling
				// does not clear a pending cancel, so check() still throws.
				this.enabled = enable;
				int temp = CancelTriggerEvent.DISABLED;
				if (this.enabled) temp = CancelTriggerEvent.ENABLED;
				this.informListeners(new CancelTriggerEvent(temp,this));
			}
	}

	/** Erkundet sich,ob der Trigger derzeit eingeschaltet ist,d.h. ob ein
	 * Abbruch m&ouml;glich ist. 
	 * 
	 * @return true,wenn der Trigger Cancel-Aufrufe ber&uuml;cksichtigt,false,wenn
	 * er sie ignoriert.
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Markiert diesen Trigger, so das der abgebrochen wurde, sofern er
	 * eingeschaltet ist.
	 * @return true,wenn der Trigger eingeschaltet ist und ausgel&ouml;st wurde,
	 * false,wenn der Trigger abgeschaltet ist und der Abbruch ignoriert wurde.
	 */
	public boolean cancel() { 
			synchronized (this) {
				// When disabled, the call changes nothing, fires no event and returns false. Each
				// call while enabled fires CANCELED again, and the flag stays set until reload().
				if (this.enabled) {
					this.setCanceled(true);
					this.informListeners(new CancelTriggerEvent(
						CancelTriggerEvent.CANCELED,this));
				}
				return this.enabled;
			}
	}

	/**
	 * erkundet sich,ob der Trigger zuvor mit {@link #cancel() cancel()} ausgel&ouml;st
	 * wurde.
	 * 
	 * @return true,wenn der Trigger ausgel&ouml;st wurde,ansonsten false.
	 */
	public boolean isCanceled() {
		return this.canceled;
	}

	/**
	 * Bei der Implementierung der an der Connection entworfenen Scripte m&ouml;chte
	 * man normalerweise in regelm&auml;&szlig;igen Abst&auml;nden pr&uuml;fen,ob
	 * ein Exception geworfen werden soll. Diese kann mit der check-Methode
	 * geschehen.
	 * 
	 */
	public void check() throws CanceledException
	{
			// Taking the lock makes a cancel() from another thread visible here.
			synchronized (this) {
				if (isCanceled()) throw new CanceledException(this);
			}
	}
	
	/**
	 * Setzt den Trigger in den Zustand "aufgerufen" (<code>true</code>)
	 * bzw. "Auslieferungszustand" (<code>false</code>).
	 * 
	 * @param c wahr,wenn der Trigger ausgel&ouml;st wurde,ansonsten false.
	 */
	private void setCanceled(boolean c) {
		this.canceled = c;
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("mode=").append(this.mode).append(";canceled=").
			append(this.canceled);
		buf.append(";enabled=").append(this.enabled).append("\n");	
		
		// Each listener's class name is followed by a semicolon and a newline.
		Enumeration<CancelTriggerListener> e = listeners.elements();
		buf.append("Listeners:").append("[");
		while (e.hasMoreElements()) {
			buf.append(e.nextElement().getClass().
				getName()).append(";\n");
		}
		buf.append("]");
		return buf.toString();
	}
	
}
