/*
 * Combines widget and printable behaviour into a chart panel contract that exposes its chart tool
 * and the account source supplying its accounts.
 */
package com.brataza.service.gui.guicomponents;

import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.source.IAccountSource;
import com.brataza.service.gui.ichart.ChartTool;
import com.brataza.service.gui.widgets.IWidget;
import com.brataza.service.print.IPrintable;

public interface IChartPanel extends IWidget, IPrintable {
    ChartTool getChartTool();
    /**
     * The source is typed to IAccount, so callers see accounts only through that interface.
     */
    IAccountSource<IAccount> getAccountSource();
}
