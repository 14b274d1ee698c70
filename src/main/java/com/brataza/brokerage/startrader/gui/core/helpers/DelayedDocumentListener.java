/*
 * Coalesces Swing document notifications into one deferred callback: insert, remove and change
 * events all call scheduleUpdate, which queues this object on the event thread only when no run is
 * already pending. Several edits made before the queued run therefore produce a single
 * documentChanged call.
 */
package com.brataza.brokerage.startrader.gui.core.helpers;

import java.util.EventListener;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;

/**
 * This listener is activated later in the event thread.
 */
public abstract class DelayedDocumentListener implements DocumentListener, Runnable
{
  protected boolean         isActive     = false;

  protected EventListenerList listenerList = new EventListenerList();

  public void addListener(Class<?> aClass, EventListener aListener)
  {
    listenerList.add((Class<EventListener>) aClass, aListener);
  }

  public void removeListener(Class<?> aClass, EventListener aListener)
  {
    listenerList.remove((Class<EventListener>) aClass, aListener);
  }

  public void changedUpdate(DocumentEvent e)
  {
    scheduleUpdate();
  }

  public void insertUpdate(DocumentEvent e)
  {
    scheduleUpdate();
  }

  public void removeUpdate(DocumentEvent e)
  {
    scheduleUpdate();
  }

  private synchronized void scheduleUpdate()
  {
    if (!isActive)
    {
      isActive = true;
      SwingUtilities.invokeLater(this);
     }
  }
  
  public void run()
  {
    synchronized (this)
    {
      // The flag is cleared before documentChanged runs, so edits made during or after the
      // callback schedule a new run instead of being dropped.
      isActive = false;
    }
    documentChanged();
  }

  public abstract  void documentChanged();
}
