package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.chartdata.AbstractChartManager;
import com.brataza.brokerage.startrader.gui.panels.chart.MdalChartManager;
import com.brataza.util.nls.NLS;

/**
 * Manages the saved personal charts or the chart templates: the ticked entries are deleted when
 * the dialog is confirmed. Cancel deletes nothing.
 */
public class ChartsConfigDialog extends ItemConfigurationDialog
{
    private MdalChartManager chartManager;

    public ChartsConfigDialog(MdalChartManager chartManager)
    {
        super();
        this.chartManager = chartManager;
        pbOk.setText(NLS.getNLS("GLOBAL.DELETE"));
    }

    /**
     * Shows the entries of one kind.
     *
     * @param type AbstractChartManager.TEMPLATE_TYPE for templates, otherwise personal charts
     */
    public void setActiveCharts(int type)
    {
        boolean templates = (type == AbstractChartManager.TEMPLATE_TYPE);
        setTitle(NLS.getNLS(templates ? "chart.manage.templates.title" : "chart.manage.charts.title"));
        setConfigurable(chartManager.getConfigurable(templates ? AbstractChartManager.TEMPLATE_TYPE
                                                               : AbstractChartManager.PERSONAL_CHART_TYPE));
    }

    protected String getSubTitle()
    {
        return NLS.getNLS("chart.manage.dialog.text");
    }
}
