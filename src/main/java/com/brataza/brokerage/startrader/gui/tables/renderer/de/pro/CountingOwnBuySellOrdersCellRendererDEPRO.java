/*
 * Colors the bid and ask price cells of a watchlist table by the state of the user's own orders.
 * The inherited number renderer draws each cell first. Then changeColor finds the row's first- or
 * second-level entry, picks the bid or ask result set by model column, and sets the foreground
 * from that set's order state. The three colors are static, so all instances share them; each
 * instance registers as a configuration listener, and a change reloads all three.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer.de.pro;

import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.brokerage.startrader.gui.tables.model.de.pro.WatchlistTableModelDEPRO;
import com.brataza.brokerage.startrader.gui.tables.renderer.NumberRenderer;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.service.core.events.ConfigurationChangedListener;
import com.brataza.service.core.push.de.pro.ICountingResultSetDEPRO;
import com.brataza.service.core.push.de.pro.IFirstLevelMergeDEPRO;
import com.brataza.service.core.push.de.pro.IOwnOrderStateDEPRO;
import com.brataza.service.core.push.de.pro.ISecondLevelMergeDEPRO;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class CountingOwnBuySellOrdersCellRendererDEPRO extends NumberRenderer implements ConfigurationChangedListener,
        IOwnOrderStateDEPRO {
	
	/**
	 * Read once when the class is loaded; configChanged overwrites these values later, and the new
	 * values then apply to every instance.
	 */
	private static Color activeOrdersColor = OSGiServices.get(IUserConfiguration.class).getActiveOrdersColor();
	private static Color inactiveOrdersColor = OSGiServices.get(IUserConfiguration.class).getInactiveOrdersColor();
	private static Color activeAndInactiveOrdersColor = OSGiServices.get(IUserConfiguration.class).getActiveAndInactiveOrdersColor();
	
	public CountingOwnBuySellOrdersCellRendererDEPRO()
    {
        super();
        
        // Each new instance registers itself. Because the colors are static, any one of these
        // callbacks updates the colors for all instances.
        OSGiServices.get(IUserConfiguration.class).addConfigurationChangedListener(this);
    }
	
	   @Override
	   public Component getTableCellRendererComponent(javax.swing.JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
    {
        Component ret = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                
        // Runs after the base rendering, so the foreground set here replaces the one the
        // superclass set during this call.
        changeColor(ret, table, row, column);
        
        return ret;
    }
	   
	    /**
	     * Colors the bid (model column 4) or ask (model column 5) cell according to the
	     * own order state of the row's result set.
	     * 
	     * @param component
	     * @param table
	     * @param row
	     * @param column
	     */
	    protected void changeColor(Component component, JTable table, int row, int column) 
	    {
	        // A TableModelMapper is unwrapped to its delegate only when that delegate is a
	        // WatchlistTableModel; other models are used as they are. Only a
	        // WatchlistTableModelDEPRO leads to any coloring, so other tables keep the base
	        // colors.
	        TableModel tableModel = table.getModel();
	        if (tableModel instanceof TableModelMapper) {
	        	TableModelMapper mapper = (TableModelMapper) table.getModel();
		        TableModel item = mapper.getDelegateModel();
		        if (item instanceof WatchlistTableModel) 
		        {
		        	tableModel = item;
		        }
	        }
	        
	        if (tableModel instanceof WatchlistTableModelDEPRO) {
	        	
	        	// The bid/ask test uses the model index, so moved view columns still match 4 and
	        	// 5; the row is passed to getWatchlistEntryAt unchanged.
	        	int realColumnIndex = table.convertColumnIndexToModel(column);
	        	
	        	WatchlistTableModel.WatchlistEntry watchlistEntry = ((WatchlistTableModelDEPRO) tableModel).getWatchlistEntryAt(row);
	            if (watchlistEntry instanceof WatchlistTableModel.FirstLevelEntry) 
	            {
	                if (((WatchlistTableModel.FirstLevelEntry) watchlistEntry).firstLevel instanceof IFirstLevelMergeDEPRO) 
	                {
	                	IFirstLevelMergeDEPRO watchlistObject = (IFirstLevelMergeDEPRO) (((WatchlistTableModel.FirstLevelEntry) watchlistEntry).firstLevel);
	                    if (realColumnIndex == 4) {
	                    	applyResultSetColor(component, watchlistObject.getFirstLevelResultSetBid());
	                    }
	                    else if (realColumnIndex == 5) {
	                    	applyResultSetColor(component, watchlistObject.getFirstLevelResultSetAsk());
	                    }
	                }
	            }
	            else if (watchlistEntry instanceof WatchlistTableModel.SecondLevelEntry) 
	            {
	                // For a second-level row the depth data lives on the parent entry, and
	                // secondLevelIndex selects the level. For example, index 2 in column 4 reads
	                // getSecondLevelResultSetBid(2).
	                if (((WatchlistTableModel.SecondLevelEntry) watchlistEntry).getParentEntry().secondLevel instanceof ISecondLevelMergeDEPRO) 
	                {
	                    WatchlistTableModel.SecondLevelEntry secondLevelEntry = ((WatchlistTableModel.SecondLevelEntry) watchlistEntry);
	                    int secondLevelIndex = secondLevelEntry.getSecondLevelIndex();
	                    ISecondLevelMergeDEPRO secondLevel = (ISecondLevelMergeDEPRO) (secondLevelEntry.getParentEntry().secondLevel);
	                    if (realColumnIndex == 4) {
	                    	applyResultSetColor(component, secondLevel.getSecondLevelResultSetBid(secondLevelIndex));
	                    } 
	                    else if (realColumnIndex == 5) {
	                    	applyResultSetColor(component, secondLevel.getSecondLevelResultSetAsk(secondLevelIndex));
	                    }
	                }
	            }
	        }   
	    }
	    
	    /**
	     * Empty body: no color correction is done through this hook, and the foreground is set
	     * only in changeColor.
	     */
	    @Override
	    public void correctColors(javax.swing.JTable table,
	    								Object value,
	    								boolean isSelected,
	    								boolean hasFocus,
	    								int row,
	    								int column,
	    								Component component)
	    {
	    	
	    }
	    
	    /**
	     * Sets the result set color if both, the component and the result set are not null.
	     * @param component
	     * @param resultSet
	     */
	    private void applyResultSetColor(Component component, ICountingResultSetDEPRO resultSet) 
	    {
	        if (component != null && resultSet != null) 
	        {
	            // When the result set is null, the foreground from the base rendering stays as it
	            // is.
	            component.setForeground(getOrderStateColor(resultSet.getOrderState()));
	        }
	    }
	    
	    /**
	     * Returns the color given by the specific order state.
	     * @param orderState
	     */
	    private Color getOrderStateColor(int orderState) 
	    {
	    	// Maps the order state to a configured color: 0 is active, 1 is inactive and 2 is
	    	// both. For example, state 2 returns activeAndInactiveOrdersColor. Any other state
	    	// returns null, which is passed to setForeground.
	    	switch (orderState)
	    	{
	    		case 0: return activeOrdersColor;
	    			
	    		case 1: return inactiveOrdersColor;
	    		
	    		case 2: return activeAndInactiveOrdersColor;
	    		
	    		default: return null;
	    	}
	    }
	    
        public void configChanged(ConfigurationChangedEvent e)
        {
        	// Re-reads all three colors on every configuration event, whatever setting changed,
        	// and cells use them on their next render call.
        	activeOrdersColor = OSGiServices.get(IUserConfiguration.class).getActiveOrdersColor();
        	inactiveOrdersColor = OSGiServices.get(IUserConfiguration.class).getInactiveOrdersColor();
        	activeAndInactiveOrdersColor = OSGiServices.get(IUserConfiguration.class).getActiveAndInactiveOrdersColor();
        }

	}
