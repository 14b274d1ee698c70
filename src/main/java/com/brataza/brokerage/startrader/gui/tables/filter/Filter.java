package com.brataza.brokerage.startrader.gui.tables.filter;

/**
 * common interface of all filters. declares two methods,
 * one to decide if a value is accepted, the other to
 * retrieve the argument (according to the syntax of 
 * the custom FilterParser, not necessarily using those suggestions!)
 * 
 */
public abstract class Filter {
 
  public abstract boolean accepts( Object value );
  
  public String getArgument(){
   // Filters without a parsable constant export an empty argument.
   return "";
  }
  
}
