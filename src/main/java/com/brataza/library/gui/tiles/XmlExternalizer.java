/*
 * Converts between an array of TileRoot layouts and a DOM tree. save builds a TILESTRUCT document
 * with one ROOT element per root. Below each ROOT, nested CONTAINER, DIVIDER, TILE, TABBEDTILE/TAB
 * and DESKTOPTILE/INTERNALFRAME elements mirror the Swing component tree, with sizes, titles,
 * header visibility and selection as attributes. load walks the same structure back, asking
 * TileFactory for each new component and dispatching on element names through load(Element).
 * Bounds travel as four integer attributes written by saveBounds and read by getBounds.
 */
package com.brataza.library.gui.tiles;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.extensions.gui.utils.GlobalXmlParameter;
import com.extensions.xml.DomHelper;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This version of the externalizer saves the component hierarchies as XML.
 */
public abstract class XmlExternalizer extends AbstractOSGiService implements TileExternalizer{
	
	static Logger logger = Logger.getLogger( XmlExternalizer.class.getName() );
	/**
	 * The constants up to HEADER are element names; from NUM_TAG on they are attribute names.
	 */
	public static final String CONTAINER = "CONTAINER";
	public static final String TABBEDTILE = "TABBEDTILE";
	public static final String DESKTOPTILE = "DESKTOPTILE";
	public static final String INTERNALFRAME = "INTERNALFRAME";
	public static final String TAB = "TAB";
	public static final String TILE = "TILE";
	public static final String DIVIDER = "DIVIDER";
	public static final String ROOT = "ROOT";
	public static final String HEADER = "TILESTRUCT";
	public static final String NUM_TAG = "NUM";
	public static final String X_TAG = "X";
	public static final String Y_TAG = "Y";
	public static final String WIDTH_TAG = "WIDTH";
	public static final String HEIGHT_TAG = "HEIGHT";
	public static final String ID_TAG = "ID";
	public static final String TITLE_TAG = "TITLE";
	public static final String FRAME_ROOT_TAG = "FRAME_ROOT";
	public static final String POSITION_TAG = "POSITION";
	public static final String ORIENTATION_TAG = "ORIENTATION";
	public static final String SELECTED_TAG = "SELECTED";
	public static final String HEADER_VISIBLE_TAG = "HEADER_VISIBLE";
	
	public XmlExternalizer(){
		super();
	};
	

	/**
	 * @see  com.brataza.library.gui.tiles.TileExternalizer#load( Object theData )
	 */
	@Override
	public TileRoot[] load( Object theData ){
		// The argument must be an Element, so the Document returned by save has to be unwrapped to
		// its document element before it is passed back here.
		Element docRoot = (Element)theData;
		TileRoot[] result = null;
		// Any other root element name yields null rather than an empty array.
		if ( HEADER.equals( docRoot.getNodeName() ) ){
			NodeList rootNodes = docRoot.getChildNodes();
			int count = rootNodes.getLength();
			TileRoot[] roots = new TileRoot[ count ];
			int actIndex = 0;
			// Text and whitespace nodes are skipped. For example, children whitespace, ROOT,
			// whitespace, ROOT give count 5 but actIndex 2, and the array is then trimmed to those
			// two roots.
			for (int i = 0; i < count; i++){
				if ( rootNodes.item( i ) instanceof Element ){
					roots[ actIndex ] = loadRoot( (Element)rootNodes.item( i ) );
					actIndex++;
				}		
			}
			result = new TileRoot[ actIndex ];
			for (int i = 0; i < actIndex; i++){
				result[ i ] = roots[ i ];
			}
		}
		return result;
	}
	
	
	/**
	 * loads a TileRoot from an XML node
	 * @param rootNode
	 * @return TileRoot
	 */
	public TileRoot loadRoot( Element rootNode ){
		
		// Boolean.valueOf accepts only "true", ignoring case; a missing or different value makes a
		// non-frame root.
		boolean isFrameRoot = Boolean.valueOf( rootNode.getAttribute( FRAME_ROOT_TAG ) ).booleanValue();
		String title = rootNode.getAttribute( TITLE_TAG );
		String identifier = rootNode.getAttribute( ID_TAG );
		
		TileRoot newRoot = TileFactory.getInstance().getTileRoot( isFrameRoot, identifier, title );
		// Null when any bounds attribute is absent or unparsable; getBounds logs the failure.
		Rectangle size = getBounds( rootNode );
		newRoot.setBounds( size );
		
		// Only the first element child is used; createRootNode writes exactly one CONTAINER there.
		Node actNode = rootNode.getFirstChild();
		while ( actNode != null && !( actNode instanceof Element ) )
			actNode = actNode.getNextSibling();
		if ( actNode != null && actNode instanceof Element ){
			BaseTile loadedTile = load( (Element)actNode );
			// A container replaces the root's content tile. Any other tile is inserted at index 0
			// of the existing content tile, which must then be a TileContainer.
			if ( loadedTile instanceof TileContainer ){
				newRoot.setContentTile( (TileContainer)loadedTile );
			}else{
				( (TileContainer)newRoot.getContentTile() ).addTile( loadedTile, 0 );
			}
		}
		return newRoot;
	}

