/*
 * Rejects the LIMIT_ADDEND value "E" and otherwise passes the element to the inherited
 * convertInternal, whose result it returns.
 */
package com.brataza.brokerage.startrader.dataexchange.requests.converter.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.LimitAddendConverter;

import org.w3c.dom.Element;

/**
 * Konverter zur Vorbereitung des Wertes für Optionsabschlag/-aufschlag
 */
public class LimitAddendConverterDE extends LimitAddendConverter
{
   /**
    *  DE spezifisch: Limitangabe E ist nicht erlaubt.
    */
   public boolean convert(BaseOrder order, Element nodeElement, BaseRequest internalRequest) throws DataExchangeException
   {
      String limitEffective = BaseRequest.getValue( nodeElement, "LIMIT_ADDEND");
      boolean isNotEmpty = limitEffective != null && limitEffective.length() > 0;
      
      if( isNotEmpty)
      {
         // The match is exact and case-sensitive, so "e" or " E" reach convertInternal unchanged.
         if( "E".equals( limitEffective))
         {
            throw new DataExchangeException( BaseRequest.getTextWrongValue( "LIMIT_ADDEND"));
         }
      }
      
      // Absent and empty values also reach convertInternal; this class adds nothing but the
      // rejection of "E".
      return convertInternal( order, nodeElement, internalRequest);
   }
}
