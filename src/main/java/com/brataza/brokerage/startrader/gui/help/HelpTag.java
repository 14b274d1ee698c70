package com.brataza.brokerage.startrader.gui.help;

/**
 * Objects that implement this interface have to set the help tag and have
 * to implement the context sensitive help functionality.
 */

public interface HelpTag {
  
  /**
   * Stores the tag used to look up this object's context sensitive help.
   */
  public void setHelpTag(String helpTag);
  public String getHelpTag();

}
