/*
 * Enumerates an array in order from index zero; nextElement after the last element throws
 * ArrayIndexOutOfBoundsException.
 */
package com.brataza.brokerage.startrader.gui.help;

import java.util.Enumeration;

class ArrayEnumeration implements Enumeration
{

  Object[] elements;
  int index = 0;

  public ArrayEnumeration(Object[] elements){
    this.elements = elements;
  }

  public Object nextElement(){
    return elements[index++];
  }


  public boolean hasMoreElements(){
    return elements.length > index;
  }

}
