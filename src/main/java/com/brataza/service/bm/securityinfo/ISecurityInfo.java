package com.brataza.service.bm.securityinfo;

import com.brataza.service.clientcore.csvalues.ICSMnemo;
import com.brataza.service.clientcore.csvalues.ICSSecurityClass;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.ISecurityCode;

import java.util.List;

//
// Wertpapierstammdaten zu einem Quote: Mnemo, Wertpapierkenn-Nummern, Name etc
//
public interface ISecurityInfo {
  // Default national code of security
  public ISecurityCode getDefaultSecurityCode();
  // All security codes of security
  public List<ISecurityCode>getSecurityCodes();
  // Security code for type or null if not exists
  public ISecurityCode getSecurityCodeByType(ICSSecurityCodeType securityCodeType);
  // Mnemo of security if available or null
  public ICSMnemo getMnemo();
  // Name of security if available or null
  public ICSSecurityName getSecurityName();
  // Security class of security if available or null
  public ICSSecurityClass getSecurityClass();
  // National symbol/code of security if available or null
  public ISecurityCode getNationalSymbol();
  
  // Setter methods
  public void setDefaultSecurityCode(ISecurityCode defaultSecurityCode);
  /**
   * The list given here is what getSecurityCodes returns; the default code has its own setter and
   * is set separately.
   */
  public void setSecurityCodes(List<ISecurityCode> theSecurityCodes);
  /**
   * There is no setter for the national symbol, so it can only be read through getNationalSymbol.
   */
  public void setMnemo(ICSMnemo mnemo);
  public void setSecurityClass(ICSSecurityClass securityClass);
  public void setSecurityName(ICSSecurityName securityName);

  // Text representation
  public String toString();
}
