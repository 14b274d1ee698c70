package com.brataza.module.gui.graphicaltrading.helpers;

/**
 * An order supplement.
 */
public enum OrderSupplement {
  /**
   * normal
   */
  Normal {
    public String getCode() {
      // "N" is not tested in extractOrderSupplement. It maps to Normal through the else branch, as
      // do null and unknown codes.
      return "N";
    }
  },
  /**
   * Fill or kill.
   */
  FOK {
    public String getCode() {
      return "F";
    }
  },
  /**
   * Immediate or cancel.
   */
  IOC {
    public String getCode() {
      return "I";
    }
  },
  /**
   * Iceberg order.
   */
  ICE {
    public String getCode() {
      return "E";
    }
  },
  /**
   * Auction only
   */
  AM {
    public String getCode() {
      return "AM";
    }
  };

  /**
   * Extracts the order supplement from the given code.
   * 
   * @param code String
   * 
   * @return OrderSupplement
   */
  public static OrderSupplement extractOrderSupplement(String code) {
    // Exact, case-sensitive match. A stored "AM" is the only two-letter code.
    if ("F".equals(code)) {
      return FOK;
    } else if ("I".equals(code)) {
      return IOC;
    } else if ("E".equals(code)) {
      return ICE;
    } else if ("AM".equals(code)) {
      return AM;
    } else {
      return Normal;
    }
  }

  /**
   * Gets the order supplement code.
   * 
   * @return String
   */
  public abstract String getCode();
}