	protected TileContainer loadTileContainer( Element actNode ){
		TileContainer newContainer = TileFactory.getInstance().getTileContainer();
		// DOM returns an empty string for an absent attribute, so a missing ORIENTATION makes
		// parseInt throw.
		newContainer.setOrientation( Integer.parseInt( actNode.getAttribute( ORIENTATION_TAG ) ) );	
		NodeList nodes = actNode.getChildNodes();
		for (int i = 0, anz =nodes.getLength(); i < anz; i++)
			if ( nodes.item( i ) instanceof Element ){
				Element actElement = (Element)nodes.item( i );
				// Dividers and tiles are added in document order, which keeps each divider between
				// the same neighbours as when saved.
				if ( DIVIDER.equals( actElement.getNodeName() ) ){
					newContainer.add( loadDivider( actElement, newContainer ) );
				}else{
					newContainer.add( load( actElement ) );
				}
			}
		// Called only after all children, dividers included, have been added.
		newContainer.loadingDone();
		return newContainer;	
	}
	
	protected BaseTile load( Element actNode ){
		BaseTile result = null;
		String act = actNode.getNodeName();
		// Names other than these four return null; TAB, INTERNALFRAME and DIVIDER are read by
		// their parent loaders instead.
		if ( CONTAINER.equals( act ) ){
			result = loadTileContainer( actNode );
		}else if ( TILE.equals( act ) ){
			result = loadTile( actNode );
		}else if ( TABBEDTILE.equals( act ) ){
			result = loadTabbedTile( actNode );
		}else if ( DESKTOPTILE.equals( act ) ){
			result = loadDesktopTile( actNode );
		}
		return result;
	}
	
	protected Tile loadTile( Element actNode ){
		Tile result = null;
		String headerVisible = actNode.getAttribute( HEADER_VISIBLE_TAG );
		// Without a HEADER_VISIBLE value, the factory's no-argument overload decides the header
		// state; a plain tile restores no other state.
		if ( headerVisible != null && !"".equals( headerVisible ) ){
			result = TileFactory.getInstance().getTile( Boolean.valueOf( headerVisible ).booleanValue() );
		}else{
			result = TileFactory.getInstance().getTile( );
		}
		result.loadingDone();
		return result;
	}
	
