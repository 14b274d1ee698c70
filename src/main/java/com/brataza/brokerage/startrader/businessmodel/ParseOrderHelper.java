/*
 * Static helpers that treat a numeric string equal to zero the same as null, so zero values can be
 * shown as blank.
 */
package com.brataza.brokerage.startrader.businessmodel;

public class ParseOrderHelper {

  /**
   * Returns erg unchanged when it is non-zero or cannot be parsed, and "" for null or zero. For
   * example, "0.00" gives "", "5" gives "5", "abc" gives "abc", and "" fails to parse, so it is
   * returned as "".
   */
  public static final String getValueOrEmptyIfZeroOrNull( String erg )
  {
    try {
      if (  !isZeroOrNull( erg ) ) return erg;
    }
    catch( NumberFormatException e ) {
      return erg;
    }
    return "";
  }
  
  /**
   * Double.parseDouble trims surrounding whitespace, so " 0 " counts as zero. A null argument
   * throws NullPointerException, which is why isZeroOrNull checks for null first.
   */
  public static final boolean isZero( String x ) throws NumberFormatException {
    double n = Double.parseDouble(x);
    return n == 0;
  }
  
  public static final boolean isZeroOrNull( String erg ) throws NumberFormatException {
      return erg == null || isZero(erg);
  }
  
}
