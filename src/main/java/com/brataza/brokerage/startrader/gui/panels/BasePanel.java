package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.businessmodel.IAboAdministrationService;
import com.brataza.brokerage.startrader.businessmodel.IUserAndApplicationInfo;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.source.AccountSourceEventForwarder;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.ServiceConfiguration;
import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.IScopedAction;
import com.brataza.brokerage.startrader.gui.actions.KeyApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.MenuAction;
import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.RefreshPanel;
import com.brataza.brokerage.startrader.gui.core.ActionCheckBox;
import com.brataza.brokerage.startrader.gui.core.Cursors;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.brokerage.startrader.gui.core.GlobalFontConfiguration;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.IExtendedFocusManager;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.IStroke;
import com.brataza.brokerage.startrader.gui.dialogs.CloseStandardWarningDialog;
import com.brataza.brokerage.startrader.gui.dialogs.CloseVolatileWarningDialog;
import com.brataza.brokerage.startrader.gui.dialogs.GetUserTableNameDialog;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.menus.CToolBarSeparator;
import com.brataza.brokerage.startrader.gui.statusbar.IStatusBar;
import com.brataza.brokerage.startrader.gui.tables.renderer.FontCorrectionTableCellRenderer;
import com.brataza.brokerage.startrader.gui.tiles.startrader.StartraderTile;
import com.brataza.brokerage.startrader.gui.tiles.startrader.StartraderTileFrame;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.gui.laf.base.LAFDrawTools;
import com.brataza.lib.gui.laf.base.LAFRepository;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.library.gui.tiles.TileChecker;
import com.brataza.library.gui.tiles.TileFrame;
import com.brataza.library.gui.tiles.TileHeaderLocation;
import com.brataza.library.gui.tiles.TileRoot;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.ISwitchAccountHelpListener;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkListener;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.service.core.IArgumentService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.IOrderActionCodeKeeper;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.service.core.events.ConfigurationChangedListener;
import com.brataza.service.gui.widgets.IWidget;
import com.brataza.util.ClassResolver;
import com.brataza.util.config.XmlBaseConfig;
import com.brataza.util.nls.NLS;
import com.extensions.xml.DomHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import com.brataza.brokerage.startrader.gui.dnd.AbstractDrag;
import com.brataza.brokerage.startrader.gui.dnd.DragAndDropController;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This is the basic-class for all types of panels. All specific panels must be derived from this class.
 * 
 */