	protected TabbedTile loadTabbedTile( Element actNode ){
		TabbedTile result = null;
		String headerVisible = actNode.getAttribute( HEADER_VISIBLE_TAG );
		if ( headerVisible != null && !"".equals( headerVisible ) ){
			result = TileFactory.getInstance().getTabbedTile( Boolean.valueOf( headerVisible ).booleanValue() );
		}else{
			result = TileFactory.getInstance().getTabbedTile( );
		}
		result.setTitle( actNode.getAttribute( TITLE_TAG ) );
		NodeList nodes = actNode.getChildNodes();
		for (int i = 0, anz =nodes.getLength(); i < anz; i++){
			if ( nodes.item( i ) instanceof Element ){
				loadTab( (Element)nodes.item( i ), result );
			}
		}
		// A missing or non-numeric SELECTED attribute is ignored, leaving whatever selection the
		// added tabs produced.
		try{
			result.setSelectedTab( Integer.parseInt( actNode.getAttribute( SELECTED_TAG ) ) );
		} catch (Exception e) { }
		result.loadingDone();
		return result;	
	}
	
	protected void loadTab( Element tabNode, TabbedTile tTile ){ 
		// The stored title passes through GlobalXmlParameter.getValue. Only the first element
		// child becomes the tab's content, and a TAB without one adds no tab.
		String tabName = GlobalXmlParameter.getValue( tabNode.getAttribute( TITLE_TAG ) );
		Node actNode = tabNode.getFirstChild();
		while ( actNode != null && !( actNode instanceof Element ) )
			actNode = actNode.getNextSibling();
		if ( actNode != null )
			tTile.addTab( tabName, load( (Element)actNode ) );
	}
	
	protected DesktopTile loadDesktopTile( Element actNode ){
		DesktopTile result = null;
		boolean headerVisible = isHeaderVisible( actNode );
		result = TileFactory.getInstance().getDesktopTile( headerVisible );
		// Frames are added with auto-adjust off, and it is re-enabled only once all are in place,
		// before the view location is applied.
		result.setAutoAdjustDesktop( false );
		NodeList nodes = actNode.getChildNodes();
		for (int i = 0, anz =nodes.getLength(); i < anz; i++){
			Node next = nodes.item( i );
			// Only INTERNALFRAME children are read; other elements are ignored.
			if ( next instanceof Element && INTERNALFRAME.equals( next.getNodeName() ) )
				loadInternalFrame( (Element)next, result );
		}
		result.setAutoAdjustDesktop( true );
		Rectangle viewRect = getBounds( actNode );
		// Only the location of the stored view rectangle is applied; its width and height go
		// unused.
		if( viewRect != null )
			result.setViewLocation( viewRect.getLocation() );
		return result;
	}
	
	protected void loadInternalFrame( Element actNode, DesktopTile root ){
		Rectangle r = getBounds( actNode );
		Node actTile = actNode.getFirstChild();
		while ( actTile != null && !( actTile instanceof Element ) )
			 actTile = actTile.getNextSibling();
		if ( actTile != null ){
			BaseTile loadedTile = load( (Element)actTile );
			// The frame's stored width and height become the tile's size, and its x and y become
			// the position on the desktop.
			loadedTile.setSize( r.getSize() );
			root.addTile( loadedTile, r.getLocation() );
		}
	}
	
	protected TileDivider loadDivider( Element actNode, TileContainer parent ){
		TileDivider result = TileFactory.getInstance().getTileDivider( parent );
		// Parses the text written by createDividerNode through String.valueOf(double), for example
		// "0.35" back to 0.35.
		double pos = Double.parseDouble( actNode.getAttribute( POSITION_TAG ) );
		result.setPosition( pos );
		return result;
	}
	
	protected boolean isHeaderVisible( Element actNode ){
		// Unlike loadTile, a missing HEADER_VISIBLE falls back to the factory's explicit default
		// value.
		boolean result = TileFactory.getInstance().getTileDefaultHeaderVisibility();
		String headerState = actNode.getAttribute( HEADER_VISIBLE_TAG );
		if ( headerState != null && !"".equals( headerState ) )
			result = Boolean.valueOf( headerState ).booleanValue();
		return result;
	}
	
