package com.brataza.service.bm.securityinfo;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.util.ClassifiedException;

import java.util.List;

//
// Business service responsible for providing security information
//
public interface ISecurityInfoService {

  // Level of detail which shall be provided security info' service
  public interface Mapping
  {
    /**
     * Returns the int flag from the constants below that this level stands for.
     */
    public int getOldValue();
  }

  /**
   * Each level maps through getOldValue onto the int flag of the same name, so callers using the
   * int constants keep working. A new level needs both a new constant below and its own
   * getOldValue body, since the enum gives no shared one.
   */
  public enum DetailsLevel implements Mapping
  {
    MNEMONICS_ONLY
    {
      @Override
      public int getOldValue()
      {
        return ISecurityInfoService.MNEMONICS_ONLY;
      }
    },
    NAME_ONLY
    {
      @Override
      public int getOldValue()
      {
        return ISecurityInfoService.NAME_ONLY;
      }
    },
    CODES_ONLY
    {
      @Override
      public int getOldValue()
      {
        return ISecurityInfoService.CODES_ONLY;
      }
    },
    STOCKS_ONLY
    {
      @Override
      public int getOldValue()
      {
        return ISecurityInfoService.STOCKS_ONLY;
      }
    },
    CLASS_ONLY
    {
      @Override
      public int getOldValue()
      {
        return ISecurityInfoService.CLASS_ONLY;
      }
    },
    PROVIDER_CODES_ONLY
    {
      @Override
      public int getOldValue()
      {
        return ISecurityInfoService.PROVIDER_CODES_ONLY;
      }
    },
    NAME_AND_CODES
    {
      @Override
      public int getOldValue()
      {
        return ISecurityInfoService.NAME_AND_CODES;
      }
    },
    ALL_INFO
    {
      @Override
      public int getOldValue()
      {
        return ISecurityInfoService.ALL_INFO;
      }
    }
  }

  /**
   * Each single level is its own power of two, so levels can be OR-combined into one int and
   * tested with a bitwise AND without clashing.
   */
  public static final int MNEMONICS_ONLY  = 0x0001;   // Only the mnemo
  public static final int NAME_ONLY       = 0x0002;   // Only the mnemo and name
  public static final int CODES_ONLY      = 0x0004;   // Mnemo, name and security codes
  public static final int STOCKS_ONLY     = 0x0008;   // Mnemo, name, security codes and stock exchanges
  public static final int CLASS_ONLY      = 0x0010;   // Mnemo, name, security codes and class
  public static final int PROVIDER_CODES_ONLY = 0x0020;   // Mnemo, name and security codes only of the provider alias code

  /**
   * NAME_ONLY | CODES_ONLY = 0x0002 | 0x0004 = 0x0006.
   */
  public static final int NAME_AND_CODES    = (NAME_ONLY | CODES_ONLY);
  /**
   * All six single-level bits set: 0x003F, that is 63. A new single level must also be OR-ed in
   * here.
   */
  public static final int ALL_INFO          = (MNEMONICS_ONLY | NAME_ONLY | CODES_ONLY | STOCKS_ONLY | CLASS_ONLY | PROVIDER_CODES_ONLY);

  //
  // Methods to request series of security keys from service (1.)
  //
  // Default WKN (wkn) -> Mnemo, name
  public ISecurityInfo getSecurityInfo(IQuoteKey quoteKey) throws ClassifiedException;
  /**
   * Overloads without a DetailsLevel take the level listed in the comment above.
   */
  public List<ISecurityInfo> getSecurityInfo(List<IQuoteKey> quoteKeys) throws ClassifiedException;
  // Interface with mnemo and name (mm, wkn)
  public ISecurityInfo getSecurityInfo(IQuoteKey quoteKey, DetailsLevel type) throws ClassifiedException;
  public List<ISecurityInfo> getSecurityInfo(List<IQuoteKey> quoteKeys, DetailsLevel type) throws ClassifiedException;

  //
  // Methods to request series of security keys with stock exchange info from service
  //
  // Interface with mnemo, name and stock exchange info (mm)
  public ISecurityInfoWithStockExchange getSecurityInfoWithStockExchange(IQuoteKey quoteKey,
                                                                         DetailsLevel type) throws ClassifiedException;
  public List<ISecurityInfoWithStockExchange> getSecurityInfoWithStockExchange(List<IQuoteKey> quoteKeys,
                                                                               DetailsLevel type) throws ClassifiedException;
}
