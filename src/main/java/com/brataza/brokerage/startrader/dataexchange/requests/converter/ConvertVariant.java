package com.brataza.brokerage.startrader.dataexchange.requests.converter;

/**
 * Pairs a RequestConverter with the information whether the converted
 * field is required.
 */
public class ConvertVariant {
  /**
   * Both fields are set only in the constructor and have no setters.
   */
  private RequestConverter converter = null;

  private boolean required = false;

  public ConvertVariant(RequestConverter converter, boolean isRequired) {
    this.converter = converter;
    this.required = isRequired;
  }

  public RequestConverter getConverter() {
    return converter;
  }

  public boolean isRequired() {
    return required;
  }
}
