/*
 * Lets the user save a chart as a template through ChartSaveDialog and MdalChartManager. A chart
 * panel given at construction is always used; otherwise the active panel is used if it is a chart
 * panel. The type field only picks the chart type preselected in the dialog. The dialog's modal
 * result is returned, or 2 when no chart panel is found and 0 after an exception.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.dialogs.ChartSaveDialog;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.panels.chart.IChartPanel;
import com.brataza.brokerage.startrader.gui.panels.chart.MdalChartManager;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class SaveChartTemplateAction extends ApplicationAction {
    static Logger logger = Logger.getLogger(SaveChartTemplateAction.class.getName());

    IChartPanel iChartPanel;
    int type;

    public SaveChartTemplateAction(IChartPanel iChartPanel, int type) {
        super();
        this.type = type;
        putValue(Action.NAME, NLS.getNLS("chart.save.template.action"));
        putValue(Action.SMALL_ICON, GlobalConf.getImageIcon("ChartSave.png"));
        this.iChartPanel = iChartPanel;
    }

    public SaveChartTemplateAction() {
        super();
        this.type = 0;
        putValue(Action.NAME, NLS.getNLS("chart.save.template.action"));
        putValue(Action.SMALL_ICON, GlobalConf.getImageIcon("ChartSave.png"));
    }

    @Override
    public int applicationActionPerformed(ActionEvent arg0, IBasePanel panel) throws Exception {
        try {
            IChartPanel iChartPanel =
                this.iChartPanel != null ? this.iChartPanel : (IChartPanel) getProcessedPanel();
            if (iChartPanel == null) {
                return 2;
            }
            String suggestedName = iChartPanel.getInvisibleTitle();
            // Example: type 1 preselects 2 in the dialog; any other type, including the default 0,
            // preselects 1.
            int originalType =
                type == 1 ? 2
                    : 1;

            ChartSaveDialog csd =
                new ChartSaveDialog(suggestedName, originalType);
            csd.show();
            int result = csd.getModalResult();
            // Only result 1 saves, using the name and chart type chosen in the dialog rather than
            // the suggested title.
            if (result == 1) {
                int chartType = csd.getChartType();
                MdalChartManager.getInstance().saveChart(
                                                         iChartPanel.getChartTool(),
                                                         csd.getSaveName(),
                                                         chartType);
            }

            return result;
        }
        catch (Exception e) {
            // Any failure, including from the dialog or saveChart, is logged and reported as 0.
            logger.log(1, e);
            return 0;
        }
    }

    @Override
    protected boolean canPerform() {
        // Always enabled; a missing chart panel is handled at execution time by returning 2.
        return true;
    }

    /**
     * Liefert das Panel, auf das die Action zur Zeit angewandt werden soll.
     * 
     * @return Das Panel.
     */
    @Override
    public IBasePanel getProcessedPanel() {
        IBasePanel processedPanel = OSGiServices.get(IPanelManager.class).getActivePanel();
        // Examples: with a fixed panel, it wins over any active panel; without one, an active
        // panel that is not a chart yields null.
        if ( iChartPanel != null || !(processedPanel instanceof IChartPanel) ) {
            processedPanel = iChartPanel;
        }
        return processedPanel;
    }
}
