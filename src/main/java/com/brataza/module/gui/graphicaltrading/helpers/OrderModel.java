package com.brataza.module.gui.graphicaltrading.helpers;

/**
 * A specific combination of limited and stop orders..
 */
public enum OrderModel {
  /**
   * Support of typesafe enumeration.
   */
  Undefined {
    public String getCode() {
      // The empty code reads back as Undefined through the else branch of extractOrderModel.
      // Undefined keeps the default isLimited of true.
      return "";
    }
    public OrderModel getLimitedModel() {
      return Undefined;
    }
  },
  /**
   * Without price limit.
   */
  Market {
    public String getCode() {
      return "M";
    }
    // Only the market variants report false. All others, Undefined included, use the default true.
    public boolean isLimited() {
      return false;
    }
    public OrderModel getLimitedModel() {
      // Each market variant maps to its limited counterpart: Market to Limit, StopMarket to
      // StopLimit, OCOMarket to OCOLimit and TrailingStopMarket to TrailingStopLimit. Limited
      // models return themselves.
      return Limit;
    }
  },
  /**
   * With price limit.
   */
  Limit {
    public String getCode() {
      return "L";
    }
    public OrderModel getLimitedModel() {
      return Limit;
    }
  },
  /**
   * Without price limit.
   */
  StopMarket {
    public String getCode() {
      return "SM";
    }
    public boolean isLimited() {
      return false;
    }
    public OrderModel getLimitedModel() {
      return StopLimit;
    }
  },
  /**
   * Stop order with price limit.
   */
  StopLimit {
    public String getCode() {
      return "SL";
    }
    public OrderModel getLimitedModel() {
      return StopLimit;
    }
  },
  /**
   * OCO order without price limit.
   */
  OCOMarket {
    public String getCode() {
      return "OSM";
    }
    public OrderModel getLimitedModel() {
      return OCOLimit;
    }
    public boolean isLimited() {
      return false;
    }
  },
  /**
   * OCO order with price limit.
   */
  OCOLimit {
    public String getCode() {
      return "OSL";
    }
    public OrderModel getLimitedModel() {
      return OCOLimit;
    }
  },
  /**
   * Trailing stop order without price limit.
   */
  TrailingStopMarket {
    public String getCode() {
      return "TSM";
    }
    public OrderModel getLimitedModel() {
      return TrailingStopLimit;
    }
    public boolean isLimited() {
      return false;
    }
  },
  /**
   * Trailing stop order with price limit.
   */
  TrailingStopLimit {
    public String getCode() {
      return "TSL";
    }
    public OrderModel getLimitedModel() {
      return TrailingStopLimit;
    }
  };

  /**
   * Gets the code for the order model.
   * 
   * @return String
   */
  public abstract String getCode();

  /**
   * Checks if the enumeration value stands for limited orders.
   * 
   * @return boolean
   */
  public boolean isLimited() {
    return true;
  }

  /**
   * Gets the limited model of the order model or the order model itself when it is already
   * limited.
   * 
   * @return OrderModel
   */
  public abstract OrderModel getLimitedModel();

  /**
   * Extracts the order model from the given code.
   * 
   * @param code String
   * 
   * @return OrderModel
   */
  public static OrderModel extractOrderModel(String code) {
    // Matching is exact and case-sensitive. Null or unknown codes give Undefined. The codes here
    // must match getCode so that write and read round-trip.
    if ("L".equals(code)) {
      return Limit;
    } else if ("M".equals(code)) {
      return Market;
    } else if ("SL".equals(code)) {
      return StopLimit;
    } else if ("SM".equals(code)) {
      return StopMarket;
    } else if ("OSL".equals(code)) {
      return OCOLimit;
    } else if ("OSM".equals(code)) {
      return OCOMarket;
    } else if ("TSL".equals(code)) {
      return TrailingStopLimit;
    } else if ("TSM".equals(code)) {
      return TrailingStopMarket;
    } else {
      return Undefined;
    }
  }
}
