/*
 * Builds and runs the application's single main window. The constructor records itself as the
 * shared instance, installs an ExtendedFocusManager, then runs three steps in order:
 * initFrameContents loads action and panel configuration, the menu bar, the status bar setup, the
 * icon and fonts; initMainLayout places the panel manager's main StartraderTileRoot inside pMain;
 * restoreStatus reapplies the saved window geometry. saveStatus and restoreStatus share keys built
 * from the class name plus WINDOW or FULLSCREENMODE. Static addToolBar helpers add toolbars to
 * that shared instance, and a window-closing event runs the "ExitAction" action.
 */
package com.brataza.brokerage.startrader.gui;

import com.brataza.brokerage.startrader.gui.container.RegisterFrame;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.core.ExtendedFocusManager;
import com.brataza.brokerage.startrader.gui.core.GlobalFontConfiguration;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.menus.StartraderMenuBar;
import com.brataza.brokerage.startrader.gui.statusbar.ClockDisplay;
import com.brataza.brokerage.startrader.gui.statusbar.IMessageDisplay;
import com.brataza.brokerage.startrader.gui.statusbar.IStatusBar;
import com.brataza.brokerage.startrader.gui.threads.SocketThread;
import com.brataza.brokerage.startrader.gui.tiles.startrader.StartraderTileRoot;
import com.brataza.brokerage.startrader.gui.winterface.Pinnable;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.gui.laf.base.LAFElements;
import com.brataza.lib.gui.laf.components.ATProgressBorder;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.CToolBar;
import com.brataza.library.gui.tiles.CToolbarContainerLayout;
import com.brataza.library.gui.tiles.TileManager;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;
import com.brataza.util.Tool;
import com.brataza.util.Util;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.w3c.dom.Element;