	protected Rectangle getBounds( Element actNode ){
		Rectangle result = null;
		try{
			// All four attributes must parse. X="10" Y="20" WIDTH="300" HEIGHT="200" gives
			// Rectangle(10,20,300,200), while one missing value logs the exception and returns
			// null.
			int x = Integer.parseInt( actNode.getAttribute( X_TAG ) );
			int y = Integer.parseInt( actNode.getAttribute( Y_TAG ) );
			int w = Integer.parseInt( actNode.getAttribute( WIDTH_TAG ) );
			int h = Integer.parseInt( actNode.getAttribute( HEIGHT_TAG ) );
			result = new Rectangle( x, y, w, h );
		}catch(Exception e){
			logger.log( 1, e );
		}
		return result;
	}
	
	/**
	 * @see  com.brataza.library.gui.tiles.TileExternalizer#save( TileRoot[] theRoots )
	 */
	@Override
	public Object save( TileRoot[] theRoots ){
		Document doc = DomHelper.createDocument( HEADER );
		Element docRoot = doc.getDocumentElement();
		// NUM records the root count; load ignores it and counts element children instead.
		docRoot.setAttribute( NUM_TAG, String.valueOf( theRoots.length ) );
		for ( int i = 0; i < theRoots.length; i++ )
			docRoot.appendChild( createRootNode( theRoots[i], doc ) );
		doc.appendChild( docRoot );
		return doc;
	}
	
	/**
	 * creates a node from the given root container
	 */
	protected Element createRootNode( TileRoot theRoot, Document doc ){
		Element result = doc.createElement( ROOT );
		if ( theRoot.isFrameRoot() ){
			// For frame roots the bounds of the enclosing TileFrame, the root pane's parent, are
			// stored so that loadRoots can place the window; such a root must sit in a TileFrame
			// when saved.
			saveBounds( ( (TileFrame)SwingUtilities.getRootPane( theRoot ).getParent() ).getBounds(), result );
			result.setAttribute( FRAME_ROOT_TAG, Boolean.TRUE.toString() );
		}else{
			saveBounds( theRoot.getBounds(), result );
			result.setAttribute( FRAME_ROOT_TAG, Boolean.FALSE.toString() );
		}		
		result.setAttribute( TITLE_TAG, theRoot.getTitle() );
		result.setAttribute( ID_TAG, theRoot.getIdentifier() );
		// The content tile is cast to TileContainer, so each ROOT gets exactly one CONTAINER
		// child.
		TileContainer cont = ( (TileContainer)theRoot.getContentTile() );
		result.appendChild( createContainerNode( cont, doc ) );
		return result;
	}
	
	/**
	 * creates a node from the given container
	 */
	protected Element createContainerNode( TileContainer theContainer, Document doc ){
		Element result = doc.createElement( CONTAINER );
		result.setAttribute( ORIENTATION_TAG, String.valueOf( theContainer.getOrientation() ) );
		int cnt = theContainer.getComponentCount();
		// NUM counts every component, including ones that are neither BaseTile nor TileDivider and
		// are skipped below, so it can exceed the number of child elements.
		result.setAttribute( NUM_TAG, String.valueOf( cnt ) );
		for ( int i = 0; i < cnt; i++ ){
			Component actComp = theContainer.getComponent( i );
			Element actNode = null;
			if ( actComp instanceof BaseTile ){
				actNode = createNode( (BaseTile)actComp, doc );
			}else if ( actComp instanceof TileDivider ){
				actNode = createDividerNode( (TileDivider)actComp, doc );
			}
			if ( actNode != null )
				result.appendChild( actNode );
		}
		return result;
	}
	
	/**
	 * creates a node from the given Tile
	 */
	protected Element createNode( BaseTile theTile, Document doc ){
		Element result = null;
		// The first matching type in this order wins; a tile matching none yields null.
		if ( theTile instanceof TabbedTile ){
			result = createTabTileNode( (TabbedTile)theTile, doc );
		}else if ( theTile instanceof DesktopTile ){
			result = createDesktopNode( (DesktopTile)theTile, doc );
		}else if ( theTile instanceof Tile ){
			result = createTileNode( (Tile)theTile, doc );
		}else if ( theTile instanceof TileContainer ){
			result = createContainerNode( (TileContainer)theTile, doc );
		}
		return result;
	}
	
