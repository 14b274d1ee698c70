/*
 * Opens the ChartsConfigDialog on the shared MdalChartManager, with type choosing whether charts
 * or templates are shown. The action works on no panel and can always run.
 */
package com.brataza.brokerage.startrader.gui.panels.chart;

import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.actions.ApplicationAction;
import com.brataza.brokerage.startrader.gui.dialogs.ChartsConfigDialog;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class ManageChartsAction
    extends ApplicationAction {

    static Logger logger = Logger.getLogger(ManageChartsAction.class.getName());
    /**
     * Passed to setActiveCharts. MdalChartManager treats 1 as templates and any other value as
     * charts.
     */
    int type;

    public ManageChartsAction(int type) {
        this.type = type;
        putValue(Action.NAME, NLS.getNLS("chart.delete.template.action"));
        putValue(SMALL_ICON, GlobalConf.getImageIcon("ChartManage.png"));
    }

    @Override
    protected int applicationActionPerformed(ActionEvent event, IBasePanel preformedPanel) throws Exception {
        // Returns 1 whether or not the dialog opened, because failures are only logged.
        int status = 1;
        try {
            ApplicationFrame.getInstance();
            ChartsConfigDialog chartsConfigDialog = new ChartsConfigDialog(MdalChartManager.getInstance());
            chartsConfigDialog.setActiveCharts(type);
            chartsConfigDialog.setVisible(true);

        }
        catch (Exception e) {
            logger.log(1, e);
        }
        return status;
    }

    @Override
    protected boolean canPerform() {
        return true;
    }

    @Override
    public IBasePanel getProcessedPanel() {
        return null;
    }
}
