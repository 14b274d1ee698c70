package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.actions.ActivatePanelAction;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.library.gui.tiles.TileRoot;
import com.brataza.util.nls.NLS;

import java.util.Enumeration;

import javax.swing.JMenuItem;

/**
 * WindowsMenu is a sub menu listing the visible panels.
 */
public class WindowsMenu extends SubMenu
{
	private static WindowsMenu instance = null;
	
	/**
	 * Creates an instance of WindowsMenu
	 */
	private WindowsMenu()
	{
		super( NLS.getNLS("menu.title.window") );
		setIcon( null );
	}
	
	/**
	 * Get the single instance of WindowsMenu
	 */
	public static WindowsMenu getInstance() 
	{
		if ( instance == null )
			instance = new WindowsMenu();
		return instance;
	}	
	
	/**
	 * Called by the framework to add the menu items.
	 */
	private void updateMenuItems(boolean visible)
	{
		// The menu is cleared on every call, so it is rebuilt each time it opens and left empty
		// when it closes.
		instance.removeAll();
		if(visible)
		{
	  		boolean isEmpty = true;
			// Only panels that are visible and whose tile has a frame root get an entry; panels
			// without a tile are skipped.
			Enumeration e = OSGiServices.get( IPanelManager.class ).getPanels();
			while (e.hasMoreElements()) 
			{
				BasePanel bp = (BasePanel) e.nextElement();
				if ( bp.isPanelVisible() )
				{
	            	Tile t = bp.getTile();
	            	if (t == null) continue;
	                TileRoot tileRoot = t.getTileRoot();
	            	if (tileRoot != null && tileRoot.isFrameRoot()) 
	            	{
		    			instance.add( new ActivatePanelAction(bp) );
		    			isEmpty = false;
	            	}
				}
		   	}

	  		//Means it is an empty menu
	  		if( isEmpty && instance.getItemCount() == 0){
				  JMenuItem info = new JMenuItem( NLS.getNLS("com.brataza.brokerage.startrader.gui.menus.empty") );
				  info.setEnabled( false );
				  instance.add( info );
	  		}
		    // Gives the freshly built items this menu's font.
		    setFont(this.getFont(), getPopupMenu().getComponents());
		}
	}

	/**
	 * Called by the framework to add the menu items.
	 */
	@Override
	public void setSelected(boolean b) {
		// The items are rebuilt before the state changes, so an opening menu shows the current
		// panel list.
		updateMenuItems( b );
		super.setSelected( b );
	}

	/**
	 * Called by the framework to add the menu items.
	 */
	@Override
	public void setPopupMenuVisible(boolean b) {
		// Same rebuild as in setSelected, for the popup path.
		updateMenuItems( b );
		super.setPopupMenuVisible(b);
	}

}
