package com.brataza.module.gui.graphicaltrading.helpers;

/**
 * A notation for trailing stop orders.
 */
public enum TrailingNotation {
  /**
   * Absolute
   */
  Abs {
    public String getCode() {
      return "A";
    }
  },
  /**
   * relative
   */
  Rel {
    public String getCode() {
      return "R";
    }
  },
  /**
   * none, normal stop orders
   */
  None {
    public String getCode() {
      // write omits the attribute for None. extractTrailingNotation maps "", null and unknown
      // codes back to None.
      return "";
    }
  };

  /**
   * Code for trailing notation.
   * 
   * @return String
   */
  public abstract String getCode();

  /**
   * Extracts the trailing notation from code given.
   * 
   * @param code String
   * 
   * @return TrailingNotation
   */
  public static TrailingNotation extractTrailingNotation(String code) {
    // Exact, case-sensitive match.
    if ("A".equals(code)) {
      return Abs;
    } else if ("R".equals(code)) {
      return Rel;
    } else {
      return None;
    }
  }
}
