/*
 * Keeps the application's registry of panels and runs their lifecycle: it builds them by
 * reflection from XML configuration nodes, activates and focuses them, hides them or detaches them
 * from their tiles, and writes their state back into the user configuration. Registered panels are
 * held in one ordered vector, alongside a most-recently-activated list. A panel's unique ID is its
 * class name followed by its identifier in brackets, and short type names are mapped to class
 * names through a configured table. Loading goes through restoreLayout, and the overridden tile
 * and root hooks store one BASEPANEL node per tile. While restore runs, loadMode makes panel
 * lookups return panels collected for reuse instead of building new ones. Template panels are
 * loaded once and are kept apart from the registry.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.IApplicationFrame;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.ErrorPanel;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.tiles.startrader.StartraderTileRoot;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.library.gui.tiles.TileFactory;
import com.brataza.library.gui.tiles.TileManager;
import com.brataza.library.gui.tiles.TileRoot;
import com.brataza.library.gui.tiles.XmlExternalizer;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.service.core.events.ConfigurationChangedListener;
import com.brataza.util.ClassResolver;
import com.brataza.util.config.XmlBaseConfig;
import com.extensions.gui.utils.Creator;
import com.extensions.gui.utils.DrawTools;
import com.extensions.gui.utils.GlobalXmlParameter;
import com.extensions.xml.DomHelper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Die Klasse stellt einen zentralisierten Service fuer das Panel Management
 * zur Verfuegung.
 */
