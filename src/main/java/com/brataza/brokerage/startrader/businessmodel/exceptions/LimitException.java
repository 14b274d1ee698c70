/*
 * OrderException subtype whose four constructors forward the message, classification, cause and
 * detail list as given, adding no behaviour.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import java.util.List;

public class LimitException extends OrderException
{

  /**
   * Message-only form; the classification is set by OrderException's one-argument constructor.
   */
  public LimitException(String message)
  {
    super(message);
  }
  
  public LimitException(Integer classification, String message)
  {
    super(classification, message);
  }

  public LimitException(Integer classification, String message, Exception cause)
  {
    super(classification, message, cause);
  }

  public LimitException(Integer classification, String message, List details, Exception cause)
  {
    super(classification, message, details, cause);
  }
}
