/*
 * Buffers push listener registrations made before the front-end push manager exists and forwards
 * them once it does. connectToPush either registers at once or queues a PendingPush, and
 * connectNow sets the flag, registers every queued entry in arrival order and drops the queue.
 * Both methods are synchronized on the helper, so a registration cannot slip in between the flush
 * and the flag change, and a second connectNow call does nothing.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.fepush.IFEPushListener;
import com.brataza.service.com.fepush.IFrontEndPushManager;

import java.util.LinkedList;
import java.util.List;

import org.osgi.framework.BundleContext;

public class LatePushConnectorHelper extends AbstractOSGiService implements ILatePushConnectorHelper{

  List<PendingPush>listeners = new LinkedList<PendingPush>();
  boolean iFrontEndPushAvailable = false;
  
  protected void initService(BundleContext context) {
    setProvidedServices(new Class[]{ILatePushConnectorHelper.class});
    
  }
  
  protected synchronized void connectNow() {    
   if( !isFrontEndPushAvailable()){
     iFrontEndPushAvailable = true;
     for(PendingPush pending : listeners) {
       OSGiServices.get(IFrontEndPushManager.class).addPushListener(pending.id, pending.listener); 
     }
     // After the flag is set, connectToPush never reaches the list again.
     listeners = null;
   }
     
  }
  private boolean isFrontEndPushAvailable(){
    return iFrontEndPushAvailable;
  }
  
  private void addPending(PendingPush pending) {
    listeners.add(pending);
  }
  
  public synchronized void connectToPush(Integer integer, IFEPushListener listener){
    if(isFrontEndPushAvailable()) {
      OSGiServices.get(IFrontEndPushManager.class).addPushListener(integer, listener);
    } else {
      addPending(new PendingPush(integer, listener));
    }
  }
  
  
  class PendingPush {
    Integer id;
    IFEPushListener listener;
    
    public PendingPush(Integer aId, IFEPushListener aListener) {
      this.id = aId;
      this.listener = aListener;
    }
  }
}