public class ApplicationFrame extends RegisterFrame implements Pinnable,
		IApplicationFrame {
	private static Logger logger = Logger.getLogger(ApplicationFrame.class
			.getName());

	protected static final String WINDOW = "WINDOW";

	protected static final String FULLSCREENMODE = "FULLSCREENMODE";

	/**
	 * Set by the constructor and read by the static toolbar helpers; while it is null, addToolBar
	 * only logs a warning.
	 */
	private static ApplicationFrame instance = null;

	public static SocketThread sockserver;

	/**
	 * Installed as the content pane layout in initFrameContents, then replaced by a
	 * CToolbarContainerLayout in initMainLayout.
	 */
	BorderLayout borderLayout1 = new BorderLayout();

	BorderLayout borderLayout3 = new BorderLayout();

	BorderLayout borderLayout2 = new BorderLayout();

	JPanel pMain = new JPanel();

	Cursor waitCursor = null;

	private static final String emptyToolBarName = "EmptyCToolBarForMac";

	/**
	 * Non-null only on Mac OS, after createMacToolBar; addToolBarToFrame checks it before
	 * repositioning a new toolbar.
	 */
	private CToolBar toolBar = null;

	public ApplicationFrame() {
		super();
		// Assigned before any initialisation, so getInstance already returns this frame while the
		// steps below run.
		instance = this;
		// Swing does not close the window by itself; processWindowEvent turns a close request into
		// the exit action.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		FocusManager.setCurrentManager(new com.brataza.brokerage.startrader.gui.core.ExtendedFocusManager());
		// Enabling window events lets processWindowEvent receive them even when no window listener
		// is registered.
		this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			// Order matters: restoreStatus may call pack, which needs the menu bar and main layout
			// to be in place before it measures the frame.
			initFrameContents();
			initMainLayout();
			restoreStatus();
			this.invalidate();
			this.validate();

			IMessageDisplay md = OSGiServices
					.fetch(IMessageDisplay.class);
			// The message display is looked up with fetch and checked for null, so the check runs
			// only when that service is present.
			if (md != null) {
				md.check();
			}

		} catch (Exception ex) {
			ApplicationFrame.logger.log(1, ex);
		}

		enableFullScreenModeForMac();
	}

	public static ApplicationFrame getInstance() {
		return instance;
	}

	private void initFrameContents() throws Exception {
		getContentPane().setLayout(this.borderLayout1);

		Desk.APPFRAME = this;
		OSGiServices.get(IActionManager.class)
				.readConfiguration();
		OSGiServices.get(IPanelManager.class).load();

		TileManager.getInstance().setApplicationWindow(this);

		try {
			JMenuBar sMenuBar;
			sMenuBar = StartraderMenuBar.createStartraderMenuBar();

			// Only when the mrj.version property is absent does the menu bar get the look-and-feel
			// MenuBar.height and the home-link click handler. If that key is missing, unboxing
			// fails and the catch below ends the program.
			if (System.getProperty("mrj.version") == null) { // If we don't have
				// mac os
				int menuBarHeight = (Integer) UIManager.get("MenuBar.height");
				sMenuBar.setPreferredSize(new Dimension((int) sMenuBar
						.getPreferredSize().getWidth(), menuBarHeight));
				addHomeLinkListener(sMenuBar);
			}

			setJMenuBar(sMenuBar);
			Element ce = OSGiServices
					.get(IConfigurationService.class)
					.getBaseElement("controls.toolbar");

			OSGiServices.get(IStatusBar.class).loadConfig(ce);

		} catch (Exception ex) {
			ApplicationFrame.logger.log(1, ex);
			OSGiServices.get(UIService.class).getMessageHandler()
					.showError(
							new ClassifiedException(
									ClassifiedException.SYSTEM_ERROR,
									"Error or no Menu", ex), null);

			this.dispose();
			System.exit(0);
		}

		this.setIconImage(GlobalConf.getImageIcon("SmallLogo").getImage());

		GlobalFontConfiguration.getInstance().loadFontConfiguration();
	}

	/**
	 * Changes the Titletext of the ApplicationWindow
	 * 
	 * @param text
	 *            String
	 */
	public void changeTitleText(String text) {
		this.setTitle(text);
	}

	/**
	 * Lesen der application status Informationen (insbesondere
	 * GUI-Informationen vom angemeldeten User)
	 */
	public void restoreStatus() {
		// getClass() is used, so a subclass saves under its own keys; for this class the window
		// key is "com.brataza.brokerage.startrader.gui.ApplicationFrame.WINDOW".
		String classname = this.getClass().getName();
		Rectangle r = OSGiServices
				.get(IUserConfiguration.class).getRectangle(classname + "."
				+ ApplicationFrame.WINDOW);
		boolean fuscreen = OSGiServices
				.get(IUserConfiguration.class).isFullscreenMode(classname + "."
				+ ApplicationFrame.FULLSCREENMODE);

		// The saved maximised flag is applied only together with a saved rectangle; with no
		// rectangle the frame is packed to its preferred size and centred.
		if (r != null) {
			setLocation(r.x, r.y);
			setSize(r.width, r.height);
			if (fuscreen) {
				setExtendedState(JFrame.MAXIMIZED_BOTH);
			}
		} else {
			pack();
			Tool.centerOnScreen(this);
		}
		
	}

	/**
	 * Speichern der application status Informationen (insbesondere
	 * GUI-Informationen vom angemeldeten User)
	 */
	public void saveStatus() {
		String classname = this.getClass().getName();
		// Only a frame maximised in both directions counts as full screen; a frame maximised in
		// one direction is saved as not full screen.
		if (this.getExtendedState() == JFrame.MAXIMIZED_BOTH) {
			OSGiServices.get(IUserConfiguration.class)
					.setFullscreenMode(classname + "."
							+ ApplicationFrame.FULLSCREENMODE, true);
		} else {
			OSGiServices.get(IUserConfiguration.class)
					.setFullscreenMode(classname + "."
							+ ApplicationFrame.FULLSCREENMODE, false);
		}
		OSGiServices.get(IUserConfiguration.class)
				.setRectangle(classname + "." + ApplicationFrame.WINDOW,
						getBounds());
	}

	/**
	 * Gets the pinned state of the StartraderTileRoot.
	 * 
	 * @return boolean
	 * @see Pinnable
	 */
	public boolean isPinned() {
		// The cast assumes the panel manager's main panel is a StartraderTileRoot; any other type
		// throws ClassCastException.
		return ((StartraderTileRoot)OSGiServices
				.get(IPanelManager.class).getMainPanel()).isPinned();
	}

	/**
	 * Sets the pinned property of the StartraderTileRoot.
	 * 
	 * @param pinned
	 *            boolean
	 * @see Pinnable
	 */
	public void setPinned(boolean pinned) {
		((StartraderTileRoot)OSGiServices
				.get(IPanelManager.class).getMainPanel()).setPinned(pinned);
	}

	/**
	 * Gets the frame from Application rather than from instance, and makes it visible before the
	 * panel manager shows the sub-frames and updates the tiles.
	 */
	public static void displayApplicationFrame() {
		ApplicationFrame applicationFrame = Application.getApplicationFrame();
		applicationFrame.validate();
		applicationFrame.setVisible(true);

		OSGiServices.get(IPanelManager.class).showSubFrames();
		OSGiServices.get(IPanelManager.class).updateTiles();
	}

	protected void processWindowEvent(WindowEvent e) {
		// Closing runs the configured exit action with command "exit"; super still receives the
		// event, but DO_NOTHING_ON_CLOSE keeps Swing from hiding the window.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			OSGiServices.get(IActionManager.class)
					.getActionByName("ExitAction").actionPerformed(
							new ActionEvent(this, 0, "exit"));
		} else if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
		}

		super.processWindowEvent(e);
	}

	private void initMainLayout() {

		System.err.println(System.getProperty("user.home"));
		System.err.println(System.getProperty("user.dir"));

		// For the "bc" modification, the progress border loads its icons from the given image path
		// instead.
		if ("bc".equalsIgnoreCase(ClassResolver.getModification())) {
			ATProgressBorder.getInstance().changeIcons(
					"images/fr/bc/atlookandfeel");
		}

		pMain.setBorder(null);
		pMain.setLayout(new BorderLayout());

		StartraderTileRoot mainComponent = (StartraderTileRoot) OSGiServices
				.get(IPanelManager.class).getMainPanel();
		pMain.add(mainComponent);

		getContentPane().setLayout(new CToolbarContainerLayout());
		getContentPane().add(pMain);

		if (Util.isMacOs()) {
			getContentPane().add(createMacToolBar());
		}

		// Called only after the tile root has been added to pMain and pMain to the content pane.
		mainComponent.frameAttached(this);
		OSGiServices.get(IStatusBar.class).init();
		// Called for its side effect; the returned instance is discarded.
		ClockDisplay.getInstance();
	}

	/**
	 * Swaps in whatever the panel manager currently returns as the main panel, shows its
	 * sub-frames again and fills the view menu (after the program menu) anew with the panels now
	 * held.
	 */
	public void reloadMainPanel() {
		pMain.removeAll();
		StartraderTileRoot mainComponent = (StartraderTileRoot) OSGiServices
				.get(IPanelManager.class).getMainPanel();
		pMain.add(mainComponent);
		mainComponent.frameAttached(this);
		OSGiServices.get(IPanelManager.class).showSubFrames();
		// Index 1 must be the view menu, and the menu bar must be a StartraderMenuBar for the cast
		// that refills it.
		getJMenuBar().getMenu(1).removeAll();
		((StartraderMenuBar) getJMenuBar()).fillViewPopupMenu(getJMenuBar().getMenu(1));
		// The frame is usually already showing here, so validate and repaint are needed for the
		// new panel to appear.
		validate();
		repaint();
	}

	private CToolBar createMacToolBar() {
		toolBar = new CToolBar(emptyToolBarName);

		ATProgressBorder.addParent(toolBar);
		addHomeLinkListener(toolBar);

		toolBar.setOpaque(true);
		toolBar.setBackground((Color) LAFElements.PrimaryElementsColor.get());
		toolBar.setFilling(100.0f);

		// The toolbar takes exactly the size of the progress border icon, for example 40 by 30 for
		// an icon of that size.
		int tbHeight = ATProgressBorder.getInstance().getIcon()
				.getIconHeight();
		int tbWidth = ATProgressBorder.getInstance().getIcon().getIconWidth();

		toolBar.setPreferredSize(new Dimension(tbWidth, tbHeight));
		return toolBar;
	}

	private static void addToolBarToFrame(CToolBar toolbar) {
		// Only when the Mac toolbar exists and the new toolbar's regrid area is 1 is its y
		// position moved to the content pane's current height.
		if (instance.toolBar != null && toolbar.getRegridArea() == 1) {
			toolbar.setYPos(instance.getContentPane().getHeight());
		}
		instance.getContentPane().add(toolbar);
	}

	private static void addHomeLinkListener(final JComponent component) {
		component.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The home link is the strip past the component's right inset: with x 0, width 800
				// and right inset 40, pos is 760, so a click at x 770 opens the URL and a click at
				// x 700 does not.
				int pos = e.getComponent().getX()
						+ e.getComponent().getWidth();
				pos = pos
						- ((JComponent) e.getComponent()).getInsets().right;
				if (pos < e.getX()) {
					// Clicked on home present
					String url = OSGiServices
							.get(IConfigurationService.class)
							.getString("at_home_url");
					// Without a configured "at_home_url", the click does nothing.
					if (null != url)
						BrowserControl.displayURL(url, null);
				}
			}
		});
	}

	public static void addToolBar(CToolBar toolbar, int direction, int row,
			int col) {
		// Without a frame the toolbar is dropped and only a warning is logged, a case the message
		// itself treats as normal in unit tests.
		if (getInstance() != null) {
			addToolBarToFrame(toolbar);
		} else {
			logger
					.log(
							2,
							"WARNING: ApplicationFrame is null - don't add "
									+ toolbar
									+ " You can ingore this, if you are in unit test mode, this is ok.");
		}
	}

	public static void addToolBar(CToolBar toolbar) {
		// Uses direction 1, row 0 and column 0.
		addToolBar(toolbar, 1, 0, 0);
	}
}
