/*
 * Shows the help system in one shared frame: a contents tree and a search tab on the left, the
 * HTML page and a status line on the right. Selecting a node in either tree, following an internal
 * link or pressing home leads to navigateTo. navigateTo keeps a browser-like history list and
 * index that back and forward walk through. showPage loads the page and syncs the contents tree,
 * with the followTreeSelection flag keeping that sync from counting as a new user selection.
 * External links are handed to BrowserControl instead.
 */
package com.brataza.brokerage.startrader.gui.help;

import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.actions.ButtonFireAction;
import com.brataza.brokerage.startrader.gui.controls.TitleBar;
import com.brataza.brokerage.startrader.gui.core.FocusSelectTextField;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.infra.OSGi.TinyOSGi;
import com.brataza.lib.gui.laf.base.LAFRepository;
import com.brataza.lib.osgi.activator.OSGiServiceActivator;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.ui.UIService;
import com.brataza.util.Tool;
import com.brataza.util.nls.NLS;
import com.extensions.gui.components.FieldWithButtons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class HelpFrame extends JFrame
{

	static Logger log = Logger.getLogger(HelpFrame.class.getName());

	private static HelpFrame instance = null;

	/**
	 * Lazily creates the single instance on first call, building the whole layout then.
	 */
	public static HelpFrame getInstance()
	{
		if (instance == null)
		{
			instance = new HelpFrame();
		}

		return instance;
	}

	/**
	 * Refuses to show the frame, reporting a user error instead, while no help tree model exists,
	 * for example when initLayout failed before creating it; hiding always goes through.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		if (visible && (treeModel == null || treeModel.getModel() == null))
		{
			OSGiServices.get(UIService.class).getMessageHandler().showNLSUserError("help.can.not.show.help", this);
			return;
		}

		super.setVisible(visible);
	}

	/**
	 * Visited URLs, with historyIndex pointing at the page shown; entries after it form the
	 * forward list.
	 */
	ArrayList<URL> history = new ArrayList<URL>();
	/**
	 * Status line text for the current page, restored when the mouse leaves a link.
	 */
	String statusText = " ";
	int historyIndex = 0;
	/**
	 * Cleared while showPage selects the matching tree node, so the tree listeners do not navigate
	 * again.
	 */
	boolean followTreeSelection = true;

	JSplitPane splitPane = new JSplitPane();

	JPanel leftPanel = new JPanel();
	JPanel rightPanel = new JPanel();
	JLabel statusLabel = new JLabel();

	TitledBorder titledBorder;
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel placeholderPanel = new JPanel();
	JPanel toolbar = new JPanel();
	HtmlPane htmlPane = new HtmlPane();
	JButton homeButton = new JButton();
	JTree contentTree = new JTree();
	JScrollPane contentScroll = new JScrollPane();
	JScrollPane pageScroll = new JScrollPane();
	JButton backButton = new JButton();
	FlowLayout toolbarLayout = new FlowLayout();
	JButton forwardButton = new JButton();

	HelpTreeModel treeModel = null;

	JPanel searchPanel = new JPanel();

	JTextField searchField;

	JButton searchButton;

	JButton resetButton;

	FieldWithButtons searchBar;

	JScrollPane searchResultScroll = new JScrollPane();

	JTree searchTree = new JTree();
	HelpSearchTreeModel searchTreeModel = null;

	/**
	 * Exceptions from initLayout are only logged, so the frame still gets created, possibly half
	 * built.
	 */
	private HelpFrame()
	{
		super(NLS.getNLS("menu.title.help"));

		try
		{
			initLayout();
		}
		catch (Exception e)
		{
			log.log(1, e);
		}
	}

	private void initLayout()
	    throws Exception
	{
		setIconImage(GlobalConf.getImageIcon("SmallLogo").getImage());
		titledBorder = new TitledBorder("");
		rightPanel.setLayout(new BorderLayout());
		statusLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		statusLabel.setRequestFocusEnabled(false);
		statusLabel.setText(" ");
		leftPanel.setMinimumSize(new Dimension(200, 200));
		leftPanel.setPreferredSize(new Dimension(200, 200));
		leftPanel.setRequestFocusEnabled(false);
		leftPanel.setLayout(new BorderLayout());
		rightPanel.setMinimumSize(new Dimension(200, 200));
		rightPanel.setPreferredSize(new Dimension(100, 200));
		rightPanel.setRequestFocusEnabled(false);
		toolbar.setLayout(toolbarLayout);
		// Picking a contents node loads its page unless showPage is the one changing the
		// selection.
		contentTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent e)
			{
				if (followTreeSelection)
				{
					HelpTreeNode node = (HelpTreeNode) contentTree.getLastSelectedPathComponent();
					if (node != null)
					{
						navigateTo(node.getHtmlPage().getURL());
					}
				}
			}
		});
		htmlPane.setContentType("text/html");
		htmlPane.setEditable(false);
		htmlPane.setSelectionColor((Color) LAFRepository.PrimaryActiveBorderColor.get());
		htmlPane.addHyperlinkListener(new HyperlinkListener()
		{
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e)
			{
				onHyperlink(e);
			}
		});
		toolbarLayout.setAlignment(FlowLayout.LEFT);
		toolbarLayout.setHgap(2);
		toolbarLayout.setVgap(2);
		homeButton.setPreferredSize(new Dimension(27, 27));
		homeButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				showHome(e);
			}
		});
		backButton.setPreferredSize(new Dimension(27, 27));
		backButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				goBack(e);
			}
		});
		forwardButton.setPreferredSize(new Dimension(27, 27));
		forwardButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				goForward(e);
			}
		});
		homeButton.setFocusPainted(false);
		forwardButton.setFocusPainted(false);
		backButton.setFocusPainted(false);
		splitPane.setPreferredSize(new Dimension(600, 400));
		splitPane.setRequestFocusEnabled(false);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				onWindowClosing(e);
			}
		});
		contentScroll.setRequestFocusEnabled(false);
		pageScroll.setRequestFocusEnabled(false);
		toolbar.setRequestFocusEnabled(false);
		tabbedPane.setRequestFocusEnabled(false);
		// Tab traversal stays inside the frame and stops only on buttons, trees and the HTML pane;
		// every other component is skipped.
		setFocusCycleRoot(true);
		setFocusTraversalPolicy(new ContainerOrderFocusTraversalPolicy()
		{
			@Override
			protected boolean accept(Component comp)
			{
				if (comp instanceof JButton || comp instanceof JTree || comp instanceof HtmlPane)
				{
					return super.accept(comp);
				}

				return false;
			}
		});
		getContentPane().add(new TitleBar(), BorderLayout.NORTH);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		splitPane.add(leftPanel, "left");
		leftPanel.add(toolbar, BorderLayout.NORTH);
		homeButton.setIcon(GlobalConf.getImageIcon("Help_home"));
		backButton.setIcon(GlobalConf.getImageIcon("Help_back"));
		forwardButton.setIcon(GlobalConf.getImageIcon("Help_forward"));
		toolbar.add(homeButton, null);
		toolbar.add(backButton, null);
		toolbar.add(forwardButton, null);
		leftPanel.add(tabbedPane, BorderLayout.CENTER);
		treeModel = new HelpTreeModel();
		treeModel.rebuild();
		contentTree.setModel(treeModel.getModel());
		contentTree.setCellRenderer(new HelpRenderTree());
		contentTree.putClientProperty("JTree.lineStyle", "Angled");
		tabbedPane.add(contentScroll, NLS.getNLS("help.context"));
		contentScroll.getViewport().add(contentTree, null);

		// Creates searchBar, which the search panel adds next, so this call must stay before it.
		buildComponents();

		searchPanel.setLayout(new BorderLayout());
		searchPanel.add(searchBar, BorderLayout.NORTH);
		searchPanel.add(searchResultScroll, BorderLayout.CENTER);

		searchTreeModel = new HelpSearchTreeModel(treeModel);

		searchTree.setModel(searchTreeModel.getModel());
		searchTree.setRootVisible(false);
		searchTree.setCellRenderer(new HelpRenderTree());
		searchTree.putClientProperty("JTree.lineStyle", "Angled");
		tabbedPane.add(searchPanel, NLS.getNLS("help.search"));
		searchResultScroll.getViewport().add(searchTree, null);
		searchTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent e)
			{
				onTreeSelectionChanged(e);
			}
		});
		splitPane.add(rightPanel, "right");
		rightPanel.add(statusLabel, BorderLayout.SOUTH);
		rightPanel.add(pageScroll, BorderLayout.CENTER);
		pageScroll.getViewport().add(htmlPane, null);
		// Selecting the first row fires the contents listener, which loads that page as the first
		// history entry.
		contentTree.setSelectionRow(0);
		backButton.setEnabled(false);
		forwardButton.setEnabled(false);
		pack();
		Tool.centerOnScreen(this);
	}

	/**
	 * Builds the search field with its find and reset buttons; Enter in the field is bound to a
	 * ButtonFireAction on the find button.
	 */
	protected void buildComponents()
	{

		searchField = new FocusSelectTextField();
		searchField.setColumns(15);

		searchButton = new JButton(GlobalConf.getImageIcon("Find"));
		searchButton.setMargin(new Insets(0, 0, 0, 0));
		searchButton.setToolTipText(NLS.getNLS("news.tablename.searchnews.tooltip"));
		searchButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				runSearch();
			}
		});
		searchButton.setDefaultCapable(true);

		resetButton = new JButton(GlobalConf.getImageIcon("Delete"));
		resetButton.setMargin(new Insets(0, 0, 0, 0));
		resetButton.setToolTipText(NLS.getNLS("news.tablename.searchreset.tooltip"));
		resetButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// searchTreeModel is read at click time; it is created later in initLayout, after
				// this method returns.
				searchTreeModel.clear();
			}
		});

		searchField.registerKeyboardAction(new ButtonFireAction(searchButton), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		searchBar = new FieldWithButtons(searchField, new AbstractButton[] { searchButton, resetButton });

	}

	/**
	 * The term is trimmed and lowercased before the search model is rebuilt, e.g. "  Orders "
	 * searches for "orders"; the first visible row is then expanded.
	 */
	private void runSearch()
	{
		String term = searchField.getText().trim().toLowerCase();
		searchTreeModel.setSearchTerm(term);
		searchTreeModel.rebuild();
		searchTree.expandRow(0);
	}

	/**
	 * Starter method.
	 */
	public static void main(String[] args)
	{
		// the texts, settings and services that the start gives: -c DE, settings service, global.xml
		System.setProperty("startParams", "-c,DE");
		// Starts the service activator and GlobalConf, which supply the icons and services the
		// frame uses, then shows a fresh frame that is not the shared instance.
		new TinyOSGi().startAll(Arrays.asList(OSGiServiceActivator.class.getName(), GlobalConf.class.getName()));
		new HelpFrame().show();
	}

	/**
	 * Loads the page without touching the history list, then selects its contents node with
	 * followTreeSelection off so the selection does not call navigateTo again. If loading fails,
	 * the status shows the help.can.not.browse text in Colors.BASIC. Back and forward are enabled
	 * from the index, e.g. index 1 of 3 entries enables both.
	 */
	void showPage(URL url)
	{
		try
		{
			statusText = "[" + url.toString() + "]";
			htmlPane.setPage(url);
			TreePath path = treeModel.selectHelpNodeByUrl(url);
			if (path != null)
			{
				followTreeSelection = false;
				contentTree.setSelectionPath(path);
			}

			statusLabel.setForeground(Color.black);
		}
		catch (Exception ex)
		{
			statusText = NLS.getNLS("help.can.not.browse") + " " + statusText;
			statusLabel.setForeground(Colors.BASIC);

			followTreeSelection = true;
		}

		followTreeSelection = true;

		statusLabel.setText(statusText);
		forwardButton.setEnabled(historyIndex < (history.size() - 1));
		backButton.setEnabled(historyIndex > 0);
	}

	void navigateTo(URL url)
	{

		// Ignores a URL whose text equals the page already shown, so reselecting the current node
		// adds no history entry.
		if (htmlPane.getPage() == null || url.toString().compareTo(htmlPane.getPage().toString()) != 0)
		{

			// Drops the forward entries before appending, e.g. history [A, B, C] at index 1
			// navigating to D becomes [A, B, D] at index 2.
			for (int r = history.size() - 1; r > historyIndex; r--)
			{
				history.remove(r);
			}
			forwardButton.setEnabled(false);

			history.add(url);
			historyIndex = history.size() - 1;
			showPage(url);

		}

	}

	/**
	 * Search tree handler, same rules as the contents listener but reading the node from the
	 * event's source tree.
	 */
	void onTreeSelectionChanged(TreeSelectionEvent e)
	{
		if (followTreeSelection)
		{
			HelpTreeNode node = (HelpTreeNode) ((JTree) e.getSource()).getLastSelectedPathComponent();
			if (node != null)
			{
				navigateTo(node.getHtmlPage().getURL());
			}
		}

	}

	/**
	 * Home only reselects the first contents row and leaves the loading to the selection listener.
	 */
	void showHome(ActionEvent e)
	{
		contentTree.setSelectionRow(0);
	}

	/**
	 * Moves the index first and then shows that entry; the buttons, enabled only while an entry
	 * exists in that direction, keep the index in range.
	 */
	void goBack(ActionEvent e)
	{
		showPage(history.get(--historyIndex));
	}

	void goForward(ActionEvent e)
	{
		showPage(history.get(++historyIndex));
	}

	/**
	 * Activated jar and file links stay in the help viewer and other protocols go to
	 * BrowserControl. Hovering shows the link in the status line, and leaving it restores the page
	 * text.
	 */
	void onHyperlink(HyperlinkEvent e)
	{
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			URL url = e.getURL();
			String protocol = url.getProtocol();
			if ("jar".equals(protocol) || "file".equals(protocol))
				navigateTo(url);
			else
				BrowserControl.displayURL(url.toString(), this);
		}
		else
		{
			if (e.getEventType() == HyperlinkEvent.EventType.ENTERED)
				statusLabel.setText("[" + e.getURL() + "]");
			else if (e.getEventType() == HyperlinkEvent.EventType.EXITED)
				statusLabel.setText(statusText);
		}
	}

	/**
	 * Hides rather than disposes, so the shared instance keeps its pages and history for the next
	 * opening.
	 */
	void onWindowClosing(WindowEvent e)
	{
		setVisible(false);
	}
}
