package com.brataza.brokerage.startrader.gui.core;

import com.brataza.lib.data.logservice.Logger;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EmptyStackException;

/**
 * <P>
 * <B>Beschreibung:</B>
 * </P>
 * Filtert User-Eingaben, indem EventQueue-Objekte (Maus, Tastatur) nicht
 * an den EventDispatcher (EventQueue.dispatchEvent()) weitergeleitet werden.
 *  
 */
public class UserEventFilter extends EventQueue
{
  Logger logger = Logger.getLogger(UserEventFilter.class.getName());
	
    /**
     * One shared instance, pushed onto and popped from the system event queue.
     */
    private static UserEventFilter instance = new UserEventFilter();


    /**
     *  Aktiviert Filter.
     */
    public static void doFilter()
    {
        synchronized (instance)
        {
            Toolkit.getDefaultToolkit().getSystemEventQueue().push(instance);
        }
    }


    /**
     * Deaktiviert Filter.
     */
    public static void stopFiltering()
    {
        try
        {
            // pop throws EmptyStackException when no earlier queue is below; ignoring it lets
            // stopFiltering run without a matching doFilter.
            instance.pop();
        }
        catch (EmptyStackException e)
        { /* If stack is empty, do nothing */}
    }


    /**
     * Filtert Events, für Maus- und Tastatur-Events wird <CODE>EventQueue.dispatchEvent()</CODE> nicht aufgerufen.
     */
    public void dispatchEvent(AWTEvent anEvent)
    {
    	try
		{
	        if (anEvent instanceof MouseEvent || anEvent instanceof KeyEvent)
	        { 
	        	// Mouse and key events are dropped, not postponed; other events are still
	        	// dispatched.
	        	return;
	        }
	        super.dispatchEvent(anEvent);
		}
		catch (Exception e)
		{
	    	// Logged instead of rethrown so the event thread keeps running.
	    	logger.log(5, e);
		}		
    }
}
