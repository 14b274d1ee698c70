/*
 * Keeps a lazily created list of configuration-change listeners and notifies them of changes.
 * Adding and removing lock the object, while firing copies the list under that lock and calls the
 * listeners outside it, so a listener may add or remove listeners during notification without
 * breaking the loop. write() only fires a change event whose source is this object.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.service.core.events.ConfigurationChangedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractListenableConfiguration implements ListenableConfiguration {

	private List listeners;
	
	public synchronized void addConfigurationChangedListener(ConfigurationChangedListener l) {
		if(listeners == null){
			listeners = new ArrayList(4);
		}
		// Duplicates are ignored, so a listener registered twice is still notified once per event.
		if(!listeners.contains(l)){
			listeners.add(l);
		}
	}

	public synchronized void removeConfigurationChangedListener(ConfigurationChangedListener l) {
		if(listeners != null && listeners.contains(l)){
			listeners.remove(l);
		}
	}
	
	/**
	 * Sendet allen Listenern das Configuration Changed Ereignis.
	 */
	public void fireConfigChanged(ConfigurationChangedEvent event) {
		List snapshot = null;
		synchronized(this){
			if(listeners != null){
				snapshot = new ArrayList(listeners);
			}
		}
		if(snapshot != null){
			Iterator it = snapshot.iterator();
			while(it.hasNext()){
				ConfigurationChangedListener listener = (ConfigurationChangedListener) it.next();
				listener.configChanged(event);
			}
		}
	}
	
	/**
	 * Benachrichtigt alle Listener ueber eine Aenderung der Konfiguration.
	 */
	public void write(){
		fireConfigChanged(new ConfigurationChangedEvent(this));
	}

}