	/**
	 * creates a node from the given TabbedTile
	 */
	protected Element createTabTileNode( TabbedTile theTabbedTile, Document doc ){
		Element result = doc.createElement( TABBEDTILE );
		int tabCount = theTabbedTile.getTabCount();
		result.setAttribute( NUM_TAG, String.valueOf( tabCount ) );
		result.setAttribute( TITLE_TAG, theTabbedTile.getTitle() );
		result.setAttribute( HEADER_VISIBLE_TAG, String.valueOf( theTabbedTile.isHeaderVisible() ) );
		// SELECTED holds the selected tab index, which loadTabbedTile restores after adding the
		// tabs.
		result.setAttribute( SELECTED_TAG, String.valueOf( theTabbedTile.getSelectedTab() ) );
		for ( int i = 0; i < tabCount; i++ )
			result.appendChild( createTabNode( theTabbedTile, i, doc ) );
		return result;
	}
	
	protected Element createTabNode( TabbedTile theTabbedTile, int tabIndex, Document doc ){
		Element result = doc.createElement( TAB );
		String title = theTabbedTile.getTabTitle( tabIndex );
		result.setAttribute( TITLE_TAG, title );
		// Each TAB element holds its title and one child for the tab's root tile.
		result.appendChild( createNode( theTabbedTile.getTabRoot( tabIndex ), doc ) );
		return result;
	}
	
	protected Element createDesktopNode( DesktopTile theDesktopTile, Document doc ){
		Element result = doc.createElement( DESKTOPTILE );
		result.setAttribute( TITLE_TAG, theDesktopTile.getTitle() );
		result.setAttribute( HEADER_VISIBLE_TAG, String.valueOf( theDesktopTile.isHeaderVisible() ) );
		saveBounds( theDesktopTile.getViewRect(), result );
		JInternalFrame[] internalFrames = theDesktopTile.getInternalFrames();
		int cnt = internalFrames.length;
		// NUM counts all internal frames; frames that are not InternalTileFrame produce no
		// element, so fewer children may follow.
		result.setAttribute( NUM_TAG, String.valueOf( cnt ) );
		for ( int i = 0; i < cnt; i++ ){
			Element actNode = createInternalFrameNode( internalFrames[ i ], doc );
			if ( actNode != null )
				result.appendChild( actNode );
		}
		return result;
	}

	protected Element createInternalFrameNode( JInternalFrame theFrame, Document doc ){
		Element result = null;
		if ( theFrame instanceof InternalTileFrame ){
			InternalTileFrame tileFrame = (InternalTileFrame)theFrame;
			BaseTile component = tileFrame.getContentTile();
			result = doc.createElement( INTERNALFRAME );
			saveBounds( tileFrame.getBounds(), result );
			result.appendChild( createNode( component, doc ) );
		}
		return result;
	}
		
	protected Element createTileNode( Tile theTile, Document doc ){
		Element result = doc.createElement( TILE );
		result.setAttribute( HEADER_VISIBLE_TAG, String.valueOf( theTile.isHeaderVisible() ) );
		return result;
	}
	
	protected Element createDividerNode( TileDivider theDivider, Document doc ){
		Element result = doc.createElement( DIVIDER );
		result.setAttribute( POSITION_TAG, String.valueOf( theDivider.getPosition() ) );
		return result;
	}
		
	/**
	 * stores the bounds as attributes of the given element
	 */
	protected void saveBounds( Rectangle theBounds, Element e ){
		// Writes the four integer attributes that getBounds parses back.
		e.setAttribute( X_TAG, String.valueOf( theBounds.x ) );
		e.setAttribute( Y_TAG, String.valueOf( theBounds.y ) );
		e.setAttribute( WIDTH_TAG, String.valueOf( theBounds.width ) );
		e.setAttribute( HEIGHT_TAG, String.valueOf( theBounds.height ) );		
	}

}
