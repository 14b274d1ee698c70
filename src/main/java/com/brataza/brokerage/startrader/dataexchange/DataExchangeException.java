/*
 * Checked exception that carries only a message.
 */
package com.brataza.brokerage.startrader.dataexchange;

public class DataExchangeException extends Exception
{
  public DataExchangeException( String message )
  {
    super( message );
  }
}
