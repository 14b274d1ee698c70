/*
 * Tile root that adds an always-on-top pin, keeps its frame title in step with its tiles and tells
 * StartraderTiles when they are docked. The constructor builds the pin: the main root rebinds a
 * shared action, other roots get their own. When a frame is attached, the stored pin state is
 * applied to it and the pin button is handed to the first StartraderTile. setPinned goes through
 * CsWInterface and mirrors the state into the action's selection.
 */
package com.brataza.brokerage.startrader.gui.tiles.startrader;

import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.gui.actions.IPinFrameOnTopAction;
import com.brataza.brokerage.startrader.gui.buttons.HeaderToggleButton;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.winterface.CsWInterface;
import com.brataza.brokerage.startrader.gui.winterface.PinOnTopNotSupportedException;
import com.brataza.brokerage.startrader.gui.winterface.Pinnable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.BaseTile;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.library.gui.tiles.TileFactory;
import com.brataza.library.gui.tiles.TileFrame;
import com.brataza.library.gui.tiles.TileRoot;

import java.awt.Frame;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class StartraderTileRoot extends TileRoot implements Pinnable {
	static Logger logger = Logger.getLogger(StartraderTileRoot.class.getName());
	boolean pinned = false;
	private JToggleButton pin;
	private IPinFrameOnTopAction pinFrameAction = null;	
	
	public StartraderTileRoot(boolean frameRoot, String id, String title) {
		super(frameRoot, id, title);
		initPushpin();
	}
	
	private void initPushpin(){
		// Without always-on-top support, pin and pinFrameAction stay null, and setPinned only
		// stores the flag.
		if(!Desk.isAlwaysOnTopSupported()) return;
		
		try {
			if(isMainRoot()){
				pinFrameAction = (IPinFrameOnTopAction) OSGiServices.get(IActionManager.class).registerActionOnDemand("PinMainFrameOnTopAction");
				// only rebind the shared main frame action if it points to another pinnable
				if(pinFrameAction.getPinnable() != this) pinFrameAction.setPinnable(this);
			}else{
				pinFrameAction = OSGiServices.get(IActionManager.class).createPinFrameAction(this);
			}
		
			// If either branch throws, the error is logged and pin stays null.
			pin = new HeaderToggleButton(pinFrameAction);
		} catch (PinOnTopNotSupportedException potnse){
			logger.log(1, potnse);
		} catch (Exception ex){
			logger.log(1, ex);
		}
	}
		
	@Override
	public void structChanged(int changeType, BaseTile tile, TileRoot oppositeRoot){
		try{
			
			// For change types other than 2 on the main root, the tile is told it is docked only
			// when changeType is 0; any other value passes false.
			if(changeType != 2 && 
					isMainRoot() && tile instanceof StartraderTile){					
				StartraderTile st=(StartraderTile)tile;
				st.docked(changeType==0);			
			} 
			
			// In main-root-only mode, a frame root takes its title from the tile's base panel on
			// change type 2, and the later title logic is skipped. A tile that is not a
			// StartraderTile throws here and is caught below.
			if(TileFactory.getInstance().getTileRootManager().isActivateMainRootOnly()){		
				if(changeType==2 && isFrameRoot()){
					// take the title from the tile's base panel
					String title=((StartraderTile)tile).getBasePanel().getTitle();					
					setTitle(title);				
				}				
				return;
			}
			
			if(this!=oppositeRoot && tile != null){
				// frame root whose title is the tile's title: update title
				if(changeType == 1 && isFrameRoot() && getTitle()!=null && getTitle().equals(tile.getTitle()) ){
					updateTitle();
				}
				if(changeType == 2 && isFrameRoot()){
					updateTitle();
				}
			}
		} catch (Exception e){
			// this cannot be allowed to cause exceptions -> swallow it! 
		}
	}
	
	/**
	 * Uses the title of the first child of the content tile, or null when there is no content tile
	 * or child.
	 */
	private void updateTitle(){
		BaseTile contentTile = getContentTile();
		if(contentTile != null){			
			Tile firstTile = contentTile.getFirstTileChild();
			if(firstTile != null){				
				setTitle(firstTile.getTitle());
				return;
			}
		}			
		setTitle(null);		
	}
	
	@Override
	public void remove(int index) {
		// Index 1 holds the content tile, which is made non-opaque before removal.
		if(index == 1){//remove the content tile
			logger.log(2, "StartraderTileRoot: setting content Tile opaque attribute should not be done here");
			//setting the content tile to be invisible 
			BaseTile contentRoot = getContentTile(); 
			if(contentRoot != null) contentRoot.setOpaque(false);						
		}
		super.remove(index);
	}

	protected void updateFrameTitle(){
		// Kept as the suffix when the session lookup throws.
		String frameTitle = "UNKNOWN";
		try{
			frameTitle = OSGiServices.get(Session.class).getUserAndAppInfo().getInfo();
		}
		catch(Exception e){
			logger.log(1, "Could not read frame title", e);
		}

		TileFrame f = getFrame();
		if(f != null){
			// For example, a title of "Orders" and info "X" give "Orders - X"; empty info gives
			// just "Orders".
			f.setTitle(getTitle() + (frameTitle.length() > 0 ? " - " + frameTitle : ""));
		}
	}

	public void frameAttached(Frame frame){
		//attach the pin to the basetile
		if(Desk.isAlwaysOnTopSupported()){
			// Reapplies the stored flag now that a Frame ancestor exists, because an earlier
			// setPinned call made before attachment could only record it.
			setPinned(isPinned());
			
			if(!isMainRoot() && getContentTile() != null){			
				BaseTile baseTile = getContentTile().getFirstTileChild();
				if(baseTile instanceof StartraderTile) ((StartraderTile) baseTile).setPushPin(pin);		
			}
		}
	}

	@Override
	public void setPinned(boolean pinned){
		this.pinned = pinned;
		// Found by walking up the component ancestors; when none exists yet, only the field is
		// updated.
		Frame f=(Frame)SwingUtilities.getAncestorOfClass(Frame.class, this);
		if(f != null){
			if(pinned) CsWInterface.setOnTop(f);
			else CsWInterface.setNotOnTop(f);
			if(pinFrameAction!=null)
				pinFrameAction.setSelected(pinned);
		}
	}

	@Override
	public boolean isPinned(){
		return pinned;
	}

}
