/*
 * Callback that receives the chart manager type given to fireContentChanged.
 */
package com.brataza.brokerage.startrader.chartdata;

public interface MyChartListener
{
  void contentChanged( int chartManagerType );
}
