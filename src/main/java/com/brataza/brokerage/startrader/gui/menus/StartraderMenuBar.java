/*
 * Builds the application menu bar. A subclass supplies the menus through loadMenus. The
 * constructor then adds a debug menu, but only when push simulation mode is on; that step also
 * registers a plugin cradle, so each plugin it receives becomes a debug entry. The personal
 * watchlist submenu lives in a static field that fillPersonalWatchListMenu creates and
 * updatePersonalWatchListMenu rebuilds from user configuration. Before the first build, old
 * watchlist templates are moved into the user templates element.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.businessmodel.IAboAdministrationService;
import com.brataza.brokerage.startrader.gui.actions.CreateWatchlistFromTemplateAction;
import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.PanelVisibilityAction;
import com.brataza.brokerage.startrader.gui.actions.ServletSimulationAction;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.legacy.cradle.IFunctionCradle;
import com.brataza.service.legacy.cradle.IPlugin;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Menubar
 */
public abstract class StartraderMenuBar extends BaseMenuBar {

	static Logger logger = Logger.getLogger(StartraderMenuBar.class.getName());

	/**
	 * PANELS_SEQUENCE_CONFIGURATION
	 */
	public static final String PANELS_SEQUENCE_CONFIGURATION = "configuration.panels.panels_sequence";

	/**
	 * Stays null unless addDebugMenu creates it. The cradle that adds to it is registered only
	 * after this field is assigned.
	 */
	private JMenu debugMenu = null;

	// Watchlist menu for personal watchlist and its templates
	protected static SubMenu personalWatchListMenu;

	/**
	 * Each plugin handed to cradle becomes a debug menu entry labelled with the plugin name;
	 * clicking the entry calls pluginCalled.
	 */
	private IFunctionCradle pluginCradle = new IFunctionCradle() {

		public void cradle(final IPlugin plugin) {

			AbstractAction action = new AbstractAction(plugin.getName()) {

				public void actionPerformed(ActionEvent e) {
					plugin.pluginCalled();
				}
			};

			debugMenu.add(action);
		}
	};

	/**
	 * The class is abstract, so the instance comes from ClassResolver rather than from a
	 * constructor call.
	 */
	public static StartraderMenuBar createStartraderMenuBar() {

		Class<StartraderMenuBar> clss =
			StartraderMenuBar.class;

		StartraderMenuBar base =
			ClassResolver.getObject(clss);
		return base;
	}

	/**
	 * loadMenus runs inside this constructor, before any subclass field initializers have run, so
	 * an implementation cannot rely on its own instance fields yet.
	 */
	protected StartraderMenuBar() {
		loadMenus();

		addDebugMenu();

	}

	protected void addDebugMenu() {

		IAboAdministrationService aboAdministrationService = OSGiServices.get(IAboAdministrationService.class);

		if (aboAdministrationService.isPushSimulationMode()) {

			debugMenu = add("Debug", new Action[]
				{ new ServletSimulationAction(), new DebugMenuAction() });

			OSGiServices.getBundleContext().registerService(IFunctionCradle.class.getName(), pluginCradle, null);

		}
	}

	/**
	 * Loads all the menus in a specific instance!
	 */
	protected abstract void loadMenus();

	/**
	 * Creates the personal watchlist menu and adds it to the given menu.
	 */
	protected void fillPersonalWatchListMenu(JMenu menu) {

		// The static field is replaced on every call. Later static updates rebuild whichever
		// submenu was created last.
		personalWatchListMenu =
			new SubMenu(NLS.getNLS("menu.title.personal.watchlist"));

		// Migration runs first so that templates moved into the user element appear in the list
		// built next.
		migrateWatchlistTemplates();
		updatePersonalWatchListMenu();

		menu.add(personalWatchListMenu);

	}

