package com.brataza.brokerage.startrader.businessmodel;

import java.util.Observer;

/**
 * The signatures match java.util.Observable, so a subclass of it implements this without extra
 * code.
 */
public interface IObservable
   {
   /**
    * Beobachter anmelden
    *
    * @param observer
    */   
   public void addObserver(Observer observer);

   
   /**
    * Beobachter abmelden
    *
    * @param observer
    */
   public void deleteObserver(Observer observer);
}
