package com.brataza.brokerage.startrader.gui.tiles.startrader;

import com.brataza.brokerage.startrader.gui.ServiceConfiguration;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.dialogs.DeleteTabWarningDialog;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.BaseTile;
import com.brataza.library.gui.tiles.TabbedTile;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.library.gui.tiles.TileManager;
import com.brataza.service.bm.marketdata.push.IQuoteActivationManager;
import com.brataza.service.bm.marketdata.push.IQuotesActivateable;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Frame;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tab pane of the raster top tile.
 */
public class StartraderTabbedTile extends TabbedTile
{
    /**
     * Bit mask of tab functions. The default 0x1F sets the bits 1, 2, 4, 8 and 16; the bits 1, 2,
     * 4 and 16 get popup labels below.
     */
    public static final int SUPPORTED_FUNCTIONS = ServiceConfiguration.getInt("configuration.panels.supportedTabFunctions", 0x1F);
    
    public static final String NAME_DIALOG_TITLE = NLS.getNLS("Tiles.TabbedTile.title.dialog.title");
    public static final String NAME_DIALOG_MESSAGE = NLS.getNLS("Tiles.TabbedTile.title.dialog.message");
    public static final String POPUP_ADD = NLS.getNLS("Tiles.TabbedTile.menu.add");
    public static final String POPUP_ADD_DESKTOP = NLS.getNLS("Tiles.TabbedTile.menu.adddesktop");
    public static final String POPUP_REMOVE = NLS.getNLS("Tiles.TabbedTile.menu.remove");
    public static final String POPUP_RENAME = NLS.getNLS("Tiles.TabbedTile.menu.rename");
    
    /**
     * Bit value of the remove function, also used as its popup label key.
     */
    public static final int DELETE = 2;
    
    //! The currently selected panel.
    private Component currentSelection = null;

    static {
        // Label keys are the function bits: 1 add, 16 add desktop, DELETE remove, 4 rename.
        setPopupLabel(1, POPUP_ADD);
        setPopupLabel(16, POPUP_ADD_DESKTOP);
        setPopupLabel(DELETE, POPUP_REMOVE);
        setPopupLabel(4, POPUP_RENAME);
    }
    
    /**
     * A listener for changes in the selected tab.
     */
    private static ChangeListener selectionListener = new ChangeListener()
    {
        // One listener serves all instances, so it finds the owning tile through the tab pane's
        // parent. The event source must be a CuratorTabPane directly inside a
        // StartraderTabbedTile.
        @Override
        public void stateChanged(ChangeEvent e)
        {
            StartraderTabbedTile stt = (StartraderTabbedTile)((CuratorTabPane)e.getSource()).getParent();
            stt.selectionChanged();
        }
    };
    
    /**
     * Constructs a StartraderTabbedTile.
     */
    public StartraderTabbedTile()
    {
        tabbedPane.setBorder(UIManager.getBorder("TabbedPane.border"));
    }
    
    /**
     * Must be called when loading of the tile (with its children) is finished.
     * It sets the activation of the panels below this tile.
     */
    public void loadingDone()
    {
        // The selection is recorded first, so only the selected tab's quotes end up active and
        // every other tab is deactivated.
        currentSelection = tabbedPane.getSelectedComponent();
    
        int tabCount = getTabCount();
        for(int i = 0 ; i < tabCount ; i++) {
            Component currentComponent = tabbedPane.getComponentAt(i);
            boolean activate = (currentComponent == currentSelection);
            setActivation(currentComponent, activate);
        }
        // The listener is added only after the initial pass, so adding tabs while loading changes
        // no activation.
        tabbedPane.addChangeListener(selectionListener);
    }
    
    /**
     * Removes the tab with index tab from this tabbed tile.
     * Possibly closes the deleted {@link StartraderDesktopTile}, if any.
     * @param tab An integer giving the index of the tab to be removed.
     * @return True, if the tab has been removed successfully. False, otherwise.
     */
    @Override
    public boolean removeTab(int tab)
    {
        boolean result;
        // The root is fetched before removal, while the index still refers to it.
        BaseTile root = getTabRoot(tab);
        result = super.removeTab(tab);
        if(result) {
            // Removal can move the selection to another tab, so activation is updated here. Only a
            // StartraderDesktopTile root is closed, which removes its configuration listener.
            selectionChanged();
            if (!(root instanceof StartraderDesktopTile))
                return result;
            ((StartraderDesktopTile)root).close();
        }
        return result;
    }

    /**
     * Handles a change of the selected tab.
     */
    private void selectionChanged()
    {
        tabbedPane.getSelectedComponent();
        Component newSelection = tabbedPane.getSelectedComponent();
        // Activation changes only when the selected component really changed; the new tab is
        // activated before the old one is deactivated.
        if(newSelection != currentSelection) {
            setActivation(newSelection, true);
            setActivation(currentSelection, false);
            currentSelection = newSelection;
        }
    }
    