	public static void updatePersonalWatchListMenu() {

		// The submenu is cleared and rebuilt from configuration, so repeated calls do not
		// duplicate entries. This needs fillPersonalWatchListMenu to have run first, because until
		// then the field is null.
		personalWatchListMenu.removeAll();

		personalWatchListMenu.add(new AcceleratedMenuItem(OSGiServices.get(IActionManager.class).getActionByName(
			"AddWatchlistTableAction")));

		IApplicationAction configPersonalWatchlistTemplatesAction =
			OSGiServices.get(IActionManager.class).getActionByName(
				"ConfigPersonalWatchlistTableAction");

		personalWatchListMenu.add(new AcceleratedMenuItem(configPersonalWatchlistTemplatesAction));
		personalWatchListMenu.addSeparator();

		// Stays false when the element is missing, has no titled children, or reading it throws.
		// In each of those cases the configure action is disabled.
		boolean hasTemplates = false;
		try {
			Element node =
				OSGiServices.get(IUserConfiguration.class).getElement(
						"configuration.templates.user.watchlists");
			if (node != null) {
				ArrayList<String> watchlistTemplateNames = new ArrayList<String>();
				NodeList usr = node.getChildNodes();
				// Only Element children with a non-empty TITLE are collected, and text nodes are
				// skipped. Duplicate titles each produce their own entry. The loop runs backwards,
				// but the order does not matter because the titles are sorted afterwards.
				for (int i = (usr.getLength() - 1); i > -1; i--) {
					if (usr.item(i) instanceof Element) {
						String text =
							((Element) usr.item(i)).getAttribute("TITLE");
						if ((text != null) && (text.length() > 0)) {
							watchlistTemplateNames.add(text);
						}
					}
				}
				if (! watchlistTemplateNames.isEmpty()) {
					String[] watchlistInputArray =
						watchlistTemplateNames
							.toArray(new String[watchlistTemplateNames.size()]);
					// Sorting uses natural String order, which is case-sensitive; for example,
					// "Zeta" sorts before "alpha".
					Arrays.sort(watchlistInputArray);
					for (int i = 0; i < watchlistInputArray.length; i++) {
						personalWatchListMenu.add(new CreateWatchlistFromTemplateAction(
							watchlistInputArray[i]));
						hasTemplates = true;
					}
				}

			}
		} catch (Exception exc) {
			// On any failure the menu keeps the two fixed items and the separator, and the
			// configure action ends up disabled.
			logger.log(1, exc);
		}
		configPersonalWatchlistTemplatesAction.setEnabled(hasTemplates);
	}

	/**
	 * Moves the watchlist templates into the user watchlist templates element
	 * if that element is still empty.
	 */
	private static void migrateWatchlistTemplates() {

		try {
			Element templatesNode = null;
			templatesNode =
				OSGiServices.get(IUserConfiguration.class).generateName(
					"configuration.templates.user.watchlists");

			// Migration runs only while the user element exists and has no children. Once it holds
			// templates, later calls leave it alone.
			if (templatesNode != null && templatesNode.getChildNodes().getLength() == 0) {

				Element oldTemplatesNode =
					OSGiServices.get(IUserConfiguration.class).getElement("configuration.templates.watchlists");

				NodeList usr = oldTemplatesNode.getChildNodes();

				if (usr != null) {
					Element usrel = null;
					boolean changed =
						false;
					// Walking backwards keeps the remaining indices valid while the live NodeList
					// shrinks with each removal. It also appends the children in reverse order:
					// children A, B and C end up as C, B, A.
					for (int i = (usr.getLength() - 1); i > -1; i--) {
						if (usr.item(i) instanceof Element) {
							usrel =
								(Element) usr.item(i);
							oldTemplatesNode.removeChild(usrel);
							templatesNode.appendChild(usrel);
							changed =
								true;
						}
					}

					// Both configuration parts are saved only when at least one element was moved.
					if (changed) {

						OSGiServices.get(IUserConfiguration.class).savePart(
							"configuration.templates.user.watchlists", null, null, true);

						OSGiServices.get(IUserConfiguration.class).savePart(
							"configuration.templates.watchlists", null, null, true);
					}
				}
			}
		} catch (Exception e) {
			logger.log(1, e);
		}
	}

