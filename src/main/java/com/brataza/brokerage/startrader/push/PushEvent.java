package com.brataza.brokerage.startrader.push;

import com.brataza.service.bm.marketdata.push.IPushData;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushEvents;
import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;

public class PushEvent implements IPushEvent
{

 /**
  * Action is a set of bit flags: cumulate ORs flags in, reset clears them, and isEmpty means no
  * flag is set.
  */
 private int type;
 private int action;
 private Object info = null;
 
 private IQuoteContainer quoteContainer = null;
 
 public PushEvent(int type, int action)
 {
  this.type = type;
  this.action = action;
 }

 /** 
  * Whether the action flags ask for an undelayed display.
  * 
  * @return true if one of the flags 0x10 or 0x20 is set
  */
 public boolean showUndelayed() {
   // The error flag 0x20 is included, so every error event also counts as undelayed.
   return ( action & IPushEvents.SHOW_UNDELAYED ) > 0;
 }

  /** 
   * Whether the action flags contain the error flag.
	 *  
   * @return true if the flag 0x20 is set
   */
  public boolean isError() {
      return ( action & IPushEvents.ERROR ) > 0;
  }

  public boolean isEmpty()
  {
    return action == 0;
  }

 public int getType()
 {
  return type;
 }

 public void setAction(int action)
 {
  this.action = action;
 }

 public int getAction()
 {
  return action;
 }

 public boolean isAction(int action)
 {
  // This is true if any of the given bits is set, not only if all of them are.
  return (this.action & action) > 0;
 }

 public String toString()
 {
   return "PushEvent[ type: " + type + ", action: " + action + "QuoteKey: " + (quoteContainer == null ? "n/d" : quoteContainer.getQuoteKey().toString()) + "]";
 }

 public void cumulate(IPushEvent event)
 {
     cumulate(event.getAction());
 }

 public void cumulate(int action)
 {
     this.action |= action;
 }

 public void reset()
 {
     this.action = 0;
 }

 public Object getInfo()
 {
  return info;
 }

 public void setInfo(Object info)
 {
  this.info = info;
 }

 public void setQuoteContainer(IQuoteContainer container)
 {
 	this.quoteContainer = container;
 }
 
 public IQuoteContainer getQuoteContainer()
 {
 	return quoteContainer;
 }

 /**
	*	Returns the data object of the quote container.
	*
	* @return the push data, or null if there is no quote container
	*/ 
 public IPushData getPushData()
 {
   return quoteContainer == null ? null : quoteContainer.getDataObject();
 }

 /**
  * The source of the event is its quote container, which can be null.
  */
 public Object getSource() 
 {
  return quoteContainer;
 }
}