public abstract class BasePanel extends LayeredPanel implements ConfigurationChangedListener, FontConfigurable, TileChecker, IWidget, IOrderActionCodeKeeper,
							IBasePanel,
							ISwitchAccountHelpListener {

	static Logger logger = Logger.getLogger(BasePanel.class.getName());

	/** the basic order action code of the panel */
	protected String orderAction = "00";
	/** the basic order source code of the panel */
	protected String orderSource = "00";

	/**
	 * a mouse listener to handle action on mouse clicks.
	 */
	static MouseListener TITLE_CLICK_LISTENER = new MouseAdapter() {
		// A single shared listener for all tiles. Any press on a tile activates its panel.
		public void mousePressed(java.awt.event.MouseEvent e) {
			Object o = e.getSource();
			if (o instanceof StartraderTile) {
				StartraderTile tile = (StartraderTile) o;
				BasePanel panel = tile.getBasePanel();
				if (panel != null) {
					OSGiServices.get(IPanelManager.class).activatePanel(panel);
					// A left double-click opens the rename dialog. Exceptions from renaming are
					// ignored so the click handling never fails.
					if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
						try {
							panel.renameActiveUserTable();
						} catch (Exception ex) {
						}
					}
				}
			}
		}
	};
	/**
	 * Application action to close this panel
	 */
	public static final IScopedAction CLOSE_ACTION = (IScopedAction) OSGiServices.get(IActionManager.class).getActionByName("ClosePanelAction");

	public static final int STANDARD = 0;
	public static final int VOLATILE = 1;
	protected HashSet visitObjects = new HashSet();

	ConfigurationKeeper fontConfiguration = null;
	/**
	 * identifies order panel templates in user configuration
	 */
	public static final int ORDER_TYPE = 0;
	/**
	 * identifies account panel templates in user configuration
	 */
	public static final int ACCOUNT_TYPE = 1;
	/**
	 * identifies information panel templates in user configuration
	 */
	public static final int INFO_TYPE = 2;

	public static final String configKeyPrefix = "configuration.tables";
	public static final String templatesKeyPrefix = "configuration.templates.default";
	public static final String TABLE_ID = "ID";
	public static final String TITLE = "TITLE";
	public static final String USER_TITLE = "*";
	public static final String DEFAULT = "default";
	/**
	 * initial width in xml's
	 */
	public static final String INITIAL_WIDTH_TAG = "INITIAL_WIDTH";
	/**
	 * initial height in xml's
	 */
	public static final String INITIAL_HEIGHT_TAG = "INITIAL_HEIGHT";

	public final static String PANEL_REPRESENTATION_KEY = "configuration.panels.representation";

	private String keyString = "";
	private boolean panelVisible = true;

	private boolean focusable = true;

	private Dimension initialSize = new Dimension(0, 0);

	private String identifier = "";
	private String title = "";
	protected Component firstFocus;

	protected JLabel lTitle = new JLabel();

	/**
	 * An instance of JPanel if panel is in demo-mode, null otherwise
	 */
	protected JPanel demoPanel = null;

	/**
	 * Path to demo image in resource
	 */
	protected String demoImagePath = null;
	/**
	 * URL to call when demo is clicked
	 */
	protected String demoLink = null;
	protected String panelId = null;
	protected boolean isDemoPanel = false;
	protected boolean isTemplatePanel = false;

	protected boolean isAllowed = true;

	protected MenuAction popupActivator = null;
	protected BaseMenu popupMenu = null;
	protected MenuElement[] selectionPath = new MenuElement[2];

	HeaderButton closeButton = null;

	private RefreshPanel refreshPanel;

	protected JPanel rightHeaderPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 1));

	// list of actions in header
	private List headerButtonActions = null;
	protected CToolBarSeparator headerToolBarSeparator = null;

	/**
	 * element name defining the visibility of the panel
	 */
	public static final String VISIBILITY = "visibility";
	/**
	 * element name of a panel type block
	 */
	public static final String PANEL_TYPE = "panelType";
	/**
	 * only OMS-User or Demo-Mode
	 */
	public static final String MODE_ATTR = "mode";
	/**
	 * available products types
	 */
	public static final String PRODUCTS_TYPE_ATTR = "productsType";
	/**
	 * available products names
	 */
	public static final String PRODUCTS_NAME_ATTR = "productsName";
	/**
	 * Panel logo image in jar file
	 */
	public static final String IMAGE_PATH_ATTR = "imagePath";
	/**
	 * panel type of a panel type element
	 */
	public static final String PANEL_TYPE_ATTR = "type";
	/**
	 * panel ID of element
	 */
	public static final String PANEl_ID_ATTR = "id";
	/**
	 * demo id of the panel
	 */
	public static final String PANEL_DEMO_ID_ATTR = "demo-id";
	/**
	 * click action on demo image
	 */
	public static final String DEMO_LINK_ATTR = "demoURL";
	/**
	 * value of MODE_ATTR if in OMS-Mode
	 */
	public static final String OMS_MODE_VALUE = "oms";
	/**
	 * value of MODE_ATTR if in demo-Mode
	 */
	public static final String DEMO_MODE_VALUE = "demo";
	/**
	 * value of VISIBILITY to display panel
	 */
	public static final String PANEL_VISIBLE_VALUE = "visible";

	/**
	 * value of VISIBILITY if panel is not available
	 */
	public static final String PANEL_NOTVISIBLE_VALUE = "notvisible";
	/**
	 * value of VISIBILITY to display panel only in DemoMode
	 */
	public static final String DEMO_PANEL_VALUE = "demopanel";

	/**
	 * Order matters here. readPanelRepresentation sets isDemoPanel, demoImagePath and demoLink,
	 * which initPanel needs to choose between the demo view and the normal one. These calls run
	 * during superclass construction, so subclass overrides of the hooks they reach see subclass
	 * fields not yet initialised.
	 */
	public BasePanel(String identifier, String defaultTitle) {
		setIdentifier(identifier);
		setTitle(defaultTitle);
		// Any failure to register for account switches is logged, and construction continues.
		try {
			AccountSourceEventForwarder.getInstance().addListener(this);
		} catch (Throwable e) {
			logger.log(0, e);
		}

		GlobalFontConfiguration.getInstance().addFontConfigurable(this);
		readPanelRepresentation();
		initPanel();
	}

	public BasePanel(String identifier) {
		this(identifier, null);
	}

	/**
	 * Initializes the title font and the content of the panel.
	 */
	private void initPanel() {
		setBorder(UIManager.getBorder("BasePanel.border"));

		Font tmpFont = new Font("Dialog", Font.BOLD, 13);
		lTitle.setFont(tmpFont);

		// Demo panels skip init, so they get no focus-on-click listener and no header title text.
		if (isDemoPanel) {
			initDemo();
		} else {
			init();
		}
	}

	public boolean addHeaderComponent(JComponent component, Position position) {

		switch (position) {
		case LEFT:
			getTile().add(component, TileHeaderLocation.Left);
			break;
		case RIGHT:
			getTile().add(component, TileHeaderLocation.Right);
			break;
		default:
			getTile().add(component);
		}
		return false;
	}

	public boolean addHeaderComponent(JComponent component) {

		return addHeaderComponent(component, IWidget.Position.RIGHT);
	}

	public void removeHeaderComponent(JComponent component) {
	}

	public synchronized void addDrag(AbstractDrag drag, Component transferComponent) {
		DragAndDropController.register(drag, transferComponent);
	}

	public synchronized void removeDrag(AbstractDrag drag, Component transferComponent) {
		DragAndDropController.unregister(drag, transferComponent);
	}

	protected boolean showRefreshPanelWithLabel() {

		return true;
	}

	private void init() {

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (getFirstFocus() != null) {
					getFirstFocus().requestFocus();
				}
			}
		});

		setRequestFocusEnabled(true);

		setPanelTitle(buildTitle());
	}

	protected void initDemo() {
		// Without an image path, a demo panel stays empty.
		if (getDemoImagePath() == null)
			return;

		JLabel demoImageLabel = new JLabel(ServiceConfiguration.getImageIcon(getDemoImagePath()));

		addDemoImageListener(demoImageLabel);

		demoPanel = new JPanel();
		demoPanel.setLayout(new BorderLayout());
		demoPanel.add(demoImageLabel, BorderLayout.CENTER);

		setLayout(new BorderLayout());

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(demoPanel, null);

		add(scrollPane, BorderLayout.CENTER);
	}

	protected void addDemoImageListener(JLabel demoImageLabel) {
		if (getDemoLink() != null) {
			demoImageLabel.addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					BasePanel.this.setCursor(Cursors.HAND_CURSOR);
				}

				public void mouseExited(MouseEvent e) {
					BasePanel.this.setCursor(Cursors.DEFAULT_CURSOR);
				}

				public void mouseClicked(MouseEvent e) {
					// Only a single click opens the demo link. The hand cursor is shown only when
					// a link exists.
					if (e.getClickCount() == 1) {
						BrowserControl.displayURL(getDemoLink(), BasePanel.this);
					}
				}
			});
		}
	}

	/**
	 * This method returns the id of this panel. If no id exists, a new one
	 * is created.
	 * 
	 */
	public String getIdentifier() {
		if ((identifier == null) || (identifier.length() == 0)) {
			setIdentifier(OSGiServices.get(IPanelManager.class).createId());
		}

		return identifier;
	}

	public boolean isDockable(Tile tile, Container dockInParent) {
		return true;
	}

	/**
	 * If newIdentifier equals DEFAULT or allready used,
	 * a new id is created for this panel
	 * @param newIdentifier
	 */
	public void setIdentifier(String newIdentifier) {

		// Null, empty, DEFAULT and ids already known to the panel manager are replaced by a fresh
		// id. That id is derived from the rejected value.
		if ((newIdentifier == null) || (newIdentifier.length() == 0) || DEFAULT.equals(newIdentifier)
						|| (OSGiServices.get(IPanelManager.class).doesIdExist(newIdentifier))) {
			identifier = OSGiServices.get(IPanelManager.class).createHotId(newIdentifier);
		} else {
			identifier = newIdentifier;
		}
	}

	/**
	 * A title containing USER_TITLE was set by the user. getTitle shows only the part after the
	 * first marker.
	 */
	public boolean isDefaultTitle() {
		return title.indexOf(USER_TITLE) == -1;
	}

	public Window getWindow() {
		// The root pane's parent is normally the window itself. Otherwise the nearest window
		// ancestor is used.
		Component tmpComponent = getRootPane();
		if (tmpComponent == null) {
			return null;
		}
		tmpComponent = tmpComponent.getParent();

		if (tmpComponent instanceof Window) {
			return (Window) tmpComponent;
		}
		return SwingUtilities.getWindowAncestor(tmpComponent);
	}

	public int getRefreshSource() {
		return 0;
	}

	/**
	 * Checks if the panel is focusable
	 * @return true if Panel is focusable, else false
	 */
	public boolean isFocusable() {
		return focusable;
	}

	/**
	 * If focusable, the Panel can have the focus else not.
	 * @param foc boolean, which represents the focusable
	 * setting of Panel
	 */

	public void setFocusable(boolean foc) {
		focusable = foc;
	}

	/**
	 * Resets the cached keyString on every call. The result is "" when the panel manager has no
	 * unique id for this panel.
	 */
	public String getKeyString() {
		keyString = "";
		String panelId = getSelectPanelUniqueId();
		if (panelId != null) {
			keyString = OSGiServices.get(IActionManager.class).getKeyStringForAction("PanelSelectAction", panelId);
		} else {
			keyString = "";
		}

		return keyString;
	}
	
	public IStroke getKeyStroke() {
		IStroke stroke = null;
		String panelId = getSelectPanelUniqueId();
		if (panelId != null) {
			stroke = OSGiServices.get(IActionManager.class).getKeyStrokeForAction("PanelSelectAction", panelId);
			
		}else{
			stroke = null;
		}
		return stroke;
	}

	/**
	 * Returns the unique ID of this panel as known to the panel manager.
	 * @return String, contains the unique Key
	 */
	public String getSelectPanelUniqueId() {
		return OSGiServices.get(IPanelManager.class).getUniqueID(this);
	}

	/**
	 * This method calls the <code>setTitle()</code>-method and updates the
	 * <code>PanelSelectAction</code> of the panel.
	 * @param newName String being set as title
	 * @param oldName the old title of the panel
	 */
	public void setTitle(String newName, String oldName) {
		setTitle(newName, oldName, null);
	}

	/**
	 * This method calls the <code>setTitle()</code>-method and registers the
	 * <code>PanelSelectAction</code> for the new stroke.
	 * @param newName String being set as title
	 * @param oldName the old title of the panel
	 * @param newStroke new shortcut (if <code>null</code>, none is registered)
	 */
	public void setTitle(String newName, String oldName, IStroke newStroke) {
		// The old shortcut is unregistered before anything else, so it can never remain bound
		// after the title changes.
		String oldUniqueId = OSGiServices.get(IPanelManager.class).getUniqueID(this);
		IStroke oldStroke = OSGiServices.get(IActionManager.class).getKeyStrokeForAction(
						"PanelSelectAction",
						oldUniqueId);

		// remove old ActionListener
		if (oldStroke != null) {
			OSGiServices.get(IActionManager.class).unregisterKeyboardAction(oldStroke);
		}

		// Only volatile panels can be renamed. The shortcut is still replaced for standard panels.
		if (isPossibleChangeName()) {
			setTitle(newName);
		}

		if (newStroke != null) {
			// The new shortcut is registered under the id the panel manager reports after the
			// rename.
			String uniqueId = OSGiServices.get(IPanelManager.class).getUniqueID(this);
			OSGiServices.get(IActionManager.class).registerKeyboardAction(newStroke, "PanelSelectAction", uniqueId);
		}
		setPanelTitle(buildTitle());
		Tile tile = getTile();
		if (tile != null) {
			TileRoot tileRoot = tile.getTileRoot();
			if (tileRoot != null) {
				// The tile root is notified only when oldName is null or still equals the root's
				// title.
				if (tileRoot.getTitle() != null) {
					if (oldName == null || tileRoot.getTitle().equals(oldName)) {
						tileRoot.structChanged(2, tile, null);
					}
				}
			}
		}
	}

	/**
	 * A null title falls back to the localized default title for this class.
	 */
	public void setTitle(String aTitle) {
		if (aTitle == null) {
			title = getDefaultTitle();
		} else {
			title = aTitle;
		}
	}

	public String getDefaultTitle() {
		return NLS.getNLS(getClass().getName());
	}

	public String getInvisibleTitle() {
		if (title == null) {
			title = getDefaultTitle();
		}
		return title;
	}

	public String getTitle() {
		if (title == null) {
			title = getDefaultTitle();
		}
		// Example: "*My list" is shown as "My list". Without the marker the stored title is
		// returned unchanged.
		int index = title.indexOf(USER_TITLE);
		return (index == -1) ? title : title.substring(index + 1);
	}

	/**
	 * Example: shortcut "F5" and title "Orders" give "<F5> Orders". With no shortcut, or when the
	 * panel is not focusable, only the title is shown.
	 */
	public String buildTitle() {

		String key = getKeyString();

		if ((key.length() == 0) || (!focusable)) {
			return getTitle();
		} else {
			return "<" + key + "> " + getTitle();
		}
	}

	/**
	 * Defines the component by which the focus has to be set
	 * by TAB-Traversing to this panel
	 */
	public void setFirstFocus(Component c) {

		firstFocus = c;
	}

	/**
	 * Returns the component to which has to be gone
	 * by TAB-Traversing to this panel
	 */
	public Component getFirstFocus() {
		return firstFocus;
	}

	public Component getFirstFocus(boolean mouseClick) {
		return getFirstFocus();
	}

	public void setFocus() {
		if (getFirstFocus() != null) {
			getFirstFocus().requestFocus();
		}
	}

	public void showActivation(boolean activ) {

		// The active title colour is the primary active selected colour darkened by 20.
		if (activ) {
			lTitle
			.setForeground(LAFDrawTools.darker((Color) LAFRepository.PrimaryActiveSelectedColor.get(), 20.0f));
		} else {
			lTitle.setForeground(UIManager.getDefaults().getColor("label.foreground"));
		}
		// Errors from selecting the tile, including when there is no tile, are ignored.
		try {
			getTile().setSelected(activ);
		} catch (Exception e) {
		}
	}

	public boolean isCurrentFocus() {
		return OSGiServices.get(IPanelManager.class).isPanelActive(this);
	}

	public void setPanelVisibility(boolean isVisible) {
		panelVisible = isVisible;
	}

	public boolean isPanelVisible() {
		return panelVisible;
	}

	protected void addToRightHeader(Component c) {

		// Inserts at index 0, so each new component appears left of those added before. The close
		// button is appended at the end by configureHeader and stays rightmost.
		rightHeaderPanel.add(c, 0);
	}

	public void configureHeader(Tile t) {

		t.getIconBar().add(lTitle);
		t.addMouseListener(TITLE_CLICK_LISTENER);
		// The close button and its action scope for this panel are created only once. When the
		// header is configured again, for example for a new tile, the existing button is
		// deactivated instead.
		if (closeButton == null) {

			closeButton = new HeaderButton(CLOSE_ACTION);
			CLOSE_ACTION.addActionScope(this);
		} else {
			// make invisible
			closeButton.setActive(false);
		}
		rightHeaderPanel.add(closeButton);
		t.add(rightHeaderPanel, "Right");

		// The refresh panel is created once, and only when a subclass reports a non-zero refresh
		// source.
		if (refreshPanel == null && getRefreshSource() != 0) {
			refreshPanel = createRefreshPanel();
			addToRightHeader(refreshPanel);
		}
	}

	protected RefreshPanel createRefreshPanel() {
		return new RefreshPanel(getRefreshSource(), showRefreshPanelWithLabel());
	}

	/**
	 * Adds buttons corresponding to actions to the header.
	 * @param actions action id's will be resolved using the action manager
	 */
	protected Vector addHeaderButtons(Object actions[]) {
		// Strings are resolved by action name, and any other entry is cast to IApplicationAction.
		// Names that cannot be resolved are left out, so the vector can be shorter than the input.
		// The result is null for a null or empty array.
		if (actions != null && actions.length != 0) {
			int len = actions.length;
			Vector buttons = new Vector(len);
			for (int i = 0; i < len; i++) {
				AbstractButton button = null;
				if (actions[i] instanceof String) {
					button = addHeaderButton((String) actions[i]);
				} else {
					button = addHeaderButton((IApplicationAction) actions[i]);
				}
				if (button != null) {
					buttons.add(button);
				}
			}
			return buttons;
		} else {
			return null;
		}
	}
	
	public AbstractButton addHeaderButton(String actionName) {
		IApplicationAction action = OSGiServices.get(IActionManager.class).getActionByName(actionName);
		if (action == null) {
			logger.log(2, "Cannot find Action for " + actionName + "(" + this + ")");
			return null;
		}
		return addHeaderButton(action);
	}

	public AbstractButton addHeaderButton(IApplicationAction action) {
		// create list of actions on first add
		if (headerButtonActions == null) {
			headerButtonActions = new LinkedList();
			// create toolbar separator on first add of header button
			headerToolBarSeparator = new CToolBarSeparator(Colors.NEUTRAL_GRAY);
			addToRightHeader(headerToolBarSeparator);
		}

		// store action for enable/disable purposes
		headerButtonActions.add(action);

		// if action is toggle-able, we easily show a checkbox-button
		if (action.canToggle()) {
			ActionCheckBox checkBox = new ActionCheckBox(action);
			// normally we use no background if not explicitly
			// assigned
			checkBox.setOpaque(false);
			addToRightHeader(checkBox);
			return checkBox;
		} else {
			HeaderButton hb = new HeaderButton(action);
			addToRightHeader(hb);
			return hb;
		}
	}

	public void setPanelTitle(String title) {
		lTitle.setText(title);
	}

	public void setPanelTitleFont(Font font) {
		lTitle.setFont(font);
	}

	public Font getPanelTitleFont() {
		return lTitle.getFont();
	}

	public void configChanged(ConfigurationChangedEvent e) {
		showActivation(isCurrentFocus());
		setPanelTitle(buildTitle());
		invalidate();
	}

	public RefreshPanel getRefreshPanel() {
		if (refreshPanel == null) {
			logger.log(4, "refreshPanel is null!");
		}

		return refreshPanel;
	}

	public boolean isAllowed() {
		// Volatile panels follow the visibility setting, and standard panels are always allowed.
		// Any other duration type is not allowed.
		if (getDurationType() == VOLATILE) {
			return isAllowed;
		} else {
			return getDurationType() == STANDARD; // every Standard panel is allowed
		}
	}

	/**
	 * This method examines the ancestor-hierarchy of the given panel. If a
	 * <code>Tile</code>-instance has been found, this object is returned.
	 * If no Tile was found, <code>null</code> is returned.
	 * If several <code>Tiles</code> were found, the first one is returned.
	 * @param panel the panel to be examined
	 * @return found <code>Tile</code>-instance or <code>null</code>
	 */
	public static Tile getTile(BasePanel panel) {
		Component container = panel;
		while (container != null) {
			if (container instanceof Tile) {
				return (Tile) container;
			}
			container = container.getParent();
		}

		return null;
	}

	/**
	 * This method examines the ancestor-hierarchy of this panel. If a
	 * <code>Tile</code>-instance has been found, this object is returned.
	 * If no Tile was found, <code>null</code> is returned.
	 * If several <code>Tiles</code> were found, the first one is returned.
	 * @return found <code>Tile</code>-instance or <code>null</code>
	 */
	public Tile getTile() {
		return getTile(this);
	}

	/**
	 * Sets up a keyStroke without modifier for this panel.
	 * @param keyCode the code of the first character
	 * @param action IApplicationAction to perform when keyStroke is entered by user
	 */
	public void registerKeyboardAction(int keyCode, IApplicationAction action) {

		this.registerKeyboardAction(keyCode, 0, action);
	}

	/**
	 * Registers a keyboard action for this panel.
	 * @param code the code of the character
	 * @param mod the modifier-keys
	 * @param action IApplicationAction to perform when keyStroke is entered by user
	 */
	public void registerKeyboardAction(int code, int mod, IApplicationAction action) {

		// The action fires whenever focus is anywhere inside this panel.
		super.registerKeyboardAction(new KeyApplicationAction(action),
				KeyStroke.getKeyStroke(code, mod),
				WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	public int getDurationType() {
		return STANDARD;
	}

	public int getMenuType() {
		return 1;
	}

	public abstract boolean isAccountRelated();
	
	public int getPreferredDockinType() {
		return 1;
	}

	public Dimension getInitialSize() {
		return initialSize;
	}

	private void setInitialSize(int width, int height) {
		initialSize = new Dimension(width, height);
	}

	/**
	 * Clears all settings made by user when closing the panel
	 */
	public void clearConfiguration() {
		if (getDurationType() == VOLATILE) {
			OSGiServices.get(IActionManager.class).unregisterKeyboardActionsForPanel(this);
		}
	}

	protected void clearConfiguration(String id) {
		Element root = OSGiServices.get(IUserConfiguration.class).generateNameWithAttribute(
						getConfigurationKey(),
						TABLE_ID,
						id);
		Element parent = (Element) root.getParentNode();
		parent.removeChild(root);
	}
    
	/**
	 * Loads the configuration for this panel from the user's configuration,
	 * falling back to the default configuration.
	 * @param id the identification of the configuration
	 */
	public void load(String id) {
		// The user configuration takes priority, and the default configuration is used only when
		// it holds no entry for id.
		if (isDemoPanel) // if in demo mode do nothing
			return;
        
        
		Element root = OSGiServices.get(IUserConfiguration.class).getElementWithAttribute(
						getConfigurationKey(),
						TABLE_ID,
						id);
		if (root == null) {
			root = ServiceConfiguration.getElementWithAttribute(getConfigurationKey(), TABLE_ID, id);
		}
		load(root);
		// When the panel ended up with a different identifier, the entry under id is dropped. Its
		// settings then live on only under the current identifier once saved.
		if (!getIdentifier().equals(id)) {
			clearConfiguration(id);
		}
	}

	/**
	 * Here, the user configuration gets loaded for the panel
	 * If no configuration element is specified, nothing is loaded.
	 * @param root the configuration
	 */
	public void load(Element root) {
		// The panel's own fonts are applied first and the global user font configuration
		// afterwards, so global settings override them. A null root leaves the current fonts
		// untouched.
		if (root != null) {
			fontConfiguration = new ConfigurationKeeper();
			Element e = DomHelper.getElementByTagName(root, "Fonts");
			if (e != null) {
				fontConfiguration.importXML(e, "Fonts");
				assignConfiguration(fontConfiguration, 0);
			}
			loadGlobalFontConfig();
		}
	}

	protected void loadGlobalFontConfig() {
		try {
			ConfigurationKeeper fontConfiguration = GlobalFontConfiguration.getInstance().getUserFontConfiguration();

			// if there's global font configuration, assign it
			// to panel
			if (fontConfiguration != null) {
				// assign configuration to this panel
				assignConfiguration(fontConfiguration, 0);
				// assign configuration to popup menu if applicable
				if (getPopupMenu() != null) {
					getPopupMenu().assignConfiguration(fontConfiguration, 0);
				}
			}

		} catch (Exception e) {
			logger.log(1, e);
		}
	}

	/**
	 * The usere configuration for this panel is saved into the document
	 */
	public void save() {
		Document document = OSGiServices.get(IUserConfiguration.class).getDocument();
		Element root = OSGiServices.get(IUserConfiguration.class).generateNameWithAttribute(
						getConfigurationKey(),
						TABLE_ID,
						getIdentifier());

		// Old children and attributes are cleared before writing, so repeated saves do not pile up
		// stale entries.
		XmlBaseConfig.clearContent(root);
		XmlBaseConfig.clearAttributes(root);

		writeConfiguration(document, root, getIdentifier());
	}

	/**
	 * The actual settings for the panel will be saved
	 * to an exisitng specified configuration.
	 * @param document the configuration-document
	 * @param root the root (parent) element
	 * @param id the identifier of the element below root
	 */
	public void writeConfiguration(Document document, Element root, String id) {
		if (isDemoPanel) {
			return;
		}

		root.setAttribute(TABLE_ID, getIdentifier());
		// Renameable panels store their title with the user marker. Standard panels store an empty
		// title.
		root.setAttribute(TITLE, isPossibleChangeName() ? getInvisibleTitle() : "");

		ConfigurationKeeper fontConfiguration = getConfiguration(0);
		root.appendChild(fontConfiguration.exportXML(document, "Fonts"));
	}

	/**
	 * This method opens the configuration-dialog of the panel
	 * @return null, if no dialog is existing, else the configuration-dialog of the
	 * panel is returned
	 */
	public CDialog getConfigDialog() {
		return null;
	}

	public void configFinished(CDialog dialog) {
	}

	/**
	 * The panel will be closed.
	 *
	 */
	public void close() {
		// A failure while unlinking is logged and does not stop the close.
		try {
			unregster();
		} catch (Exception e) {
			logger.log(1, e);
		}
		try {
			System.gc();
		} catch (Exception e) {
		}

		// Only volatile panels are removed from the panel manager and from the global font
		// configuration. Standard panels are only marked invisible.
		if (getDurationType() == VOLATILE) {
			OSGiServices.get(IPanelManager.class).unregisterPanel(this);
			GlobalFontConfiguration.getInstance().removeFontConfigurable(this);
			clearConfiguration();
		}

		setPanelVisibility(false);
	}

	protected void unregster() {

		// A panel can be both a link source and a link listener, so both checks run.
		if (this instanceof IQuoteKeyLinkSource) {
			OSGiServices.get(IQuotekeyLinksManager.class).unlink(((IQuoteKeyLinkSource) this));
		}
		if (this instanceof IQuoteKeyLinkListener) {
			OSGiServices.get(IQuotekeyLinksManager.class).unlink(((IQuoteKeyLinkListener) this));
			OSGiServices.get(IQuotekeyLinksManager.class).unregisterLinkable(((IQuoteKeyLinkListener) this));
		}
	}

	public void docked(boolean dock) {
	}

	/**
	 * Records and switches only the listed input types. Their children are not visited, so a combo
	 * box counts as one entry. Every other container is searched recursively. A null component is
	 * ignored.
	 */
	private static void setEnabledAll(Hashtable all, Component c, boolean mode) {
		if (c != null) {
			if ((c instanceof JComboBox) || (c instanceof JTextField) || (c instanceof JCheckBox)
							|| (c instanceof JRadioButton) || (c instanceof JTextArea) || (c instanceof JButton)) {
				all.put(c, new Boolean(c.isEnabled()));
				c.setEnabled(mode);
			} else {
				if (c instanceof Container) {
					for (int i = ((Container) c).getComponentCount() - 1; i > -1; i--) {
						setEnabledAll(all, ((Container) c).getComponent(i), mode);
					}
				}
			}
		}
	}

	/**
	 * Sentinel key in the table built by setEnabledAndSaveAll. It can never equal a component, so
	 * the applied mode can be stored next to the saved per-component states.
	 */
	private static Object empty = new Object();

	/**
	 * The returned table is needed to undo the change with restoreStateAll and must be passed back
	 * as it is.
	 */
	public static Hashtable setEnabledAndSaveAll(Component c, boolean mode) {
		Hashtable result = new Hashtable();
		result.put(empty, new Boolean(mode));
		setEnabledAll(result, c, mode);
		return result;
	}

	/**
	 * Restores the states saved by setEnabledAndSaveAll. The entry under the sentinel key holds
	 * the mode that was applied, and every Component key holds that component's earlier enabled
	 * state.
	 */
	public static void restoreStateAll(Hashtable result) {
		boolean savedState = ((Boolean) result.get(empty)).booleanValue();
		Enumeration i = result.keys();
		while (i.hasMoreElements()) {
			Object o = i.nextElement();
			if (o instanceof Component) {
				Component key = (Component) o;
				boolean oldState = ((Boolean) result.get(key)).booleanValue();
				// A component is reset only while it still has the applied mode, so one that was
				// switched by other code in the meantime keeps its current state. Example: a
				// button was enabled, everything was disabled with mode false, and the button is
				// still disabled, so it becomes enabled again.
				if (key.isEnabled() == savedState) {
					key.setEnabled(oldState);
				}
			}
		}
	}

	/**
	 * Strips a country suffix, or a country-plus-modification suffix, in upper case from the class
	 * name. It then keeps the text from the last dot onward, dot included. Example with country
	 * "de" and class a.b.OrderPanelDE: the result is ".OrderPanel", and the configuration key
	 * becomes "configuration.tables.OrderPanel". If the resolver throws, the full class name is
	 * returned.
	 */
	public String getCleanClassName() {
		String className = getClass().getName();
		try {
			if (className.endsWith(ClassResolver.getCountry().toUpperCase())) {
				// Exactly two characters are removed for the country part, in this branch and in
				// the next one.
				className = className.substring(0, className.length() - 2);
			} else if (className.endsWith((ClassResolver.getCountry() + ClassResolver.getModification()).toUpperCase())) {
				className = className.substring(0, className.length() - 2 - ClassResolver.getModification().length());
			}
			return className.substring(
							className.lastIndexOf('.'),
							className.length());
		} catch (Exception e) {
			return className;
		}
	}

	public String getConfigurationKey(String prefix) {
		return prefix + getCleanClassName();
	}

	public String getConfigurationKey() {
		return getConfigurationKey(configKeyPrefix);
	}

	public String getTemplateConfigurationKey() {
		return getConfigurationKey(templatesKeyPrefix);
	}

	protected void readPanelRepresentation() {
		Element initial = OSGiServices.get(IConfigurationService.class).getElement(getConfigurationKey(PANEL_REPRESENTATION_KEY));
		if (initial != null) {
			// read first initial size
			int width = 0;
			int height = 0;
			// If either attribute is missing or not a number, the remaining size stays 0. A width
			// parsed before a failing height is still kept.
			try {
				width = Integer.parseInt(initial.getAttribute(INITIAL_WIDTH_TAG));
				height = Integer.parseInt(initial.getAttribute(INITIAL_HEIGHT_TAG));
			} catch (Exception e) {
			}
			setInitialSize(width, height);

			readPanelRepresentation(initial.getChildNodes());
		}
	}

	/**
	 * verifies that the visibility element is ok and returns boolean that indicates if this panel representation can be used
	 * @param childNodes the XML child nodes
	 * @return a boolean representing if all tests passed
	 */
	protected boolean readPanelRepresentation(NodeList childNodes) {
		// Only the first visibility element that passes the mode, product-type and product-name
		// checks decides. Later elements are not read.
		if (childNodes != null) {
			for (int i = 0; i < childNodes.getLength(); i++) {
				if (childNodes.item(i) instanceof Element) {
					if (childNodes.item(i).getNodeName().equals(VISIBILITY) && childNodes.item(i).getFirstChild() != null) {
						Element updateElement = (Element) childNodes.item(i);
						String visibilityValue = updateElement.getFirstChild().getNodeValue();
						String userModeValue = updateElement.getAttribute(MODE_ATTR);
						String productsTypeValue = updateElement.getAttribute(PRODUCTS_TYPE_ATTR);
						String productsNameValue = updateElement.getAttribute(PRODUCTS_NAME_ATTR);
						// These two fields are assigned from every visibility element examined,
						// including ones that then fail the checks. A later element therefore
						// replaces earlier values. A missing attribute yields an empty string, not
						// null.
						demoImagePath = updateElement.getAttribute(IMAGE_PATH_ATTR);
						demoLink = updateElement.getAttribute(DEMO_LINK_ATTR);

						// An empty mode accepts every user. "demo" applies only in demo mode and
						// "oms" only outside it. Since && binds tighter than ||, the two mode
						// tests are alternatives.
						boolean allowByUserMode = "".equals(userModeValue)
										|| (OSGiServices.get(IArgumentService.class).isDemoMode()
														&& DEMO_MODE_VALUE.equals(userModeValue) || !OSGiServices.get(IArgumentService.class).isDemoMode()
														&& OMS_MODE_VALUE.equals(userModeValue));

						boolean allowByProductType = isProductTypeMatched(productsTypeValue);
						boolean allowByProducts = isProductsNameMatched(productsTypeValue, productsNameValue);

						if (allowByUserMode && allowByProductType && allowByProducts) {
							// "demopanel" marks a demo panel and still counts as allowed. Only
							// "notvisible" clears isAllowed.
							isDemoPanel = DEMO_PANEL_VALUE.equals(visibilityValue);
							isAllowed = !PANEL_NOTVISIBLE_VALUE.equals(visibilityValue);
							// found a member who can process!!//
							return true;
						}
						// found a userdata element but can not process //
					} else if (childNodes.item(i).getNodeName().equals(PANEL_TYPE)) {
						String type = ((Element) childNodes.item(i)).getAttribute(PANEL_TYPE_ATTR);
						String id = ((Element) childNodes.item(i)).getAttribute(PANEl_ID_ATTR);
						// The result of the nested block is returned at once. Siblings after a
						// matching panelType element are not examined. The base checkPanelType
						// matches nothing, so only subclasses descend here.
						if (checkPanelType(type, id)) {
							return readPanelRepresentation(childNodes.item(i).getChildNodes()); // start again on subnodes
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * @param productsTypeValue ProductsType to check
	 */
	protected boolean isProductTypeMatched(String productsTypeValue) {
		// An empty product type means no restriction.
		return "".equals(productsTypeValue)
						|| OSGiServices.get(IAboAdministrationService.class).isAllowedProductsType(productsTypeValue);
	}

	protected boolean isProductsNameMatched(String productsTypeValue, String productsNameValue) {
		return "".equals(productsNameValue)
						|| OSGiServices.get(IAboAdministrationService.class).isAllowedProducts(
										productsTypeValue,
										productsNameValue);
	}

	/**
	 * called when there are major activities/changes which might influence the internal state of the activities. when that happens realtime-relevant activities can ask
	 * for re-adoption their state </br>
	 * of course, there are many things which otherwise would have to be updated using constant update-polls, this is done using this mechanism
	 * 
	 * the statusbar as central instance uses this method as well
	 */
	public void fireInternalStateChanged() {

		// The status bar is updated only when its service is present. Each header action then
		// re-evaluates its own enabled state.
		if (OSGiServices.get(IStatusBar.class) != null) {
			OSGiServices.get(IStatusBar.class).updateState();
		}

		if (headerButtonActions != null) {
			Iterator iter = headerButtonActions.iterator();
			while (iter.hasNext()) {
				IApplicationAction action = (IApplicationAction) iter.next();
				// for each header button action let it update its disable
				// state
				action.setEnabled();
			}
		}
	}

	protected void setPanelId(String panelId) {
		this.panelId = panelId;
	}

	protected String getPanelId() {
		return panelId;
	}

	protected boolean checkPanelType(String type, String id) {
		return false;
	}

	protected String getDemoLink() {
		return demoLink;
	}

	/**
	 * Returns a String which describes the Position in JAR for Image of Demo-Panel
	 */
	protected String getDemoImagePath() {
		return demoImagePath;
	}

	public boolean isPossibleChangeName() {
		return getDurationType() == VOLATILE;
	}

	public BaseMenu getPopupMenu() {
		return popupMenu;
	}

	public void setPopupMenu() {
		setPopupMenu(createPopupMenu());
	}

	protected BaseMenu createPopupMenu() {
		// no default popup menu for the complete class
		return null;
	}

	public void setPopupMenu(BaseMenu popupMenu) {
		// The previous activator is removed first, so at most one popup listener is attached. A
		// null menu removes popup handling.
		if (this.popupActivator != null) {
			removeMouseListener(popupActivator);
			popupActivator = null;
		}
		this.popupMenu = popupMenu;
		selectionPath[0] = popupMenu;
		if (popupMenu != null) {
			// register action to add the mouse handling
			this.popupActivator = new MenuAction(this);
			this.addMouseListener(popupActivator);
		}
	}

	protected CDialog getCloseWarningDialog() {
		switch (getDurationType()) {
		case STANDARD:
			if (OSGiServices.get(IUserConfiguration.class).isShowCloseStandardWarning()) {
				return new CloseStandardWarningDialog(getFrame());
			}
			break;

		case VOLATILE:
			if (OSGiServices.get(IUserConfiguration.class).isShowCloseVolatileWarning()) {
				return new CloseVolatileWarningDialog(getFrame());
			}
			break;
		}

		return null;
	}

	public boolean checkBeforeClose() {
		CDialog dialog = getCloseWarningDialog();

		// The close goes on only when no warning is configured or the user confirms the dialog
		// with result 1.
		if (dialog != null) {
			Frame f = getFrame();
			if (f == null) {
				Desk.centerScreen(dialog);
			} else {
				Desk.center(dialog, f);
			}
			dialog.show();
			dialog.dispose();

			// 1 means the user confirmed the dialog
			if (dialog.getModalResult() != CDialog.MR_OK) {
				return false;
			}
		}

		// Shortcuts of volatile panels are released once the close is confirmed.
		if (getDurationType() == VOLATILE) {
			OSGiServices.get(IActionManager.class).unregisterKeyboardActionsForPanel(this);
		}

		return true;
	}

	private Frame getFrame() {
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w instanceof Frame) {
			return (Frame) w;
		} else {
			return null;
		}
	}

	public boolean isHasPopupMenu() {
		return popupActivator != null;
	}

	public boolean getIsDemoPanel() {
		return isDemoPanel;
	}
	
	/**
	 * Returns true when the sum of the RGB channels is below 400. Example: (100,100,100) sums to
	 * 300 and returns true, while (200,200,200) sums to 600 and returns false. A null colour also
	 * returns true.
	 */
	public static boolean isWhiteForegroudFromBackground(Color backgroud) {

		try {
			return ((backgroud.getRed() + backgroud.getGreen() + backgroud.getBlue()) < 400);
		} catch (Exception ex) {

			return true;
		}
	}

	/**
	 * Every Swing component is a Container, so the recursion reaches the whole tree. Each
	 * container is added after its children, and plain AWT leaves are added directly. The set is
	 * not cleared here.
	 */
	protected void visitComponents(Container c) {
		for (int j = 0; j < c.getComponentCount(); j++) {
			Component entry = c.getComponent(j);
			if (entry instanceof Container) {
				visitComponents((Container) entry);
			} else {
				visitObjects.add(entry);
			}
		}
		if (c instanceof Component) {
			visitObjects.add(c);
		}
	}

	public String[] getFontAttributes() {
		return null;

	}

	/**
	 * Type 0 is the font configuration. It is created on first use, and its title font is
	 * refreshed from the title label on every call. Any other type yields null.
	 */
	public ConfigurationKeeper getConfiguration(int type) {
		switch (type) {
		case 0: {
			if (fontConfiguration == null) {
				fontConfiguration = new ConfigurationKeeper();
			}
			fontConfiguration.putObject("TitleFont", getPanelTitleFont());
			return fontConfiguration;
		}
		default:
			return null;
		}
	}

	/**
	 * A stored value that is not a Font is logged, and the current title font is kept.
	 */
	public void assignConfiguration(ConfigurationKeeper fontConfiguration, int type) {
		switch (type) {
		case 0: {
			try {
				Font titleFont = (Font) fontConfiguration.getObject("TitleFont");
				if (titleFont != null) {
					setPanelTitleFont(titleFont);
				}
			} catch (Exception e) {
				logger.log(1, e);
			}
		}
		default:
			;
		}
	}
	
	/**
	 * Collects the panel's current fonts into configuration for the requested attributes. The
	 * attribute keys, including the spelling "LableFont", must match those used in
	 * writeFontConfiguration and updateFontConfiguration. A null fontAttributes array is not
	 * accepted by Arrays.asList.
	 */
	public ConfigurationKeeper getFontConfiguration(ConfigurationKeeper configuration, String[] fontAttributes) {

		visitObjects.clear();
		visitComponents(this);
		Font fieldFont = (Font) configuration.getObject("FieldFont");
		Font labelFont = (Font) configuration.getObject("LableFont");
		Font buttonFont = (Font) configuration.getObject("ButtonFont");

		List attributes = Arrays.asList(fontAttributes);

		Iterator iterator = visitObjects.iterator();

		while (iterator.hasNext()) {

			Component comp = (Component) iterator.next();

			if (attributes.contains("FieldFont")) {
				if (fieldFont == null && (comp instanceof JComboBox || comp instanceof JTextField
								|| comp instanceof JCheckBox || comp instanceof JRadioButton)) {
					fieldFont = comp.getFont();
					configuration.putObject("FieldFont", fieldFont);
					// The continue ensures that a component feeds at most one attribute in each
					// pass.
					continue;
				}
			}
			if (attributes.contains("LableFont")) {
				if (labelFont == null && comp instanceof JLabel && !(comp instanceof ListCellRenderer)) {
					labelFont = comp.getFont();
					configuration.putObject("LableFont", labelFont);
					continue;
				}
			}
			if (attributes.contains("ButtonFont")) {
				if (buttonFont == null && comp instanceof JButton) {
					buttonFont = comp.getFont();
					configuration.putObject("ButtonFont", buttonFont);
				}
			}
		}
		return configuration;
	}

	/**
	 * Fills the set only when it is empty. Callers that need a fresh set clear it themselves.
	 */
	protected void checkVisitObjects() {
		synchronized (visitObjects) {
			if (visitObjects.isEmpty()) {

				visitComponents(this);
			}
		}
	}

	public void writeFontConfiguration(ConfigurationKeeper configuration, String[] fontAttributes) {

		// Incoming fonts are merged into this panel's stored configuration first. The fonts
		// applied below are then read from that stored configuration, not directly from the
		// argument. Nothing is applied while fontConfiguration is null.
		updateFontConfiguration(configuration);

		Font fieldFont = null;
		Font labelFont = null;
		Font buttonFont = null;

		if (fontConfiguration != null) {
			fieldFont = (Font) fontConfiguration.getObject("FieldFont");
			labelFont = (Font) fontConfiguration.getObject("LableFont");
			buttonFont = (Font) fontConfiguration.getObject("ButtonFont");
		}

		visitObjects.clear();
		visitComponents(this);

		List attributes = Arrays.asList(fontAttributes);

		// Iterates over a copy, so changes to the field set during the loops do not affect this
		// pass.
		HashSet visitObjects = new HashSet(this.visitObjects);

		// Row header tables get a body font scaled to 90 percent. Example: a 12 pt field font
		// gives 10.8 pt.
		if (fieldFont != null && attributes.contains("FieldFont")) {
			Iterator iterator = visitObjects.iterator();

			while (iterator.hasNext()) {
				Component comp = (Component) iterator.next();

				if (comp instanceof JComboBox || comp instanceof JTextField || comp instanceof JCheckBox
								|| comp instanceof JRadioButton) {

					comp.setFont(fieldFont);
				} else if (comp instanceof RowHeaderTable) {
					((RowHeaderTable) comp).setBodyFont(fieldFont.deriveFont(fieldFont.getSize() * 0.9f));
				}
			}
		}
		if (labelFont != null && attributes.contains("LableFont")) {
			Iterator iterator = visitObjects.iterator();

			while (iterator.hasNext()) {
				Component comp = (Component) iterator.next();
				if (comp instanceof JLabel) {
					comp.setFont(labelFont);
				} else if (comp instanceof JTabbedPane) {
					comp.setFont(labelFont);
				} else if (comp instanceof JTable) {
					JTable table = (JTable) comp;
					JTableHeader header = table.getTableHeader();
					if (header != null) {
						TableCellRenderer renderer = header.getDefaultRenderer();
						if (renderer instanceof FontCorrectionTableCellRenderer) {
							((FontCorrectionTableCellRenderer) renderer).setFont(labelFont);
						}
					}
				} else if (comp instanceof RowHeaderTable) {
					((RowHeaderTable) comp).setHeaderFont(labelFont);
				}
			}
		}
		if (buttonFont != null && attributes.contains("ButtonFont")) {
			Iterator iterator = visitObjects.iterator();

			while (iterator.hasNext()) {
				Component comp = (Component) iterator.next();
				if (comp instanceof JButton) {
					comp.setFont(buttonFont);
				}
			}
		}
	}

	/**
	 * Copies only fonts that are set in configuration. Entries already stored for other keys are
	 * kept.
	 */
	private void updateFontConfiguration(ConfigurationKeeper configuration) {

		Font fieldFont = (Font) configuration.getObject("FieldFont");
		Font labelFont = (Font) configuration.getObject("LableFont");
		Font buttonFont = (Font) configuration.getObject("ButtonFont");
		Font titleFont = (Font) configuration.getObject("TitleFont");

		if (fieldFont != null && fontConfiguration != null) {
			fontConfiguration.putObject("FieldFont", fieldFont);
		}
		if (labelFont != null && fontConfiguration != null) {
			fontConfiguration.putObject("LableFont", labelFont);
		}
		if (buttonFont != null && fontConfiguration != null) {
			fontConfiguration.putObject("ButtonFont", buttonFont);
		}

		if (titleFont != null && fontConfiguration != null) {
			fontConfiguration.putObject("TitleFont", titleFont);
		}
	}

	public boolean isTemplatePanel() {
		return isTemplatePanel;
	}

	public void setTemplatePanel(boolean isTemplatePanel) {
		this.isTemplatePanel = isTemplatePanel;
	}

	/**
	 * Creates a copy of a panel based on the panels current configuration
	 */
	public IBasePanel copy() {
		// The copy is configured from a detached document, written under a freshly created id, and
		// gets the same visible title.
		Document doc = DomHelper.createDocument("root");
		Element root = doc.getDocumentElement();
		String id = OSGiServices.get(IPanelManager.class).createId();

		writeConfiguration(doc, root, id);
		BasePanel newPanel = (BasePanel) OSGiServices.get(IPanelManager.class).createBasePanelWithExistingTitle(
						getClass().getName(),
						id,
						getTitle());
		newPanel.load(root);

		// A copy that is a link source takes this panel's identifier, so it follows the same quote
		// key link.
		if (newPanel instanceof IQuoteKeyLinkSource) {
			IQuoteKeyLinkSource quoteKeyLinkSourcePanel = (IQuoteKeyLinkSource) newPanel;
			quoteKeyLinkSourcePanel.setQuoteKeyLinkableUniqueId(getIdentifier());
		}

		return newPanel;
	}

	public String getOrderActionCode() {
		return orderAction;
	}

	public void setOrderActionCode(String orderAction) {
		this.orderAction = orderAction;
	}

	public String getOrderSourceCode() {
		return orderSource;
	}

	public void setOrderSourceCode(String orderSource) {
		this.orderSource = orderSource;
	}

	public boolean renameActiveUserTable() {
		// Retrieves the table name
		String oldTableName = getTitle();
		String oldUniqueId = OSGiServices.get(IPanelManager.class).getUniqueID(this);
		IStroke oldStroke = OSGiServices.get(IActionManager.class).getKeyStrokeForAction(
						"PanelSelectAction",
						oldUniqueId);
		Window parent = (Window) SwingUtilities.getRoot(this);
		String dialogTitel = NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.UserTableRenameAction");
		String dialogMessage = NLS.getNLS("watchlist.usertablename.rename.titel");
		GetUserTableNameDialog dlg = new GetUserTableNameDialog(
						parent,
						dialogTitel,
						dialogMessage,
						oldTableName,
						null,
						oldStroke);
		((IExtendedFocusManager) FocusManager.getCurrentManager()).setGlobalProcessing(false);
		// Standard panels cannot be renamed, so the dialog is put into the mode that only allows
		// changing the shortcut.
		dlg.setChangeMode(!isPossibleChangeName());
		dlg.show();
		((IExtendedFocusManager) FocusManager.getCurrentManager()).setGlobalProcessing(true);

		if (dlg != null) {
			// Table name was changed: User clicked Done
			if (dlg.getModalResult() == CDialog.MR_OK) {
				IStroke key = dlg.getShortCut();
				String tableName = dlg.getTableName();

				// Have the settings of the shortcut/table name changed?
				boolean keyChanged = false;
				if (oldStroke == null) {
					if (key != null) {
						keyChanged = true;
					}
				} else {
					keyChanged = !oldStroke.equals(key);
				}

				boolean tableNameChanged = false;
				if (oldTableName == null) {
					if (tableName != null) {
						tableNameChanged = true;
					}
				} else {
					tableNameChanged = !oldTableName.equals(tableName);
				}
				// Nothing is updated when neither the name nor the shortcut differs from before.
				// The method still returns true because the dialog was confirmed.
				if (keyChanged || tableNameChanged) {
					clearConfiguration();
					// The user marker is prefixed so the new name counts as a user title.
					setTitle(BasePanel.USER_TITLE + tableName, oldTableName, key);
				}
				return true;
			}
		}
		return false;
	}

	public JComponent getComponent() {
		return this;
	}

	public void switchAccount(IAccountSourceEvent<IAccount> event) {
		// The first account assignment and switches to an equal account leave the frame title
		// unchanged.
		if (event.getOldAccount() == null) {
			return; // do nothing .. now is the first trading number set
		}

		if (event.getOldAccount().equals(event.getNewAccount())) {
			return; // do nothing .. no change
		}

		IUserAndApplicationInfo userInfo = OSGiServices.get(Session.class).getUserAndAppInfo();
		String userId = event.getNewAccount().getNumber().getSystemValue();

		Container tileFrame = getTile();

		// Walks up from the tile to the enclosing frame. Nothing happens when no such frame
		// exists.
		for (; tileFrame != null && !(tileFrame instanceof StartraderTileFrame); tileFrame = tileFrame.getParent()) {
		}

		try {
			if (tileFrame instanceof StartraderTileFrame) {

				// Resulting format: "<title> - <account number> - <user name> - <app name> - <app
				// version>".
				String bmFrameTitle = userId + " - " + userInfo.getUserName() + " - "
								+ userInfo.getAppName() + " - " + userInfo.getAppVersion();

				String newTitle = getTitle() + " - " + bmFrameTitle;

				((TileFrame) tileFrame).setTitle(newTitle);

			}

		} catch (Exception e) {
			logger.log(1, "Could not read frame title", e);
		}

	}
}
