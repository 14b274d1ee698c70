/*
 * Filters text edits through a ContinuedInputChecker and batches change notifications for
 * CSValueDocumentChangeListeners. insertString and remove build the text as it would look after
 * the edit and apply the edit only if the checker accepts it, so rejected edits are dropped
 * without an error. Ordinary document listeners still get each event at once. fireLateNotification
 * keeps only the latest event and schedules at most one run on the Swing event thread, which then
 * hands that event to every CSValueDocumentChangeListener.
 */
package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.core.CSValueDocumentChangeListener;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ContinuedInputChecker;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class CSValueDocument extends PlainDocument implements Runnable {

    private static Logger LOG = Logger.getLogger(CSValueDocument.class.getName());

    private ContinuedInputChecker checker = null;

    /**
     * When false, or when no checker is set, edits bypass validation entirely.
     */
    private boolean checkerActive = true;

    /**
     * Set while a run is queued with invokeLater and cleared at the start of run. Together with
     * pendingEvent, it makes several edits made before the queued run produce a single callback
     * that carries the last event.
     */
    boolean notificationScheduled = false;

    DocumentEvent pendingEvent = null;

    boolean notificationSuspended = false;

    public CSValueDocument(CSValue inCSValue) {
	checker = inCSValue.getContinuedInputChecker();
    }

    public CSValueDocument(ICSValue inCSValue) {
	checker = inCSValue.getContinuedInputChecker();
    }

    public CSValueDocument(int inInputCheckerId) {
	checker = OSGiServices.get(ICSValueFactory.class).getInputChecker(inInputCheckerId);
    }
    
    public CSValueDocument(ContinuedInputChecker inChecker) {
    	checker = inChecker;
    }
    
    public void setInputChecker(int inInputCheckerId) {
        this.checker = OSGiServices.get(ICSValueFactory.class).getInputChecker(inInputCheckerId);
    }

    public void setCheckerActivity(boolean inList) {
	checkerActive = inList;
    }

    public boolean isCheckerActive() {
	return checkerActive;
    }

    public void insertString(int inOffset, String inString, AttributeSet inSet) throws BadLocationException {
	if (checker != null && checkerActive) {
	    // For the text "12", inserting "5" at offset 1 asks the checker about "152".
	    String oldText = getText(0, getLength());
	    String textPreInsert = oldText.substring(0, inOffset);
	    String textPostInsert = oldText.substring(inOffset, oldText.length());
	    String newText = textPreInsert + inString + textPostInsert;
	    if (checker.checkContinuedInput(newText)) {
		super.insertString(inOffset, inString, inSet);
	    }
	} else {
	    super.insertString(inOffset, inString, inSet);
	}
    }

    public void remove(int inOffset, int inLenght) throws BadLocationException {
	if (checker != null && checkerActive) {
	    // Removing 1 character at offset 0 from "152" asks the checker about "52".
	    String oldText = getText(0, getLength());
	    String textPreRemove = oldText.substring(0, inOffset);
	    String textPostRemove = oldText.substring(inLenght + inOffset, oldText.length());
	    String newText = textPreRemove + textPostRemove;
	    if (checker.checkContinuedInput(newText)) {
		super.remove(inOffset, inLenght);
	    }
	} else {
	    super.remove(inOffset, inLenght);
	}
    }

    @Override
    public void run() {
	try {
	    synchronized (this) {
		// The flag is cleared before notifying, so an edit made by a listener queues a fresh run
		// instead of being lost.
		notificationScheduled = false;
	    }
	    CSValueDocumentChangeListener[] listeners = this
		    .getListeners(CSValueDocumentChangeListener.class);
	    if (listeners != null && listeners.length > 0) {
		for (int i = 0; i < listeners.length; i++) {
		    listeners[i].documentChanged(pendingEvent);
		}
	    }
	} catch (Exception ex) {
	    // Listener failures are logged here so they do not propagate out of the event-thread task.
	    LOG.log(1, ex);
	}
    }

    protected void fireInsertUpdate(DocumentEvent evt) {
	super.fireInsertUpdate(evt);
	fireLateNotification(evt);
    }

    protected void fireChangedUpdate(DocumentEvent evt) {
	super.fireChangedUpdate(evt);
	fireLateNotification(evt);
    }

    protected void fireRemoveUpdate(DocumentEvent evt) {
	super.fireRemoveUpdate(evt);
	fireLateNotification(evt);
    }

    protected synchronized void fireLateNotification(DocumentEvent evt) {
	if (!this.isNotificationSuspended()) {
	    pendingEvent = evt;
	    if (!notificationScheduled) {
		CSValueDocumentChangeListener[] listeners = this
			.getListeners(CSValueDocumentChangeListener.class);
		// Nothing is queued while no such listener is registered.
		if (listeners != null && listeners.length > 0) {
		    notificationScheduled = true;
		    SwingUtilities.invokeLater(this);
		}
	    }
	}
    }

    public void addCSValueDocumentChangeListener(CSValueDocumentChangeListener listener) {
	listenerList.add(CSValueDocumentChangeListener.class, listener);
    }

    public void removeCSValueDocumentChangeListener(CSValueDocumentChangeListener listener) {
	listenerList.remove(CSValueDocumentChangeListener.class, listener);
    }

    public boolean isNotificationSuspended() {
	return notificationSuspended;
    }

    /**
     * While notifications are suspended, edits neither record an event nor schedule a callback. A
     * run that is already queued still fires with the previously stored event.
     */
    public void setNotificationSuspended(boolean set) {
	notificationSuspended = set;
    }

}