	/**
	 * Fills the watchlist popup menu.
	 */
	public abstract void fillWatchlistPopupMenu(JMenu menu);

	/**
	 * Fill the view menu
	 */
	public void fillViewPopupMenu(JMenu menu) {

		PanelVisibilityAction panelVisibilityAction;

		Enumeration panels =
			OSGiServices.get(IPanelManager.class).getPanels();

		while (panels.hasMoreElements()) {
			BasePanel panel =
				(BasePanel) panels.nextElement();
			// Only panels whose duration type is 0 get a visibility checkbox.
			if ((panel.getDurationType() == 0)) {
				panelVisibilityAction = new PanelVisibilityAction(panel);
				menu.add(new AcceleratedCheckboxMenuItem(panelVisibilityAction));
			}
		}

	}

	private static class DebugMenuAction extends AbstractAction {

		/**
		 * One static frame is shared by every action instance. Because it hides on close,
		 * reopening it shows the same frame with its last output.
		 */
		static DebugFrame debugFrame = new DebugFrame();

		public DebugMenuAction() {

			super("OSGI Debug");
		}

		public void actionPerformed(ActionEvent e) {

			// Only calls setVisible when the frame is hidden; an already visible frame is left as
			// it is.
			if (! debugFrame.isVisible()) {
				debugFrame.setVisible(true);
			}

		}

		static class DebugFrame extends JFrame {

			JTextArea outputArea = new JTextArea();

			JTextField bundleField = new JTextField();

			DebugFrame() {

				super("OSGI Debug");

				layoutComponents();

				setBounds(300, 300, 400, 300);

				setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
			}

			private void showStartLog() {

				// Each dump button replaces the whole text area with one OSGiServices.getDump
				// result; the buttons differ only in the pair of flags they pass.
				outputArea.setText(OSGiServices.getDump(false, true));
			}

			private void dumpState() {

				outputArea.setText(OSGiServices.getDump(true, true));
			}

			private void dumpUnresolved() {

				outputArea.setText(OSGiServices.getDump(false, false));
			}

			private void dumpBundle() {

				outputArea.setText(OSGiServices.getDump(false, false));
			}

			private void layoutComponents() {

				JPanel mainPanel = new JPanel();
				JPanel bundlePanel = new JPanel(new BorderLayout());
				JPanel masterPanel = mainPanel;

				masterPanel.setLayout(new BorderLayout());

				JButton startLogButton = new JButton("show start log");

				startLogButton.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {

						showStartLog();
					}
				});
				JButton dumpStateButton = new JButton("dump state");
				dumpStateButton.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {

						dumpState();
					}
				});
				JButton dumpUnresolvedButton = new JButton("dump unresolved");
				dumpUnresolvedButton.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {

						dumpUnresolved();
					}
				});
				JButton dumpBundleButton = new JButton("dump bundle");
				dumpBundleButton.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {

						dumpBundle();
					}
				});

				JScrollPane scrollPane =
					new JScrollPane(outputArea);

				JPanel buttonPanel =
					new JPanel();

				// The grid has four rows and one column, one row for each dump button.
				buttonPanel.setLayout(new GridLayout(4, 1));

				buttonPanel.add(startLogButton);
				buttonPanel.add(dumpStateButton);
				buttonPanel.add(dumpUnresolvedButton);
				buttonPanel.add(dumpBundleButton);

				bundlePanel.add(new JLabel("Bundle:"), BorderLayout.WEST);
				bundlePanel.add(bundleField, BorderLayout.CENTER);

				// The buttons sit on the left, the output fills the centre, and the bundle field
				// runs along the bottom.
				masterPanel.add(buttonPanel, BorderLayout.WEST);
				masterPanel.add(scrollPane, BorderLayout.CENTER);
				masterPanel.add(bundlePanel, BorderLayout.SOUTH);

				getContentPane().add(masterPanel);

			}
		}
	}
	
}