public class PanelManager extends XmlExternalizer implements ConfigurationChangedListener,
		IApplicationSettingsListener, IPanelManager
{
	/**
	 * Shared by every instance; levels 1, 2 and 5 are passed as plain numbers throughout this
	 * class.
	 */
	static Logger logger = Logger.getLogger(PanelManager.class.getName());

	/**
	 * Configuration key whose child elements map a short TYPE value to a CLASS value;
	 * loadNameMapping reads it into nameMappingHashmap.
	 */
	public final static String PANELS_NAME_MAPPING = "configuration.panels.nameMapping";

	// XML - Tags and attributes
	public final static String BASEPANEL_INDEX = "INDEX";
	/**
	 * Attribute holding the panel identifier, which is the part inside the brackets of a unique
	 * ID.
	 */
	public final static String BASEPANEL_ID = "ID";
	/**
	 * Holds the short panel type written by savePanel through getPanelType and resolved back by
	 * getPanelClass.
	 */
	public final static String TYPE_TAG = "TYPE";
	public final static String TITLE_TAG = "TITLE";
	/**
	 * Full class name, used only when TYPE cannot be resolved through the name mapping.
	 */
	public final static String CLASS_TAG = "CLASS";
	/**
	 * Parsed with Boolean.valueOf, so a missing or unrecognised value counts as false.
	 */
	public static final String VISIBLE_TAG = "VISIBLE";
	/**
	 * Marks a node as a template; loadOrCreatePanel then always builds a fresh panel and clears
	 * its identifier.
	 */
	public final static String TEMPLATE_TAG = "TEMPLATE";

	/**
	 * Element name for one saved panel; collectReusablePanels searches for it at any depth.
	 */
	public final static String BASEPANEL = "BASEPANEL";
	public final static String BASEPANELS = "BASEPANELS";
	/**
	 * Root attribute written by createRootNode and read by loadRoot.
	 */
	public final static String ISPINNED = "ISPINNED";

	/**
	 * Registration order matters: activatePanel(int), getPanelAt and unregisterPanel refer to
	 * positions in this vector.
	 */
	protected Vector<BasePanel> vPanels = new Vector<BasePanel>();

	/**
	 * Notified of deactivation and then activation, in that order, by firePanelStateChanged.
	 */
	protected LinkedList<IPanelStateListener> panelStateListener = new LinkedList<IPanelStateListener>();

	/**
	 * Notified by firePanelRegistration whenever registerPanel adds or unregisterPanel removes a
	 * panel.
	 */
	protected LinkedList<IPanelManagerListener> panelMgrListener = new LinkedList<IPanelManagerListener>();

	/**
	 * Changed only inside activatePanel; compared by identity in isPanelActive.
	 */
	private IBasePanel activePanel = null;

	/**
	 * Most recently activated first; findPanelByClass searches it before the registry, and
	 * unregisterPanel drops entries from it.
	 */
	private LinkedList<BasePanel> recentPanels = new LinkedList<BasePanel>();

	/**
	 * setActiveDialog replaces it and activateWindow and setAllCursor read it.
	 */
	private Window activeDialog = null;

	// Listener to changes
	private transient Vector<ConfigurationChangedListener> configChangedListeners = new Vector<ConfigurationChangedListener>();

	/**
	 * Template panels keyed by clean class name; they are kept out of vPanels and only serve as
	 * configuration sources.
	 */
	protected HashMap<String, BasePanel> panelsTemplatesConfiguration = new HashMap<String, BasePanel>();
	/**
	 * Short type to full class name, filled once by loadNameMapping.
	 */
	protected HashMap<String, String> nameMappingHashmap = new HashMap<String, String>();

	// Normaler Modus: vorhandene Panels werden beim Laden neu erzeugt
	private static final int MODE_NORMAL = 0;

	// Restore-Modus: vorhandene Panels werden wiederverwendet
	private static final int MODE_RESTORE = 1;

	/**
	 * Switched to MODE_RESTORE only for the length of restore, which changes how getPanel(Class,
	 * String) and loadOrCreatePanel behave.
	 */
	private int loadMode = MODE_NORMAL;

	// Panels, die beim Restore wiederverwendet werden, nach eindeutiger ID
	public HashMap<String, IBasePanel> panelsToReuse = new HashMap<String, IBasePanel>();
	/**
	 * Holds a TILESTRUCT element used as the empty layout for the emergency configuration.
	 */
	private static final String EMPTY_STRUCT_CONFIG_KEY = "configuration.panels.emptystruct";
	/**
	 * User configuration element whose WatchlistTable and IChartPanel children feed the emergency
	 * panels; save clears its content first.
	 */
	private static final String TABLES_CONFIG_KEY = "configuration.tables";

	/**
	 * Set by setRestore; when true, load also builds the emergency configuration after the normal
	 * layout.
	 */
	private boolean emergenctyRestore;

	// Damit Paneltemplates nur einmal nach dem start geladen werden.
	boolean panelTemplatesLoaded = false;
	/**
	 * Guards the check-and-set of panelTemplatesLoaded so that two threads cannot both start
	 * loading templates.
	 */
	private Object templatesLock = new Object();

	/**
	 * Declares the user configuration as a required service and publishes this object as
	 * IPanelManager.
	 */
	protected void initService(BundleContext context)
	{
		setRequiredServices(new Class[] { IUserConfiguration.class });
		setProvidedServices(new Class[] { IPanelManager.class });
	}

	/**
	 * Subscribes to user configuration changes and to application frame settings, then fills the
	 * type-to-class mapping that the loading code depends on.
	 */
	protected void loadService()
	{
		OSGiServices.get(IUserConfiguration.class).addConfigurationChangedListener(this);
		OSGiServices.get(IApplicationSettingsService.class).addListener(this,
				new Class[] { IApplicationFrame.class });

		loadNameMapping();
	}

	/**
	 * Wird aufgerufen, wenn die ApplicationSettings in Applicationsframe geladen werden.
	 */
	public void valueChanged(Class<?> clazz, Object object)
	{
		// The template load runs only once; later calls only drop panels that are no longer
		// allowed.
		try
		{
			removeNotAllowedPanels();
			loadPanelsTemplates();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Liefert alle bereit gestellte Editors
	 * 
	 * @return IOrderEditorPanel
	 */
	public List<IOrderEditorPanel> getOrderEditors()
	{
		// The result holds either the single entry panel or nothing.
		List<IOrderEditorPanel> list = new ArrayList<IOrderEditorPanel>(1);

		OrderEntryPanel entryPanel = OrderEntryPanel.getEntryPanel();
		if (entryPanel != null)
			list.add(entryPanel);

		return list;
	}

	/**
	 * Enumerates the live vector, so callers see panels registered or removed while they iterate.
	 */
	@Override
	public Enumeration<? extends IBasePanel> getPanels()
	{
		return vPanels.elements();
	}

	/**
	 * A panel already present is ignored, so listeners hear of each registration once.
	 */
	@Override
	public synchronized void registerPanel(final IBasePanel panel)
	{
		if (!(vPanels.contains(panel)))
		{
			vPanels.addElement((BasePanel) panel);
			firePanelRegistration(panel, true);
		}
	}

	/**
	 * Exact, case-sensitive match against panel titles; panels with a null title never match.
	 */
	public boolean doesPanelNameExist(final String title)
	{
		Enumeration pnls = vPanels.elements();
		if (pnls != null)
		{
			while (pnls.hasMoreElements())
			{
				BasePanel p = (BasePanel) pnls.nextElement();
				if (p != null)
				{
					if ((p.getTitle() != null) && (p.getTitle().equals(title)))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first registered panel with this title, in registration order.
	 */
	public BasePanel getPanelByName(String title)
	{
		for (BasePanel p : vPanels)
		{
			if (p != null)
			{
				if ((p.getTitle() != null) && (p.getTitle().equals(title)))
				{
					return p;
				}
			}
		}
		return null;
	}

	/**
	 * When the panel is active, activation first goes to the panel at index 0 through
	 * activatePanel(int); the panel then leaves the registry, the listeners and the recent list.
	 */
	public void unregisterPanel(final IBasePanel panel)
	{
		if (isPanelActive(panel))
		{
			activatePanel(0);
		}
		vPanels.removeElement(panel);
		// Every unregistered panel is detached from configuration events here.
		removeConfigurationChangedListener(panel);
		firePanelRegistration(panel, false);
		recentPanels.remove(panel);
	}

	/**
	 * A null panel is never active, even while no panel is active.
	 */
	public boolean isPanelActive(final IBasePanel panel)
	{
		return ((panel != null) && (panel == activePanel));
	}

	@Override
	public BasePanel getActivePanel()
	{
		return (BasePanel) activePanel;
	}

	/**
	 * Focus is requested first, then enclosing tabs and internal frames are revealed, then the
	 * window is raised, and an iconified frame is set back to normal.
	 */
	@Override
	public void toFront(Component c)
	{

		Component w = SwingUtilities.getRoot(c);
		// werden alle container, in die die komponente liegt, so weit
		// gescrollt, bis sie uns anzeigen.

		c.requestFocus();
		revealInContainers(c);
		if (w instanceof Window)
		{
			((Window) w).toFront();
		}
		if (w instanceof Frame)
		{
			if (((Frame) w).getState() == Frame.ICONIFIED)
			{
				// Wenn das panel minimiert, wird es restored.
				((Frame) w).setState(Frame.NORMAL);
			}
		}

	}

	/**
	 * Makes the panel visible and active with focus, and raises its window; the tile choice
	 * defaults to true.
	 */
	@Override
	public void selectPanel(final IBasePanel panel)
	{
		selectPanel(panel, true);
	}

	@Override
	public void selectPanel(final IBasePanel panel, boolean inNewTile)
	{
		// Visibility is set before activation so that the panel already sits in a tile when focus
		// is requested.
		if (panel != null)
		{
			setPanelVisibility(panel, true);
			activatePanel(panel, null, true, inNewTile);
			toFront((Component) panel);
		}
	}

	/**
	 * Indexes outside 0 to size-1 are ignored; for example, with three panels, index 3 does
	 * nothing.
	 */
	public void activatePanel(final int index)
	{
		if ((index >= 0) && (index <= vPanels.size() - 1))
		{
			activatePanel((BasePanel) vPanels.elementAt(index));
		}
	}

	@Override
	public void activatePanel(final IBasePanel panel)
	{
		activatePanel(panel, null, true, true);
	}

	/**
	 * Panels that are not registered are ignored, and activating the already active panel returns
	 * at once.
	 */
	public void activatePanel(final IBasePanel panel, final Component component, boolean focus, boolean inNewTile)
	{
		if (panel == activePanel)
		{
			return;
		}

		// Closes any open menu so that the menu does not stay open over the newly activated panel.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		if (vPanels.contains(panel))
		{
			// Kept so that listeners can be told which panel lost activation.
			IBasePanel previousPanel = activePanel;

			if (activePanel != null)
				activePanel.showActivation(false);

			activePanel = panel;

			// Moving the panel to the front keeps each panel in the list at most once, in
			// most-recent-first order.
			if (recentPanels.contains(activePanel))
				recentPanels.remove(activePanel);

			recentPanels.addFirst((BasePanel) activePanel);

			if (panel != null)
			{
				panel.showActivation(true);

				if (focus)
				{
					if (component != null)
						component.requestFocusInWindow();
					else if (panel.getFirstFocus(inNewTile) != null)
						panel.getFirstFocus(inNewTile).requestFocusInWindow();
				}
			}

			// Listeners get panelDeactivated for the previous panel before panelActivated for the
			// new one, and only then is the panel's own internal state event fired.
			firePanelStateChanged(activePanel, previousPanel);
			if (activePanel != null)
				activePanel.fireInternalStateChanged();
		}
	}

	/**
	 * Walks from the component up to the root, selecting the tab that holds each level in a
	 * JTabbedPane and scrolling, raising and selecting each enclosing JInternalFrame.
	 */
	private static void revealInContainers(Component c)
	{
		Component cp = c;
		Container p = cp.getParent();
		while (p != null)
		{
			// cp is the child one level below p, so the tab that contains the component is the one
			// selected.
			if (p instanceof JTabbedPane)
			{
				JTabbedPane tp = (JTabbedPane) p;
				if (tp.getSelectedComponent() != cp)
					tp.setSelectedComponent(cp);
			}
			else if (p instanceof JInternalFrame)
			{
				// Scrolls to the frame's own size at origin 0,0, so the top-left area of the frame
				// is brought into view.
				JInternalFrame internalFrame = (JInternalFrame) p;
				Rectangle r = internalFrame.getBounds();
				r.x = 0;
				r.y = 0;
				internalFrame.scrollRectToVisible(r);
				try
				{
					internalFrame.toFront();
					internalFrame.setSelected(true);
				}
				catch (Exception exc)
				{
					logger.log(1, exc);
				}
			}
			// Moves one level up; the loop ends at a component without a parent.
			cp = p;
			p = p.getParent();
		}
	}

	public int registeredPanelCount()
	{
		return vPanels.size();
	}

	/**
	 * An index of size or more is logged and yields null; the index must not be negative, since
	 * Vector.elementAt throws for that.
	 */
	public BasePanel getPanelAt(int index)
	{

		if (vPanels.size() <= index)
		{
			logger.log(5, "Panel index " + index + " seems not to be available in panel manager!");
			return null;
		}

		if (!(vPanels.isEmpty()))
		{
			Object p = vPanels.elementAt(index);
			return (BasePanel) p;
		}
		return null;
	}

	/**
	 * Liefert den Index des BasePanels oder -1, wenn es nicht registriert ist.
	 * @param panel
	 * @return
	 */
	public int getPanelIndex(BasePanel panel)
	{
		// Identity and equals follow Vector.indexOf, so the first equal element wins.
		return vPanels.indexOf(panel);
	}

	/**
	 * Returns the first registered panel whose class is clazz or a subclass of it.
	 */
	@Override
	public IBasePanel getPanelByClass(final Class<?> clazz)
	{
		for (BasePanel panel : vPanels)
		{
			if (clazz.isAssignableFrom(panel.getClass()))
				return panel;
		}
		return null;
	}

	/**
	 * An unknown class name yields null without logging.
	 */
	@Override
	public IBasePanel getPanelByClassName(final String className)
	{
		try
		{
			Class<?> clazz = Class.forName(className);
			return getPanelByClass(clazz);
		}
		catch (ClassNotFoundException e)
		{

		}
		return null;
	}

	/**
	 * Clears the saved table configuration, writes hidden panels, saves the tile roots, stores the
	 * type of the active panel and finally the template configurations.
	 */
	@Override
	public synchronized void save()
	{
		Element tablesConfig = OSGiServices.get(IUserConfiguration.class)
				.getElement(TABLES_CONFIG_KEY);
		if (tablesConfig != null)
			XmlBaseConfig.clearContent(tablesConfig);

		writeInvisiblePanels();
		TileFactory.getInstance().getTileRootManager().saveRoots();

		// With no active panel getUniqueID returns an empty string, so the stored type is derived
		// from that.
		OSGiServices.get(IUserConfiguration.class).setPanelLastFocus(getPanelType(getUniqueID(getActivePanel())));

		saveTemplateConfigs();
	}

	/**
	 * Only panels with duration type 0 that are currently hidden are written; volatile panels
	 * (duration type 1) are never kept here.
	 */
	public void writeInvisiblePanels()
	{
		LinkedList<BasePanel> list = new LinkedList<BasePanel>();
		for (BasePanel pnl : vPanels)
		{
			if ((pnl.getDurationType() == 0) && (!pnl.isPanelVisible()))
			{
				list.add(pnl);
			}
		}
		savePanels(list, "configuration.panels.invisible");
	}

	/**
	 * Example: a panel of class a.b.ChartPanel with identifier 3 gives a.b.ChartPanel[3];
	 * getPanelByUniqueId splits this form back apart.
	 */
	@Override
	public String getUniqueID(final IBasePanel panel)
	{
		if (panel == null)
			return "";

		StringBuffer sb = new StringBuffer();
		sb.append(panel.getClass().getName());
		sb.append("[");
		sb.append(panel.getIdentifier());
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Generates an id that makes sure that there is no panel with this id yet
	 * @return the new id
	 */
	public String createId()
	{
		// Tries 0, 1, 2 and so on and returns the first value that no registered panel uses as its
		// identifier.
		StringBuffer sb;
		boolean found = false;
		int counter = 0;

		while (!found)
		{
			sb = new StringBuffer();
			sb.append(counter);

			if (!doesIdExist(sb.toString()))
			{
				return sb.toString();
			}
			counter++;
		}
		return null;

	}

	/**
	 * Generates an id that makes sure that there is no panel with this id yet
	 * @return the new id
	 */
	public String createHotId(String seed)
	{
		// The search then climbs by one until a free identifier turns up; for example seed 5
		// starts at 10005, and a seed that is not a number starts at 10000.
		StringBuffer sb;
		boolean found = false;

		// the counter starts at 10000 plus the numeric seed
		int counter = 10000;
		try
		{
			counter += Integer.parseInt(seed);
		}
		catch (Exception e)
		{
		}

		while (!found)
		{
			sb = new StringBuffer();
			sb.append(counter);

			if (!doesIdExist(sb.toString()))
			{
				return sb.toString();
			}
			counter++;
		}
		return null;

	}

	public int countPanels()
	{
		return vPanels.size();
	}

	/**
	 * Counts registered panels for which isAllowed holds; disallowed panels stay registered and
	 * are only taken out of their tiles.
	 */
	public int countAllowedPanels()
	{
		int cnt = 0;
		for (BasePanel panel : vPanels)
			if (panel.isAllowed())
				cnt++;
		return cnt;
	}

	/**
	 * Splits a.b.ChartPanel[3] into class a.b.ChartPanel and identifier 3; without a bracket after
	 * the first character the identifier is empty, and that matches any panel of the class.
	 */
	@Override
	public IBasePanel getPanelByUniqueId(String uniqueId)
	{

		if (uniqueId == null)
			return null;

		String id = "";
		if (uniqueId.indexOf('[') > 0)
		{
			id = uniqueId.substring(uniqueId.indexOf('[') + 1, uniqueId.length() - 1);
			uniqueId = uniqueId.substring(0, uniqueId.indexOf('['));
		}

		return getPanel(uniqueId, id);
	}

	/**
	 * finds a panel by the given class and Identifier
	 * @param identifier
	 * @param clazz
	 * @return the panel if found or null
	 */
	public IBasePanel getPanel(final Class<?> clazz, String identifier)
	{
		// The search stops at the first registered panel assignable to the class.
		if (clazz == null)
			return null;

		for (BasePanel panel : vPanels)
		{
			if (clazz.isAssignableFrom(panel.getClass()))
			{
				// Im Restore-Modus wird das wiederzuverwendende Panel geliefert.
				if (loadMode == MODE_RESTORE)
				{
					// The reuse lookup happens as soon as any panel of the class is registered,
					// and it may return null when no reusable panel was collected under this exact
					// class name and identifier.
					return panelsToReuse.get(clazz.getName() + "[" + identifier + "]");
				}
				else
				{
					// A null, empty or default identifier accepts the first panel of the class;
					// otherwise the identifiers must be equal.
					if ((identifier == null) || (identifier.length() == 0) || ("default".equals(identifier))
							|| (identifier.equals(panel.getIdentifier())))
					{
						return panel;
					}
				}
			}
		}
		return null;
	}

	/**
	 * finds a panel by the given class name and Identifier
	 * @param className
	 * @param identifier
	 * @return the panel if found or null
	 */
	public IBasePanel getPanel(String className, String identifier)
	{
		try
		{
			// Every failure, including an unknown class, is logged and yields null.
			className = ClassResolver.getMostSpecificClassNameIfNecessary(className);
			Class<?> clazz = Class.forName(className);
			return getPanel(clazz, identifier);
		}
		catch (Exception e)
		{
			logger.log(1, "class not found for name: " + className);
			logger.log(1, e);
		}
		return null;
	}

	/**
	 * finds all panels of the same class
	 * @param clazz
	 * @return
	 */
	public Hashtable<String, BasePanel> getPanels(Class<?> clazz)
	{
		// Only exact class matches count, not subclasses, and a later panel with the same
		// identifier replaces an earlier one.
		Hashtable<String, BasePanel> panels = new Hashtable<String, BasePanel>(vPanels.size());
		for (BasePanel panel : vPanels)
		{
			if (panel.getClass().equals(clazz))
			{
				panels.put(panel.getIdentifier(), panel);
			}
		}
		return panels;
	}

	@Override
	public IBasePanel getPanel(String panelID)
	{
		try
		{
			// panelID may be a short type such as Chart[2]; getPanelClass turns it into the class
			// name with its bracket part kept.
			String className = getPanelClass(panelID);

			// Without brackets the first registered panel of the class is returned.
			int pos = className.indexOf('[');
			if (pos == -1)
				return getPanelByClassName(ClassResolver.getMostSpecificClassNameIfNecessary(className));

			String type = className.substring(0, pos);
			String id = className.substring(pos + 1, className.length() - 1);

			// Any failure here or above, including an unmapped type, ends in the catch and yields
			// null.
			Class<IBasePanel> clazz = (Class<IBasePanel>) Class.forName(ClassResolver.getMostSpecificClassNameIfNecessary(type));

			// Bei der ID "default" wird das zuletzt aktivierte Panel der Klasse geliefert.
			if ("default".equals(id))
			{
				return findPanelByClass(clazz);
			}
			else
			{
				return getPanel(clazz, id);
			}
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Liefert das letzte Panel der gesuchten Klass
	 * @param clazz
	 * @return
	 */
	private IBasePanel findPanelByClass(Class clazz)
	{
		// zuerst bei den letzten aktivierten Panels suchen
		for (BasePanel panel : recentPanels)
		{
			// Recent panels are tried first, so default resolves to the most recently activated
			// panel of the class, and to registration order only if none was activated.
			if (clazz.isAssignableFrom(panel.getClass()))
				return panel;
		}
		// dann bei allen dem Rest
		for (BasePanel panel : vPanels)
		{
			if (clazz.isAssignableFrom(panel.getClass()))
				return panel;
		}
		return null;
	}

	/**
	 * Compares against identifiers only, not titles, and a null id throws.
	 */
	public boolean doesIdExist(String id)
	{
		Enumeration panelElements = getPanels();
		while (panelElements.hasMoreElements())
		{
			Object o = panelElements.nextElement();
			if (o instanceof BasePanel)
			{
				if (id.equals(((BasePanel) o).getIdentifier()))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Makes the title unique first, appending [1], [2] and so on as needed, then creates the
	 * panel.
	 */
	public IBasePanel createBasePanelWithExistingTitle(final String className, final String identifier, final String title)
	{

		String mTitle = getValidNameFromBase(title, null);
		return createBasePanel(className, identifier, mTitle);
	}

	/**
	 * Builds a panel by reflection without registering it; the caller must register it and add it
	 * as a listener.
	 */
	public IBasePanel createBasePanel(final String className, final String identifier, final String title)
	{

		// We should find only 1 panel
		if (getPanel(className, identifier) != null)
			logger.log(2, "Ambigious Panel loaded! - ClassName: " + className + ", ID: " + identifier
					+ " exists several times");

		IBasePanel panel;

		try
		{
			// Ask to get the BasePanelConstructor for the ClassName
			Class<?>[] cArgs = { String.class, String.class };
			Constructor<?> c = null;

			try
			{
				// A class without a (String, String) constructor leaves c null and falls through
				// to the one-argument constructor.
				c = ClassResolver.getClass(className).getConstructor(cArgs);
			}
			catch (Exception e)
			{
			}
			if (c == null)
			{
				final String debugPanelClassName = className;

				// This path builds the panel on the AWT event thread and waits for the result.
				Object[] initArgs = { identifier };
				Class<?>[] cArgs2 = { String.class };
				// This call creates the BasePanel with the className and the identifier
				panel = (BasePanel) DrawTools.invokeInAWTWaitAndGet(new Creator<BasePanel>() {

					@Override
					public BasePanel create() throws Exception
					{
						return (BasePanel) ClassResolver.getClass(debugPanelClassName).getConstructor(cArgs2)
								.newInstance(initArgs);
					}
				});
				// The title is applied only when it is non-empty; otherwise the panel keeps
				// whatever title its constructor set.
				if (title != null && title.length() > 0)
				{
					panel.setTitle(title);
					panel.setPanelTitle(((BasePanel) panel).buildTitle());
				}
			}
			else
			{

				// if Title is empty or null take ID as Title
				String title2 = title;

				// For example, identifier 4 with an empty title creates the panel titled 4.
				if ((title2 == null) || (title2.length() == 0))
				{
					title2 = identifier;
				}

				// This call creates the BasePanel with the identifier and the title
				Object[] initArgs = { identifier, title2 };
				panel = (BasePanel) c.newInstance(initArgs);
			}
		}
		catch (Exception e)
		{
			// Any failure while building the panel gives an ErrorPanel carrying the same
			// identifier, so the layout still gets a component; null comes back only if that also
			// fails.
			logger.log(1, e);
			try
			{
				panel = new ErrorPanel(identifier);
			}
			catch (Exception e1)
			{
				logger.log(1, e1);
				return null;
			}
		}
		return panel;
	}

	/**
	 * Diese Methode liefert das Templatekonfig fuer das uebergebene panel.
	 * @param panel
	 * @return
	 */
	@Override
	public Element getTemplateConfig(IBasePanel panel)
	{
		// Looks first at the loaded template panel for this class, then at the default
		// configuration element under the default templates key.
		Element config;
		try
		{
			String className = ((BasePanel) panel).getCleanClassName();
			String origionalKey = "configuration.templates.default" + className;
			// Serialises the loaded template panel into a fresh document, or returns null when no
			// template for that class is loaded.
			config = getPanelTemplateConfig(className);

			// Wenn nicht gefunden, die Konfig von original Key holen
			if (config == null)
			{
				config = OSGiServices.get(IConfigurationService.class).getElementWithAttribute(
						origionalKey, BASEPANEL_ID, "default");
			}
		}
		catch (Exception e)
		{
			// On any failure the panel's own configuration key is searched for an element whose ID
			// is Default, with a capital D.
			String configKey = ((BasePanel) panel).getConfigurationKey();
			config = OSGiServices.get(IConfigurationService.class).getElementWithAttribute(
					configKey, BASEPANEL_ID, "Default");
		}
		return config;
	}

	/**
	 * Loads one panel and prints it into a tile
	 */
	@Override
	public void createAndShowPanel(Element panelNode)
	{
		// A node marked delete, or an invisible volatile panel, gives null and nothing is shown.
		IBasePanel panel = loadPanel(panelNode);
		if (panel == null)
			return;

		// A template node gets the current template configuration loaded on top of what loadPanel
		// already did.
		if (isTemplateNode(panelNode))
		{
			Element config = getTemplateConfig(panel);
			panel.load(config);
		}
		if (panel != null)
		{
			// The title is made unique against the other panels before the panel is registered.
			String title = getValidNameFromBase(panel.getTitle(), null);
			panel.setTitle(title);
			panel.setPanelTitle(title);
		}
		// The panel is registered here as well; addConfigurationChangedListener and registerPanel
		// both skip duplicates, so repeating them is harmless.
		addConfigurationChangedListener(panel);
		registerPanel(panel);
		panel.configChanged(new ConfigurationChangedEvent(this));
		// Wraps the panel in a tile and shows it in a frame, passing -1, -1 as the coordinates.
		TileManager.showInFrame(-1, -1, TileFactory.getInstance().getTile(panel.getComponent()));
	}

	@Override
	public synchronized void load()
	{
		// Forces normal mode, so existing panels with matching IDs are unregistered and rebuilt.
		loadMode = MODE_NORMAL;
		Element invisiblePanelsNode = OSGiServices.get(IUserConfiguration.class).getInvisiblePanels();
		restoreLayout(OSGiServices.get(IUserConfiguration.class).getPanelConfiguration(),
				invisiblePanelsNode,
				OSGiServices.get(IUserConfiguration.class).getPanelLastFocus());
		// The emergency layout is added after the normal layout, not in its place.
		if (emergenctyRestore)
			loadEmergencyConfiguration();
	}

	@Override
	public synchronized void setRestore(boolean restoreLayout)
	{

		this.emergenctyRestore = restoreLayout;

	}

	/**
	 * Checks if a Tile struct configuration is available
	 * @return true if no Tile struct configuration is available
	 */
	@Override
	public boolean isNoTileStructAvailable()
	{
		// Counts every child node, text nodes included, so only a completely empty element reports
		// true.
		Element panelStruct = OSGiServices.get(IUserConfiguration.class).getPanelConfiguration();
		NodeList rootNodes = panelStruct.getChildNodes();
		return rootNodes.getLength() == 0;
	}

	/**
	 * The empty tile structure has to exist before the panels are placed in their own roots.
	 */
	public void loadEmergencyConfiguration()
	{
		// tile struct anlegn
		loadEmptyStructRoots();
		// panel laden
		loadEmergencyPanels();
	}

	private void loadEmptyStructRoots()
	{
		Element emptyStructElement = OSGiServices.get(IConfigurationService.class).getElement(EMPTY_STRUCT_CONFIG_KEY);
		// Uses the first TILESTRUCT element below the configured empty structure.
		Element tileStrucktElement = (Element) emptyStructElement.getElementsByTagName("TILESTRUCT").item(0);
		TileFactory.getInstance().getTileRootManager().loadRoots(tileStrucktElement);
	}

	/**
	 * Recreates every configured watchlist table and chart panel from the saved table
	 * configuration.
	 */
	private void loadEmergencyPanels()
	{
		loadTablePanels("WatchlistTable", "com.brataza.brokerage.startrader.gui.tables.WatchlistTable");
		loadTablePanels("IChartPanel", "com.brataza.brokerage.startrader.gui.panels.chart.IChartPanel");
	}

	private void loadTablePanels(String tagName, String className)
	{
		// Resolves the class through ClassResolver, so loadOrCreatePanel gets the class name that
		// the resolver chooses.
		String tableClassName = ClassResolver.getClass(className).getName();
		Element tableElement = OSGiServices.get(IUserConfiguration.class).getElement(TABLES_CONFIG_KEY);
		if (tableElement == null)
			return;
		Element tableConfig;

		NodeList configTableElementList = tableElement.getElementsByTagName(tagName);
		int configTableCnt = configTableElementList.getLength();

		for (int i = 0; i < configTableCnt; i++)
		{
			Node tableNode = configTableElementList.item(i);
			// Only element nodes are turned into panels.
			if (!(tableNode instanceof Element))
			{
				continue;
			}
			tableConfig = (Element) tableNode;

			IBasePanel table = createTablePanel(tableConfig, tableClassName);
			// Each table gets its initial size and a root of its own before it is shown.
			table.setSize(table.getInitialSize());
			placeTileRoot(table);
		}
	}

	/**
	 * Tables are loaded as visible and non-template, keeping their configured ID and title.
	 */
	private IBasePanel createTablePanel(Element tableNode, String className)
	{
		String panelIdentifier = tableNode.getAttribute(BASEPANEL_ID);
		String panelTitle = tableNode.getAttribute(TITLE_TAG);

		IBasePanel table = loadOrCreatePanel(true, false, panelIdentifier, className, panelTitle);

		return table;
	}

	/**
	 * Sizes the panel's root to the tile's initial size and puts it at 50, 50.
	 */
	private void placeTileRoot(IBasePanel table)
	{
		Tile mainTile = TileFactory.getInstance().getTile(table.getComponent());
		TileRoot tileroot = TileFactory.getInstance().getTileRoot(mainTile);
		tileroot.setSize(mainTile.getInitialSize());
		tileroot.setLocation(50, 50);
	}

	@Override
	public IBasePanel getOrderEntryPanel()
	{
		return getPanelByClassName("com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel");
	}

	public IBasePanel getTradingLinePanel()
	{
		return getPanelByClassName("com.brataza.brokerage.startrader.gui.panels.TradingLinePanel");
	}

	/**
	 * Duration type 1 marks a volatile panel; restore keeps these on screen even if the new layout
	 * leaves them out.
	 */
	public Collection<BasePanel> getVolatilePanels()
	{
		LinkedList<BasePanel> volatilePanels = new LinkedList<BasePanel>();
		for (BasePanel panel : vPanels)
		{
			if (panel.getDurationType() == 1)
			{
				volatilePanels.add(panel);
			}
		}
		return volatilePanels;
	}

	/**
	 * For each configured BASEPANEL it picks a registered panel to stand in for the class name
	 * plus ID key, which getPanel and loadOrCreatePanel return later on.
	 */
	private void collectReusablePanels(Element panelsElement)
	{
		String type;
		String id;
		String className;
		String title;
		String panelUniqueId;
		IBasePanel panel;
		// Old entries are dropped, so only panels named in this configuration can be reused.
		panelsToReuse.clear();
		Element panelElement;
		// Sucht fuer jedes konfigurierte Panel ein bereits registriertes Panel,
		// das wiederverwendet werden kann.
		NodeList panelsConfigs = panelsElement.getElementsByTagName(BASEPANEL);
		for (int i = 0; i < panelsConfigs.getLength(); i++)
		{
			panelElement = (Element) panelsConfigs.item(i);
			id = panelElement.getAttribute(BASEPANEL_ID);
			type = panelElement.getAttribute(TYPE_TAG);
			title = panelElement.getAttribute(TITLE_TAG);
			// An unmapped short type falls back to the CLASS attribute.
			className = getPanelClass(type);
			if (className == null)
				className = panelElement.getAttribute(CLASS_TAG);
			panelUniqueId = className + "[" + id + "]";
			// restore calls this before switching to MODE_RESTORE, so this lookup does the plain
			// class and identifier search.
			panel = getPanel(className, id);
			// A volatile panel whose title differs from the configured one is not taken; another
			// panel of the class with that title is searched instead.
			if ((panel != null) && (panel.getDurationType() == 1) && (title != null)
					&& (!title.equals(panel.getTitle())))
			{
				registerReusablePanel(className, title, panelUniqueId);
			}
			else if (panel == null)
			{
				// With no panel for this ID, any unclaimed panel of the class with the same title
				// may be reused.
				registerReusablePanel(className, title, panelUniqueId);
			}
			else
			{
				panelsToReuse.put(panelUniqueId, panel);
			}
		}
	}

	/**
	 * Claims the first registered panel of the class whose title matches and that has not yet been
	 * claimed for another ID.
	 */
	private void registerReusablePanel(String className, String title, String panelUniqueId)
	{
		try
		{
			className = ClassResolver.getMostSpecificClassNameIfNecessary(className);
			Class<?> panelClass = Class.forName(className);
			for (BasePanel panelsTmp : vPanels)
			{
				if (panelClass.isAssignableFrom(panelsTmp.getClass()))
				{
					// Since && binds tighter than ||, a null title accepts the first panel of the
					// class even if it is already claimed; otherwise both the title match and the
					// not-yet-claimed check apply.
					if ((title == null) || ((title != null) && (title.equals(panelsTmp.getTitle())))
							&& (!panelsToReuse.containsValue(panelsTmp)))
					{
						panelsToReuse.put(panelUniqueId, panelsTmp);
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reapplies a layout while keeping existing panels: reusable panels are collected, the layout
	 * is loaded in restore mode, volatile panels the layout left out are shown again, and normal
	 * mode is set back.
	 */
	@Override
	public synchronized void restore(Element panels, Element invisiblePanelsNode, String lastFocus)
	{
		collectReusablePanels(panels);

		loadMode = MODE_RESTORE;

		// Collected before the layout changes, since the new layout can detach these panels from
		// their tiles.
		Collection<BasePanel> volatilePanels = getVolatilePanels();

		for (BasePanel volatilePanel : volatilePanels)
		{
			Tile panelTile = volatilePanel.getTile();
			if (panelTile != null)
			{
				// set actual Location
				Point location = getLocationOnScreen(panelTile);
				// Remembers where the tile sits so that the panel can be reopened at the same
				// place.
				volatilePanel.setLocation(location);
			}
		}

		restoreLayout(panels, invisiblePanelsNode, lastFocus);

		// A volatile panel whose root is still managed after the reload kept its place and is left
		// alone.
		for (BasePanel volatilePanel : volatilePanels)
		{
			Tile panelTile = volatilePanel.getTile();
			if (panelTile != null)
			{
				TileRoot panelTileRoot = panelTile.getTileRoot();
				if (TileFactory.getInstance().getTileRootManager().containsRoot(panelTileRoot))
					continue;

				int x = volatilePanel.getX();
				int y = volatilePanel.getY();
				Tile tile = volatilePanel.getTile();
				// Without a tile, a new one is made and shown at -1, -1.
				if (tile == null)
				{
					// no tile left for this panel, so a new one is made up
					x = -1;
					y = -1;
					tile = TileFactory.getInstance().getTile(volatilePanel);
				}
				// Shows the panel again at the position remembered before the layout reload.
				TileManager.showInFrame(x, y, tile, true);
			}
		}

		updateTiles();
		removeNotAllowedPanels();

		// Back to normal mode so that later lookups and loads stop returning reused panels.
		loadMode = MODE_NORMAL;
	}

	/**
	 * Unlike restore, this discards every current panel and builds all panels again from the
	 * imported configuration.
	 */
	@Override
	public synchronized void importConfiguration(Element panels, Element invisiblePanels, String lastFocussedPanel)
	{
		// alle alte Panels wiedr entfernen.
		for (BasePanel panel : new ArrayList<BasePanel>(vPanels))
		{
			// Iterates over a copy because unregisterPanel removes from vPanels; each panel is
			// first taken out of its tile and hidden.
			removePanel(panel);
			unregisterPanel(panel);
		}
		// Tiles emptied by the removals are dropped before the new structure is loaded.
		TileFactory.getInstance().getTileRootManager().removeEmptyTiles();
		// Nun konfigurieren.

		restoreLayout(panels, invisiblePanels, lastFocussedPanel);

		updateTiles();
		removeNotAllowedPanels();
	}

	/**
	 * Adds up getLocation of the component and every ancestor; for example, a tile at 10,20 inside
	 * a root at 100,50 gives 110,70.
	 */
	public static Point getLocationOnScreen(Component component)
	{
		Point point = new Point(0, 0);

		Component current = component;
		while (current != null)
		{
			Point location = current.getLocation();
			point.x += location.x;
			point.y += location.y;
			current = current.getParent();
		}
		return point;
	}

	// Laedt die unsichtbaren Panels und die Tile-Struktur und aktiviert das zuletzt fokussierte Panel.
	private synchronized void restoreLayout(Element panels, Element invisiblePanelsNode, String lastFocus)
	{

		// Hidden panels are loaded and registered before the tile roots, so tiles that name the
		// same panels can find them.
		if (invisiblePanelsNode != null)
		{
			loadPanelChildren(invisiblePanelsNode);
		}

		TileFactory.getInstance().getTileRootManager().loadRoots(panels);

		// A single configuration event reaches every registered panel after loading.
		updateAllPanels();

		// It could happen that panels stick in frames after restore
		for (int i = 0; i < vPanels.size(); i++)
		{
			Tile tile = (vPanels.get(i)).getTile();
			if (tile != null)
			{
				Container parent = tile.getParent();
				if (parent != null)
				{
					// A tile whose parent does not accept it is docked out at 0, 0 into a frame of
					// its own.
					if (!tile.isDockable(parent))
					{
						TileManager.dockOut(0, 0, tile);
					}
				}
			}
		}

		// lastFocus is a panel ID as stored by save, short type plus bracketed identifier.
		if (lastFocus != null)
		{
			IBasePanel p = getPanel(lastFocus);
			if (p != null)
			{
				activatePanel(p);
			}
		}

	}

	@Override
	public JPanel getMainPanel()
	{
		TileRoot root = TileFactory.getInstance().getTileRootManager().getMainRoot();
		// Without a main root an empty panel is returned, so callers always get a component.
		if (root == null)
		{
			return new JPanel();
		}
		return root;
	}

	@Override
	public void showSubFrames()
	{
		TileFactory.getInstance().getTileRootManager().showFrames();
	}

	@Override
	public void updateTiles()
	{
		TileFactory.getInstance().getTileRootManager().updateTiles();
	}

	public void updateAllPanels()
	{
		// The event goes to every registered listener, including panels added by
		// loadOrCreatePanel.
		if (configChangedListeners != null)
		{
			// One Event ist fuer alle Panels erstmal genuegend.
			fireConfigChanged(new ConfigurationChangedEvent(this));
		}
	}

	/**
	 * Removes a <code>ConfigurationChangedListener</code>.
	 * 
	 * @param cl the listener to remove
	 * @see #addConfigurationChangedListener
	 */
	public void removeConfigurationChangedListener(ConfigurationChangedListener cl)
	{
		// Locks on the listener vector, the same lock the add and fire methods use.
		synchronized (this.configChangedListeners)
		{
			configChangedListeners.removeElement(cl);
		} // end synchronized
	}

	/**
	 * Adds a <code>ConfigurationChangedListener</code>.
	 * 
	 * @param cl the listener to add
	 * @see #removeConfigurationChangedListener
	 */
	@Override
	public void addConfigurationChangedListener(ConfigurationChangedListener cl)
	{
		synchronized (this.configChangedListeners)
		{
			// Duplicates are ignored, so a panel gets each configuration event only once.
			if (!configChangedListeners.contains(cl))
			{
				configChangedListeners.addElement(cl);
			}
		} // end synchronized
	}

	/**
	 * Fires a <code>ConfifgurationChangedEvent</code> to all
	 * <code>ConfifgurationChangedListener</code>.
	 * 
	 * @param ev the <code>ConfigurationChangedEvent</code>
	 * @see #addConfigurationChangedListener
	 * @see #removeConfigurationChangedListener
	 */
	protected void fireConfigChanged(ConfigurationChangedEvent ev)
	{
		Vector<ConfigurationChangedListener> l;
		int size;
		// Listeners run while the lock is held, so a listener that adds or removes listeners from
		// another thread has to wait until the loop ends.
		synchronized (this.configChangedListeners)
		{
			l = configChangedListeners;
			size = l.size();
			for (int i = 0; i < size; i++)
			{
				l.elementAt(i).configChanged(ev);
			}
		} // end synchronized
	}

	/**
	 * Handles the events warned by listeners.
	 * 
	 * @param ev the <code>ConfigurationChangedEvent</code>
	 */
	@Override
	public void configChanged(ConfigurationChangedEvent ev)
	{
		// Any change in user configuration is passed on to all panels as one event.
		updateAllPanels();
	}

	public void removeNotAllowedPanels()
	{
		// nicht erlaubte Panels werden aus ihren Tiles entfernt

		Enumeration panels = getPanels();
		// Disallowed panels stay registered and are only removed from their tiles and hidden.
		while (panels.hasMoreElements())
		{
			BasePanel panel = (BasePanel) panels.nextElement();
			if (!panel.isAllowed())
			{
				removePanel(panel);
			}
		}
		// Tiles left without a panel are dropped after the loop.
		TileFactory.getInstance().getTileRootManager().removeEmptyTiles();
	}

	public void removePanel(final IBasePanel p)
	{
		// Only a direct Tile parent is detached; other parents are left as they are.
		if (p.getComponent().getParent() instanceof Tile)
		{
			((Tile) p.getComponent().getParent()).removeAndValidate();
		}

		p.setPanelVisibility(false);
	}

	@Override
	public void setPanelVisibility(IBasePanel panel, boolean visible)
	{
		// Only acts on a real change, so showing a visible panel neither adds a tile nor moves it.
		if (panel.isPanelVisible() != visible)
		{
			panel.setPanelVisibility(visible);
			if (visible)
			{
				// A positive current size becomes the preferred size, so the new tile opens at the
				// panel's old size; a zero size is not copied.
				Dimension size = panel.getSize();
				if (size.getWidth() > 0 && size.getHeight() > 0)
					panel.setPreferredSize(panel.getSize());
				TileManager.showInFrame(-1, -1, TileFactory.getInstance().getTile(panel.getComponent()));
			}
			else
			{
				// removePanel sets visibility to false again, after detaching the panel from its
				// tile.
				removePanel(panel);
			}
		}
	}

	/**
	 * Sets the active dialog.
	 * 
	 * @param activeDialog
	 * @returns the previous dialog
	 */
	public Window setActiveDialog(Window activeDialog)
	{
		// The previous dialog is returned so that the caller can put it back later.
		Window oldDialog = this.activeDialog;
		this.activeDialog = activeDialog;
		return oldDialog;
	}

	public Window getActiveDialog()
	{
		return this.activeDialog;
	}

	/**
	 * Returns false and raises the dialog instead while a different dialog is active and visible;
	 * otherwise the window may be activated.
	 */
	public boolean activateWindow(Window window)
	{
		if (activeDialog != null && activeDialog != window)
		{
			if (activeDialog.isVisible())
			{
				toFront(activeDialog);
				return false;
			}
		}
		return true;
	}

	/**
	 * save the given tiles, panels and settings.
	 * @return a node that contains all info about restoring the layout.
	 */
	public Object save(TileRoot[] tileroots)
	{
		// The data is written into the shared user configuration document, which is also returned.
		Document document = OSGiServices.get(IUserConfiguration.class).getDocument();
		Element restoreInfos = OSGiServices.get(IUserConfiguration.class).generateName("configuration.panels.TILESTRUCT");

		// Clears the old structure, then stores the root count in NUM and one node per root in
		// array order.
		XmlBaseConfig.clearContent(restoreInfos);
		restoreInfos.setAttribute("NUM", String.valueOf(tileroots.length));
		for (int i = 0; i < tileroots.length; i++)
		{
			restoreInfos.appendChild(createRootNode(tileroots[i], document));
		}
		return document;
	}

	/**
	 * Only the first BasePanel child of the tile is saved, together with the header visibility
	 * flag.
	 */
	protected Element createTileNode(Tile tile, Document document)
	{
		Element tileNode = document.createElement("TILE");
		tileNode.setAttribute("HEADER_VISIBLE", String.valueOf(tile.isHeaderVisible()));
		int compCount = tile.getComponentCount();
		for (int i = 0; i < compCount; i++)
		{
			Component component = tile.getComponent(i);
			if (component instanceof BasePanel)
			{
				tileNode.appendChild(savePanel((BasePanel) component, document));
				break;
			}
		}
		return tileNode;
	}

	@Override
	protected Element createRootNode(TileRoot root, Document document)
	{
		Element rootNode = super.createRootNode(root, document);
		// The cast requires every root to be a StartraderTileRoot.
		rootNode.setAttribute(ISPINNED, String.valueOf(((StartraderTileRoot) root).isPinned()));
		return rootNode;
	}

	protected Tile loadTile(Element tileNode)
	{
		// Skips text and other non-element nodes to reach the saved panel element.
		Node node = tileNode.getFirstChild();
		while (node != null && !(node instanceof Element))
			node = node.getNextSibling();
		String headerVisible = tileNode.getAttribute("HEADER_VISIBLE");
		Tile tile = null;
		// A missing HEADER_VISIBLE gives the factory's default tile; otherwise the flag is parsed
		// as a boolean.
		if (headerVisible == null || "".equals(headerVisible))
		{
			tile = TileFactory.getInstance().getTile();
		}
		else
		{
			tile = TileFactory.getInstance().getTile(Boolean.valueOf(headerVisible).booleanValue());
		}
		if (node != null)
		{

			// A node that yields no panel, for example one marked delete, leaves the tile empty.
			IBasePanel panel = loadPanel((Element) node);
			if (panel != null)
			{
				tile.setMainComponent(panel.getComponent());
				((BasePanel) panel).configureHeader(tile);
			}
		}
		// Called whether or not a panel was set.
		tile.loadingDone();
		return tile;
	}

	@Override
	public TileRoot loadRoot(Element tileRootNode)
	{
		TileRoot root = super.loadRoot(tileRootNode);

		// The pinned flag is read only when Desk reports that always-on-top is supported;
		// otherwise the root keeps its default.
		if (Desk.isAlwaysOnTopSupported())
		{
			String isPinned = tileRootNode.getAttribute(ISPINNED);
			StartraderTileRoot srRoot = (StartraderTileRoot) root;
			if (isPinned != null && !"".equals(isPinned))
			{
				srRoot.setPinned(Boolean.valueOf(isPinned).booleanValue());
			}
		}
		return root;

	}

	/**
	 * Laedt oder erzeugt das im XML Knoten beschriebene Panel. Knoten mit der Aktion "delete" werden uebersprungen.
	 * @param node Den XML Knoten
	 * @return
	 */
	public IBasePanel loadPanel(Element node)
	{
		// Nodes marked delete give null without creating or registering anything.
		String configActionCommand = node.getAttribute("config_action");
		if (configActionCommand != null && configActionCommand.equals("delete"))
		{
			return null;
		}
		// Example: VISIBLE set to true gives a visible panel, and any other value or no value
		// gives a hidden one.
		boolean isVisible = Boolean.valueOf(node.getAttribute(VISIBLE_TAG));

		// Boolean der ausdrueckt das das Panel ein templatePanel ist.
		boolean isTemplate = isTemplateNode(node);
		String identifier = node.getAttribute(BASEPANEL_ID);

		String type = node.getAttribute(TYPE_TAG);
		// TYPE is resolved through the short name mapping first, then CLASS is used when that
		// gives null.
		String className = getPanelClass(type);

		if (className == null)
			className = node.getAttribute(CLASS_TAG);

		String title = node.getAttribute(TITLE_TAG);
		IBasePanel panel = loadOrCreatePanel(isVisible, isTemplate, identifier, className, title);
		return panel;
	}

	/**
	 * True only for a TEMPLATE attribute equal to true, ignoring case.
	 */
	public static boolean isTemplateNode(Element node)
	{
		return Boolean.valueOf(node.getAttribute(TEMPLATE_TAG));
	}

	/**
	 * Returns the panel for the given class and ID, reusing it in restore mode and rebuilding it
	 * in normal mode, and leaves it registered and listening.
	 */
	private IBasePanel loadOrCreatePanel(boolean isVisible, boolean isTemplate, String identifier, String className,
			String title)
	{
		// Beim Restore werden bereits vorhandene Panels wiederverwendet.
		className = ClassResolver.getMostSpecificClassNameIfNecessary(className);
		// Templates always get a new instance, since their identifier is cleared and would not
		// match later.
		IBasePanel panel = null;
		if (!(isTemplate))
		{
			panel = getPanel(className, identifier);
			if (panel != null)
			{
				// A reused panel only gets its visibility set; it is not loaded or registered
				// again.
				if (loadMode == MODE_RESTORE)
				{
					panel.setPanelVisibility(isVisible);
					return panel;
				}
				else
					unregisterPanel(panel);
			}
		}
		// In normal mode the old panel is already unregistered at this point, so the new one takes
		// its place.
		panel = createBasePanel(className, identifier, title);
		if (panel != null)
		{

			// An invisible volatile panel is dropped here without being registered, and null goes
			// back.
			if (!isVisible && panel.getDurationType() == 1)
			{
				logger.log(2, "Loading invisible volatile panel [" + className + ", " + identifier + ", " + title
						+ "] was rejected!");
				return null;
			}

			try
			{
				// The panel loads its own saved settings by identifier before it is registered.
				panel.load(identifier);
				if (isTemplate)
				{
					panel.setIdentifier(null);
				}
				addConfigurationChangedListener(panel);
				registerPanel(panel);
			}
			catch (Exception e)
			{
				logger.log(1, e);
				try
				{
					// A failed load is replaced by a registered ErrorPanel with the same
					// identifier.
					panel = new ErrorPanel(identifier);
					addConfigurationChangedListener(panel);
					registerPanel(panel);
				}
				catch (Exception innerException)
				{
					logger.log(1, innerException);
					return null;
				}

			}
			// Visibility is set last, once the panel is loaded and registered.
			panel.setPanelVisibility(isVisible);
		}
		return panel;
	}

	private void loadPanelChildren(Element invisiblePanelsNode)
	{
		try
		{
			// Only direct element children count; each one goes through loadPanel, which registers
			// the panel itself.
			NodeList invisiblePanelsElementsList = invisiblePanelsNode.getChildNodes();
			int count = invisiblePanelsElementsList.getLength();
			for (int n = 0; n < count; n++)
			{
				Node panelElement = invisiblePanelsElementsList.item(n);
				if (!(panelElement instanceof Element))
					continue;

				IBasePanel p = loadPanel((Element) panelElement);
			}
		}
		catch (Exception e)
		{
			logger.log(1, e);
		}
	}

	/**
	 * Replaces the content of the configuration element under keyString with one BASEPANEL node
	 * per panel, in collection order.
	 */
	public void savePanels(Collection<BasePanel> panels, String keyString)
	{
		Document document = OSGiServices.get(IUserConfiguration.class).getDocument();

		Element invisiblePanelsElement = OSGiServices.get(IUserConfiguration.class).generateName(keyString);

		XmlBaseConfig.clearContent(invisiblePanelsElement);

		for (BasePanel panel : panels)
		{
			invisiblePanelsElement.appendChild(savePanel(panel, document));
		}
	}

	@SuppressWarnings("boxing")
	protected Element savePanel(BasePanel panel, Document document)
	{
		// The panel saves its own settings first, since savePanel writes only the TYPE, VISIBLE,
		// ID and TITLE attributes.
		panel.save();
		Element panelNode = document.createElement(BASEPANEL);
		String panelType = panel.getClass().getName();
		panelNode.setAttribute(TYPE_TAG, getPanelType(panelType));
		panelNode.setAttribute(VISIBLE_TAG, new Boolean(panel.isPanelVisible()).toString());
		panelNode.setAttribute(BASEPANEL_ID, panel.getIdentifier());
		// The title is written only for panels whose name can be changed, and is empty otherwise.
		panelNode.setAttribute(TITLE_TAG,
				panel.isPossibleChangeName() ? panel.getInvisibleTitle() : "");
		return panelNode;
	}

	@Override
	public void addPanelStateListener(IPanelStateListener listener)
	{
		panelStateListener.add(listener);
	}

	public void removePanelStateListener(IPanelStateListener listener)
	{
		panelStateListener.remove(listener);
	}

	@Override
	public void addPanelMgrListener(IPanelManagerListener listener)
	{
		panelMgrListener.add(listener);
	}

	@Override
	public void removePanelMgrListener(IPanelManagerListener listener)
	{
		panelMgrListener.remove(listener);
	}

	protected void firePanelRegistration(IBasePanel panel, boolean reg)
	{
		Iterator<IPanelManagerListener> iter = panelMgrListener.iterator();
		while (iter.hasNext())
		{
			// Exactly one listener method is called per listener, chosen by reg.
			if (reg)
				iter.next().panelRegistered(panel);
			else
				iter.next().panelUnregistered(panel);
		}
	}

	protected void firePanelStateChanged(IBasePanel p, IBasePanel lastP)
	{
		// With no previous panel only the activation is announced.
		if (lastP != null)
		{
			Iterator<IPanelStateListener> iter = panelStateListener.iterator();
			while (iter.hasNext())
			{
				iter.next().panelDeactivated(lastP);
			}
		}

		if (p != null)
		{
			Iterator<IPanelStateListener> iter = panelStateListener.iterator();
			while (iter.hasNext())
			{
				iter.next().panelActivated(p);
			}
		}
	}

	/**
	 * Builds a hidden template panel from a template node whose element name is the short panel
	 * type.
	 */
	protected IBasePanel loadTemplatePanel(Element node)
	{
		String identifier = node.getAttribute(BASEPANEL_ID);
		// The TITLE attribute goes through GlobalXmlParameter before it is used as the title.
		String title = GlobalXmlParameter.getValue(node.getAttribute(TITLE_TAG));
		String className = getPanelClass(node.getNodeName());

		IBasePanel panel;

		panel = createBasePanel(ClassResolver.getMostSpecificClassNameIfNecessary(className), identifier, title);

		if (panel != null)
		{
			try
			{
				((BasePanel) panel).setTemplatePanel(true);
				// Loads the template's settings straight from the node rather than by identifier.
				panel.load(node);
			}
			catch (Exception e)
			{
				logger.log(1, e);
				try
				{
					panel = new ErrorPanel(identifier);
				}
				catch (Exception innerException)
				{
					logger.log(1, innerException);
					return null;
				}

			}
			// Template panels stay hidden; they are never registered and only provide
			// configuration.
			panel.setPanelVisibility(false);
		}
		return panel;
	}

	@Override
	public void loadPanelsTemplates()
	{
		// Only the first call goes on; the flag is set before loading, so a failed load is not
		// tried again.
		synchronized (templatesLock)
		{
			if (panelTemplatesLoaded)
				return;
			panelTemplatesLoaded = true;
		}
		// Liest die Template-Ressourcen der Basistypen der Panels ein
		Element panelsTemplatesConfig = OSGiServices.get(IConfigurationService.class).getElement("configuration.templates.default");
		try
		{

			// Each element child of the default templates element describes one panel type.
			if (panelsTemplatesConfig != null)
			{
				NodeList panelsNode = panelsTemplatesConfig.getChildNodes();
				int nc = panelsNode.getLength();

				for (int i = 0; i < nc; i++)
				{
					Node tmp = panelsNode.item(i);
					if (!(tmp instanceof Element))
					{
						continue;
					}
					Element panelTemplate = (Element) tmp;
					// Eine Benutzerkonfiguration des Templates hat Vorrang vor der Standardkonfiguration.
					Element userTemplate = OSGiServices.get(IUserConfiguration.class).getElementWithAttribute(
							"configuration.templates.default." + panelTemplate.getNodeName(),
							BASEPANEL_ID,
							"default");
					// A user template with ID default under the matching key takes priority over
					// the shipped default.
					BasePanel p = (BasePanel) loadTemplatePanel(userTemplate != null ? userTemplate : panelTemplate);
					// Keyed by clean class name, the key getTemplateConfig and
					// getPanelTemplateConfig use.
					panelsTemplatesConfiguration.put(p.getCleanClassName(), p);
				}

			}
		}
		catch (Exception e)
		{
			logger.log(1, e);
		}
	}

	@Override
	public HashMap<String, ? extends IBasePanel> getPanelsTemplatesConfiguration()
	{
		return panelsTemplatesConfiguration;
	}

	/**
	 * Each call builds a new document with a root element and writes the template's configuration
	 * under default, so callers never share nodes.
	 */
	public Element getPanelTemplateConfig(String baseClassName)
	{
		Element panelTemplateConfig = null;
		BasePanel panel = panelsTemplatesConfiguration.get(baseClassName);
		if (panel != null)
		{
			Document doc = DomHelper.createDocument("root");
			panelTemplateConfig = doc.getDocumentElement();
			panel.writeConfiguration(doc, panelTemplateConfig, "default");
		}

		return panelTemplateConfig;
	}

	/**
	 * Saves the actual configuration from all default Panels (templates) in preferences
	 */
	private void saveTemplateConfigs()
	{
		// Failures are logged per template, so one bad template does not stop the others from
		// being saved.
		Document doc = OSGiServices.get(IUserConfiguration.class).getDocument();

		for (Iterator iterator = panelsTemplatesConfiguration.values().iterator(); iterator.hasNext();)
		{
			try
			{
				BasePanel panel = (BasePanel) iterator.next();
				String key = panel.getTemplateConfigurationKey();
				Element configElement = OSGiServices.get(IUserConfiguration.class).generateNameWithAttribute(key, BASEPANEL_ID,
						"default");

				// Content and attributes are cleared so that the element holds only what the
				// template writes now.
				XmlBaseConfig.clearContent(configElement);
				XmlBaseConfig.clearAttributes(configElement);
				panel.writeConfiguration(doc, configElement, "default");
			}
			catch (Exception e)
			{
				logger.log(1, e);
			}

		}
	}

	/**
	 * Finds a title no other panel uses, counting up from [1]; the panel itself may keep its
	 * current title.
	 */
	@Override
	public String getValidNameFromBase(String base, IBasePanel panel)
	{
		int cnt = 1;
		// Turns a null base into the text null rather than failing.
		base = base + "";
		// Hier wird ein valider Name gesucht, wenn der Basename einen [1] typ index enthaelt,
		// wird der zuerst entfernt, bevor ein panelname generiert wird.
		try
		{
			String compareTitle = base;
			int openIndex = compareTitle.lastIndexOf('[');
			int closeIndex = compareTitle.lastIndexOf(']');
			// Example: Chart[2] has brackets at 5 and 7, parses 2, and reduces the base to Chart;
			// Chart[x] fails to parse and keeps the full text as base.
			if (openIndex > 0 && closeIndex > 0)
			{
				// translate this string to a number;
				int v = Integer.parseInt(compareTitle.substring(openIndex + 1, closeIndex));
				compareTitle = compareTitle.substring(0, openIndex);
			}
			base = compareTitle;
		}
		catch (Exception e)
		{
		}

		String suggestion = base;
		// With Chart taken by another panel this tries Chart[1], Chart[2] and so on and returns
		// the first free one, or the one the given panel already uses.
		while (doesPanelNameExist(suggestion) && (getPanelByName(suggestion) != panel))
		{
			suggestion = base + "[" + String.valueOf(cnt) + "]";
			cnt++;
		}
		return suggestion;
	}

	@Override
	public void setAllCursor(Cursor cursor)
	{
		Enumeration panels = getPanels();
		while (panels.hasMoreElements())
		{
			// Every registered panel must be a JPanel for this cast, and the active dialog gets
			// the same cursor.
			JPanel p = (JPanel) panels.nextElement();
			p.setCursor(cursor);
		}
		Window wnd = getActiveDialog();
		if (wnd != null)
			wnd.setCursor(cursor);
	}

	/**
	 * Same result as getValidNameFromBase.
	 */
	public String getAValidNameFromBase(String base, IBasePanel panel)
	{

		return getValidNameFromBase(base, panel);
	}

	private void loadNameMapping()
	{
		Element nameMappingConfig = OSGiServices.get(IConfigurationService.class).getElement(PANELS_NAME_MAPPING);
		if (nameMappingConfig != null)
		{
			NodeList typeToNameMapping = nameMappingConfig.getChildNodes();
			int nc = typeToNameMapping.getLength();
			for (int i = 0; i < nc; i++)
			{
				if (typeToNameMapping.item(i) instanceof Element)
					try
					{
						String attributeKurzName;
						String attributeKlassenName;
						Element element = (Element) typeToNameMapping.item(i);

						attributeKurzName = element.getAttribute(TYPE_TAG);
						attributeKlassenName = element.getAttribute(CLASS_TAG);
						// A later element with the same TYPE replaces an earlier one.
						nameMappingHashmap.put(attributeKurzName, attributeKlassenName);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
			}
		}
	}

	/**
	 * A value without a dot is a short type: Chart[2] becomes the mapped class for Chart followed
	 * by [2]; a value containing a dot is returned as it is, and a null value throws.
	 */
	public String getPanelClass(String panelType)
	{
		if (panelType.indexOf('.') == -1)
		{
			// nun muesste man das passende Mapping aus der Liste haben
			// Wenn im [] ein Typ angegeben ist
			String betweenBrakets = null;
			// The bracket part is split off so that only the short name is looked up.
			if (panelType.indexOf('[') != -1)
			{
				betweenBrakets = panelType.substring(panelType.indexOf('['));
				panelType = panelType.substring(0, panelType.indexOf('['));
			}
			String tempKey = nameMappingHashmap.get(panelType);
			// An unmapped short type with brackets gives the text null followed by the bracket
			// part; without brackets it gives null.
			if (betweenBrakets != null)
			{
				tempKey = tempKey + betweenBrakets;
			}
			return tempKey;
		}
		else
		{
			return panelType;
		}
	}

	/**
	 * Reverses getPanelClass: strips the package, the country and modification suffix from
	 * ClassResolver, or else any bracket part, then appends the bracket part of the input again.
	 */
	public String getPanelType(String panelClass)
	{
		String key = null;
		// Example: a.b.ChartPanel[2] becomes ChartPanel[2] here, and when no country suffix is
		// found the cut at the bracket leaves ChartPanel.
		key = panelClass.substring(panelClass.lastIndexOf('.') + 1);
		int index = -1;
		// The combined country and modification suffix is tried first, then the country alone,
		// then the bracket.
		if (ClassResolver.getModification() != null)
			index = key.lastIndexOf(ClassResolver.getCountry() + ClassResolver.getModification());

		if (index == -1)
			index = key.lastIndexOf(ClassResolver.getCountry());

		if (index == -1)
			index = key.indexOf('[');

		if (index != -1)
		{
			key = key.substring(0, index);
		}

		// falls der Typ im [] steht reuassemblen
		String betweenBrackets = null;
		// The bracket part is taken from the full input, so ChartPanel becomes ChartPanel[2] again
		// in the example.
		if (panelClass.indexOf('[') != -1)
		{
			betweenBrakets: for (;;)
			{
				betweenBrackets = panelClass.substring(panelClass.indexOf('['));
				if (betweenBrackets != null)
				{
					key = key + betweenBrackets;
					break betweenBrakets;
				}
				break betweenBrakets;
			}
		}
		return key;
	}
}
