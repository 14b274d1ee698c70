/*
 * Marks draft-execution callbacks used when orders are added from the chart, without adding
 * methods.
 */
package com.brataza.module.gui.graphicaltrading.interfaces;

import com.brataza.service.bm.OrderEditAndExecute.IOrderDraftExecuteCallback;

public interface IChartOrderAddCallBack extends IOrderDraftExecuteCallback
{
	
}
