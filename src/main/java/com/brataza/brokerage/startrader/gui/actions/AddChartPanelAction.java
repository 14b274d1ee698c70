package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.chart.IChartPanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.Dimension;

/**
 * Adds a new chart panel
 * 
 */
public class AddChartPanelAction extends AddUserPanelAction {

    /**
     * This is the constructor of the action that creates a new chart tile.
     */
    public AddChartPanelAction() {
        // Only the dialog message is set here. showDialog returns false for this class.
        dialogMessage = NLS.getNLS("Chart.panel.titel");
    }

    /**
     * Returns the default panel name.
     * 
     * @return String Returns the Chart panel name.
     */
    protected String getPanelName() {
        // The localized base name is passed through the panel manager, which returns a name valid
        // for unique access. This is how several chart tiles can exist side by side.
        String panelName = NLS.getNLS("com.brataza.brokerage.startrader.gui.panels.IChartPanel");
        //check if panelName is a valid panelName for unique access
        panelName = OSGiServices.get(IPanelManager.class).getValidNameFromBase(panelName, null);
        return panelName;
    }

    /** The parameter classes for a IChartPanel. Used via reflection */
    public static final Class[] CONSTRUCTION_PARAMETER_CLASSES = { String.class, IQuoteKey.class, boolean.class, int.class, int.class };

    /**
     * Creates a new <code>IChartPanel</code> based chart via the ClassLoader.
     * 
     * @return BasePanel Returns the created chart panel.
     */
    protected BasePanel createPanel() {
        // Values follow CONSTRUCTION_PARAMETER_CLASSES in order: no String and no quote key, then
        // true, then 5 and 1 for the two int parameters.
        Object[] constructionObjects = { null, null, Boolean.TRUE, new Integer(5), new Integer(1) };
        IChartPanel chartPanel = ClassResolver.getObject(IChartPanel.class, constructionObjects, CONSTRUCTION_PARAMETER_CLASSES);
        // The 400 x 400 preferred size matches the 400 returned by getPanelHeight.
        chartPanel.setPreferredSize(new Dimension(400, 400));
        return (BasePanel) chartPanel;
    }

    /**
     * The class of panels, this action should create.
     * 
     * @return Class Returns IChartPanel since this action will create this type
     *         of panels.
     */
    protected Class getPanelClass() {
        return IChartPanel.class;
    }

    /**
     * Returns the default panel height in pixels. Overwrites the getPanelHeight
     * method.
     * 
     * @return int Returns the default panel height in pixels.
     */
    protected int getPanelHeight() {
        return 400;
    }

    /**
     * Does not show a dialog.
     * 
     * @return boolean Returns false since no dialog is necessary.
     */
    public boolean showDialog() {
        return false;
    }
}
