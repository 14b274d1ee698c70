/*
 * Declares an empty Thread subclass; started as is, it does nothing.
 */
package com.brataza.brokerage.startrader.dataexchange;

public class SendThread extends Thread
{
}
