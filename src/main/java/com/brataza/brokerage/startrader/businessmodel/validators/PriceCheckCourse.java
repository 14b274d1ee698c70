/*
 * Empty type with only a default constructor, used as the return type of getLastCourse.
 */
package com.brataza.brokerage.startrader.businessmodel.validators;

public class PriceCheckCourse {

    public PriceCheckCourse() {
    }
}
