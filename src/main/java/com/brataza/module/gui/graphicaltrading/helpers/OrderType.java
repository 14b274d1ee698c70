package com.brataza.module.gui.graphicaltrading.helpers;

/**
 * A type of an order.
 */
public enum OrderType {
  /**
   * Support of typesafe enumeration.
   */
  Undefined,
  /**
   * Buying.
   */
  Buy {
    public String getCode() {
      return "B";
    }
  },
  /**
   * Selling.
   */
  Sell {
    public boolean isBuy() {
      return false;
    }
    public String getCode() {
      return "S";
    }
  },
  /**
   *  Covering (when closing, it is a buy order).
   */
  Cover {
    public String getCode() {
      return "SC";
    }
  },
  /**
   * Shorting (when closing, it is a sell order).
   */
  Short {
    public boolean isBuy() {
      return false;
    }
    public String getCode() {
      return "ST";
    }
  };

  /**
   * Extracts the order type from the given code.
   * 
   * @param code String
   * 
   * @return OrderType
   */
  public static OrderType extractOrderType(String code) {
    if ("B".equals(code)) {
      return Buy;
    } else if ("S".equals(code)) {
      return Sell;
    } else if (("SC".equals(code)) || ("FC".equals(code))) {
      return Cover;
    } else if ("ST".equals(code)) {
      return Short;
    } else {
      return Undefined;
    }
  }

  /**
   * Checks if the order type is a buy order, i.e. a buying, or a covering is processed. Buy
   * orders are always in the upper part of the indicator chart.
   * 
   * @return boolean
   */
  public boolean isBuy() {
    // The default covers Undefined, Buy and Cover. Only Sell and Short override it with false.
    return true;
  }

  /**
   * Gets the order type code.
   * 
   * @return String
   */
  public String getCode() {
    // Undefined keeps this null code. The other constants override it.
    return null;
  }
}
