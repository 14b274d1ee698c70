/*
 * Applies a stored chart or template, held in a ChartItem, to a chart panel. The action either
 * opens a new IChartPanel in its own frame or reads the item into the panel it was given. With
 * type 1 it also applies the stored period and, for a new panel, the quote key of the panel it was
 * run from. A newly created panel is stored in iChartPanel, so getProcessedPanel reports it
 * afterwards.
 */
package com.brataza.brokerage.startrader.gui.panels.chart;

import com.brataza.brokerage.startrader.gui.actions.AbstractCreateChartAction;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.library.gui.tiles.TileFactory;
import com.brataza.library.gui.tiles.TileManager;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.extensions.xml.DomHelper;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class LoadChartTemplateAction
    extends AbstractCreateChartAction {

    static Logger logger = Logger.getLogger(LoadChartTemplateAction.class.getName());

    /**
     * The target panel. It is null or gets replaced when a new panel is opened, and after that a
     * type-1 action reads into that panel on its next run.
     */
    IChartPanel iChartPanel;
    ChartItem item;
    /**
     * 1 selects the template path, which applies the item to an instrument and period. 0 opens the
     * stored chart as a new panel.
     */
    int type;

    public LoadChartTemplateAction(IChartPanel iChartPanel, ChartItem item, int type) {
        this.iChartPanel = iChartPanel;
        this.item = item;
        this.type = type;
        putValue(Action.NAME, item.getConfigItemName());
        putValue(SMALL_ICON, GlobalConf.getImageIcon("ChartTemplate.png"));
    }

    @Override
    protected int applicationActionPerformed(ActionEvent event, IBasePanel preformedPanel) throws Exception {
        int status = 0;
        try {
            int compressionType;
            int compressionSize;
            boolean intraday;
            // Type 0 always opens a new panel, even when a panel was passed in. With any other
            // type, a panel that is already set takes the last branch.
            if (iChartPanel == null || type == 0) {
                if (type == 1) {
                    // With type 1 and a source panel that is not an IFirstLevelDescriptorsKeeper,
                    // nothing is opened and 0 is returned.
                    if (preformedPanel instanceof IFirstLevelDescriptorsKeeper) {
                        setActionParent(preformedPanel.getComponent());
                        IQuoteKey quoteKey = ( (IFirstLevelDescriptorsKeeper) preformedPanel).
                            getPreferedQuoteKey();
                        if (quoteKey != null) {
                            iChartPanel = new IChartPanel("", item.getConfigItemName(), null);
                            // -1 marks a missing attribute, and the period is set only when both
                            // attributes are present. A missing Intraday defaults to true.
                            compressionType = DomHelper.getAttribute(item.getRootElement(), "CompressionType", -1);
                            compressionSize = DomHelper.getAttribute(item.getRootElement(), "CompressionSize", -1);
                            intraday = DomHelper.getAttribute(item.getRootElement(), "Intraday", true);
                            // Gives the tool an active instrument with no key, which
                            // replaceActiveChartInstrument later swaps for one built from the
                            // quote key.
                            iChartPanel.getChartTool().addChartInstrument(new MdalChartInstrument(null));
                            iChartPanel.setPreferredSize(new Dimension(500, 500));
                            OSGiServices.get(IPanelManager.class).addConfigurationChangedListener(
                                iChartPanel);
                            OSGiServices.get(IPanelManager.class).registerPanel(iChartPanel);
                            Tile tile = TileFactory.getInstance().getTile(iChartPanel);
                            if (compressionSize != -1 && compressionType != -1) {
                                iChartPanel.getChartTool().setPeriod(intraday, compressionType, compressionSize);
                            }
                            TileManager.showInFrame( -1, -1, tile);
                            iChartPanel.getChartTool().read(item.getRootElement(), 1);
                            iChartPanel.replaceActiveChartInstrument(new MdalChartInstrument(quoteKey));
                        }
                        else {
                            // There is no preferred quote key to chart, so the action returns 2
                            // without opening a panel.
                            status = 2;
                        }
                    }
                }
                else {
                    // A stored chart is read with mode 0 and gets no period or instrument
                    // override, unlike the template paths, which read with mode 1.
                    iChartPanel = new IChartPanel("", "", null);
                    iChartPanel.setPreferredSize(new Dimension(500, 500));
                    iChartPanel.getChartTool().read(item.getRootElement(), 0);
                    OSGiServices.get(IPanelManager.class).addConfigurationChangedListener(
                        iChartPanel);
                    OSGiServices.get(IPanelManager.class).registerPanel(iChartPanel);
                    Tile tile = TileFactory.getInstance().getTile(iChartPanel);
                    TileManager.showInFrame( -1, -1, tile);
                }
            }
            else {
                // Reads into the existing panel first, then overrides its period from the item
                // when both compression attributes are present.
                iChartPanel.getChartTool().read(item.getRootElement(), 1);
                compressionType = DomHelper.getAttribute(item.getRootElement(), "CompressionType", -1);
                compressionSize = DomHelper.getAttribute(item.getRootElement(), "CompressionSize", -1);
                intraday = DomHelper.getAttribute(item.getRootElement(), "Intraday", true);
                if (compressionSize != -1 && compressionType != -1) {
                    iChartPanel.getChartTool().setPeriod(intraday, compressionType, compressionSize);
                }
            }
        }
        catch (Exception e) {
            logger.log(1, e);
        }
        return status;
    }

    @Override
    public IBasePanel getProcessedPanel() {
        return iChartPanel == null ? super.getProcessedPanel() : iChartPanel;
    }

    /**
     * Only type 1 depends on the superclass check, and every other type can always run.
     */
    @Override
    public boolean canPerform() {
        boolean canPerform = true;
        if (type == 1) {
            canPerform = super.canPerform();
        }
        return canPerform;
    }
}