    /**
     * Set the activation for {@link IQuotesActivateable}s within this tab.<br>
     * This method searches all tile children for components of this type
     * and sets their activation at the {@link IQuoteActivationManager}.
     * @param tabContent the top component of the tab
     * @param active The activation state to be set
     */
    private void setActivation(final Component tabContent, final boolean active)
    {
        // Without tabs (the last one removed) there is no selection and nothing to switch.
        if (tabContent == null) return;
        // Every IQuotesActivateable below the tab content is gathered, then each is switched at
        // the activation manager.
        final Collection toActivate = new LinkedList();
        BaseTile content = (BaseTile)tabContent;
        content.collect(IQuotesActivateable.class, toActivate, active);
        if(active) {
            Iterator iter = toActivate.iterator();
            while(iter.hasNext()) {
                IQuotesActivateable act = (IQuotesActivateable)iter.next();
                OSGiServices.get(IQuoteActivationManager.class).setActive(act, active);
            }
        } else {
            // the component currently being dragged is not deactivated
            final Tile draggedTile = TileManager.getInstance().getDraggedTile();
            Component draggedComponent = null;
            if(draggedTile != null) {
                draggedComponent = draggedTile.getMainComponent();
            }
            Iterator iter = toActivate.iterator();
            while(iter.hasNext()) {
                IQuotesActivateable act = (IQuotesActivateable)iter.next();
                // Identity comparison: the main component of the dragged tile keeps its quotes
                // active while its tab is deactivated.
                if(act == draggedComponent) {
                    continue;
                }
                OSGiServices.get(IQuoteActivationManager.class).setActive(act, active);
            }
        }
    }
    
    /**
     * Asks the user for the title of a tab.
     */
    protected String createTabTitle(int tab, String oldTitle)
    {
        // The returned text becomes the new title; the field starts with oldTitle.
        return (String)CsJOptionPane.showInputDialog(this, NAME_DIALOG_MESSAGE, NAME_DIALOG_TITLE,
            JOptionPane.PLAIN_MESSAGE, null, null, oldTitle);
    }
    
    /**
     * Displays a {@link DeleteTabWarningDialog} and interrogates it for the
     * user's reaction to the warning about the deletion of the tab's content.
     * @return An integer (0 to cancel, 2 to delete the tab's panels, 1 otherwise),
     * which gives the strategy to use in the removal of the tab.
     */
    protected int getRemoveTabContentStrategy()
    {
        // Modal result 2 gives 0 (cancel); otherwise choice 1 gives 2 (delete panels); anything
        // else stays 1. Cancel is checked first, so it overrides the choice.
        int strategy = 1;
        Frame frame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, this);
        DeleteTabWarningDialog dialog = new DeleteTabWarningDialog(frame);
        Desk.center(dialog, this);
        // The results are read after dispose(), so getModalResult and getChoice must still answer
        // on a disposed dialog.
        dialog.show();
        dialog.dispose();
        if(dialog.getModalResult() == DeleteTabWarningDialog.MR_CANCEL) {
            strategy = 0;
        } else if(dialog.getChoice() == DeleteTabWarningDialog.DELETE) {
            strategy = 2;
        }
        return strategy;
    }
    
    /**
     * For strategy 2 hides the panels of the tab with duration type 0 and
     * closes and removes all others; otherwise the super class handles it.
     */
    @Override
    protected void handleRemoveContent(int strategy, int tab)
    {
        // Strategy 2 treats each panel on its own: panels with duration type 0 are only hidden at
        // the panel manager, all others are closed and detached from their parent.
        if(strategy == 2) {
            BaseTile rootTile = getTabRoot(tab);
            LinkedList basePanels = new LinkedList();
            StartraderTileFrame.getBasePanels(rootTile, basePanels);
            Iterator iter = basePanels.iterator();
            while(iter.hasNext()) {
                BasePanel bp = (BasePanel)iter.next();
                if(bp.getDurationType() == 0) {
                    OSGiServices.get(IPanelManager.class).setPanelVisibility(bp, false);
                } else {
                    bp.close();
                    // close() runs before the panel is detached, and the panel must still have a
                    // parent here.
                    bp.getParent().remove(bp);
                }
            }            
        } else {
            super.handleRemoveContent(strategy, tab);
        }
    }

	/* (non-Javadoc)
	 * @see com.brataza.library.gui.tiles.TabbedTile#getSupportedFunctions()
	 */
	public int getSupportedFunctions() {
		return SUPPORTED_FUNCTIONS;
	}
}
