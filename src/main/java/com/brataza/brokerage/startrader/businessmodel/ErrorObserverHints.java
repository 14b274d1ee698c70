package com.brataza.brokerage.startrader.businessmodel;

/**
 * The hint carries the sender's normal refresh target. Observers tell an error apart by its type,
 * not by hint bits.
 */
public class ErrorObserverHints extends ObserverHints
   {
   String     errorDescription;
   Exception  errorException;

   
   /**
    * Konstruktor mit speziellen Hints
    *
    * @param hint
    * @param errorDescription
    * @param exception
    */
   public ErrorObserverHints(int hint, String errorDescription, Exception exception)
      {
      super(hint);
      this.errorDescription = errorDescription;
      errorException = exception;
      }


   /**
    * Liefert die Beschreibung des Fehlers als String
    * @return
    */
   public String getErrorDescription()
      {
      return errorDescription;
      }

   
   /**
    * Liefert die Exception des Fehlers, kann NULL sein.
    * @return
    */
   public Exception getErrorException() 
      {
      return errorException;
      }
   }
