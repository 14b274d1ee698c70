package com.brataza.brokerage.startrader.gui.tables.filter;

/**
 * to be thrown when a filter expression includes
 * expressions such as greater-than on non-Comparable arguments
 * 
 */
public class CompareNotSupportedException extends Exception {

 /**
  * Column index handed in by whoever threw this exception.
  */
 int column;
 
 public CompareNotSupportedException( int column ){
  this.column=column;
 }
 
 public int getColumn(){
  return column;
 }
 
 
}
