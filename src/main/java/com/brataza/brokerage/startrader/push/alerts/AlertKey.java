/*
 * Identifies an alert by direction, security code and stock value so it can serve as a hash key.
 * equals compares the three fields pair by pair, and hashCode joins the non-null fields into a
 * tagged string and returns that string's hash.
 */
package com.brataza.brokerage.startrader.push.alerts;

import com.brataza.service.bm.marketdata.push.alerts.IAlertKey;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

public class AlertKey implements IAlertKey{

        ICSValue securityCode;
        ICSValue stockValue;
        Integer direction;

        public AlertKey (Integer direction, ICSValue securityCode, ICSValue stockValue) {
            this.direction=direction;
            this.securityCode=securityCode;
            this.stockValue=stockValue;
        }

        public int hashCode() {
            // Each part carries its own tag, so a null field is simply left out: direction 1 with
            // only a stock value whose system value is 12.5 gives "dir1st12.5", and all three null
            // give the empty string.
            String key="";
            if (direction!=null)
                key+="dir"+ direction.toString();
            if (securityCode!=null)
                key+="sc" + securityCode.getSystemValue();
            if (stockValue!=null)
                key+="st" + stockValue.getSystemValue();

            return key.intern().hashCode();
        }


        public boolean equals(Object o) {
            if (o instanceof AlertKey) {
                AlertKey a=(AlertKey) o;
                // A field matches when both sides are the same reference, so two nulls match, or
                // when both are non-null and equal; null against non-null never matches.
                if (
                      (
                        a.securityCode==securityCode ||
                        (
                          a.securityCode!=null && securityCode!=null &&
                          securityCode.equals(a.securityCode)
                        )
                      )
                      &&
                      (
                        a.stockValue==stockValue ||
                        (
                          a.stockValue!=null && stockValue!=null &&
                          stockValue.equals(a.stockValue)
                        )
                      )
                      &&
                      (
                        a.direction==direction ||
                        (
                          a.direction!=null && direction!=null && direction.equals(a.direction)
                        )
                      )
                    )
                    return true;
                else
                    return false;
            } else
                return false;
        }
}
