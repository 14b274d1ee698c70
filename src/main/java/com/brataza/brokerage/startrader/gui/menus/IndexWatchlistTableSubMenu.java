/*
 * Builds an index menu from the application.indexlist configuration element. buildMenu resets the
 * per-index configuration map and the static set of reserved names, then collectConfigurations
 * scans the tree for each element's configurations child, and addIndexEntries walks the same tree
 * again to add items: indexlistSubMenu elements become nested submenus, indexes without
 * configurations get one add-watchlist item, and indexes with configurations get a submenu with
 * one item per config. Every name used is recorded so isReservedForPredefined can report it. The
 * menu is enabled only when the push session configuration reports push authorization.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.businessmodel.Index;
import com.brataza.brokerage.startrader.gui.actions.AddIndexWatchlistTableAction;
import com.brataza.brokerage.startrader.gui.tables.sort.SortConfiguration;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.config.PushSessionConfiguration;
import com.brataza.service.bm.marketdata.push.IIndexManager;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IConfigurationService;
import com.extensions.gui.utils.GlobalXmlParameter;

import java.util.HashSet;
import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IndexWatchlistTableSubMenu extends SubMenu {
    public static final String CONFIGURATIONS_TAG = "configurations";
    public static final String CONFIG_TAG = "config";
    public static final String NAME_ATTRIBUTE = "Name";
    public static final String AUTOSORT_TAG = "autosort";
    /**
     * Static and shared by every instance: each buildMenu clears and refills it, so it holds the
     * names from the most recent build.
     */
    protected static HashSet predefinedIndexes = new HashSet();
    /**
     * Maps an element's Id attribute to its configurations child; created fresh in buildMenu, so
     * addIndexEntries depends on buildMenu having filled it.
     */
    private Hashtable configurationElements = null;

    public IndexWatchlistTableSubMenu() {
        setEnabled();
    }

    /**
     * Null, empty and any name recorded during the last buildMenu count as reserved, either a
     * plain index name or index name plus space plus config name.
     */
    public static boolean isReservedForPredefined(String name) {
        return name == null || name.length() == 0 || predefinedIndexes.contains(name);
    }

    public void buildMenu(JMenu menu) {
        Element element = OSGiServices.get(IConfigurationService.class).getBaseElement("application.indexlist");
        this.configurationElements = new Hashtable();
        // Clearing first stops names of indexes dropped from the configuration from staying
        // reserved.
        predefinedIndexes.clear();
        // Must run before addIndexEntries, which reads the configurations collected here.
        collectConfigurations(element);
        addIndexEntries(menu, element);
    }

    /**
     * Returns aMenu so a recursive call can fill a new nested SubMenu and add it to its parent in
     * one expression.
     */
    private JMenu addIndexEntries(JMenu aMenu, Element aParentElement) {
        NodeList lChilds = aParentElement.getChildNodes();
        int lCount = lChilds.getLength();
        for (int i = 0; i < lCount; i++) {
            Node lNode = lChilds.item(i);
            if ((lNode instanceof Element)) {
                Element lElement = (Element) lNode;
                if (lElement.getNodeName().equals("indexlistSubMenu")) {
                    String lName = lElement.getAttribute("Name");
                    aMenu.add(addIndexEntries(new SubMenu(lName), lElement));
                } else {
                    String lIndexId = lElement.getAttribute("Id");
                    if (lIndexId != null) {
                        Index lIndex = OSGiServices.get(IIndexManager.class).getIndexById(lIndexId);
                        // Indexes unknown to the index manager or not marked visible get no entry
                        // at all.
                        if ((lIndex != null) && (lIndex.isVisible())) {
                            if (isAllowedIndex(lIndex.getId())) {
                                Element lConfig = (Element) this.configurationElements.get(lIndex.getId());
                                // Without a configurations child the index gets a single item and
                                // its plain name is reserved.
                                if (lConfig == null) {
                                    aMenu.add(new AcceleratedMenuItem(new AddIndexWatchlistTableAction(lIndex)));
                                    predefinedIndexes.add(lIndex.getName());
                                } else {
                                    JMenu lSubMenu = new SubMenu(lIndex.getName(), null);

                                    NodeList lNodes = lConfig.getChildNodes();
                                    for (int k = 0; k < lNodes.getLength(); k++) {
                                        Node lConfigNode = lNodes.item(k);
                                        // Only config elements count; text nodes and other
                                        // children are skipped.
                                        if (((lConfigNode instanceof Element)) && ("config".equals(lConfigNode.getNodeName()))) {
                                            Element lConfigElement = (Element) lConfigNode;
                                            // The displayed item text is the Name attribute passed
                                            // through GlobalXmlParameter.getValue.
                                            String lConfigName = GlobalXmlParameter.getValue(lConfigElement.getAttribute("Name"));
                                            boolean lSortUp = false;
                                            SortConfiguration lSort = null;
                                            NodeList lSubNodes = lConfigElement.getChildNodes();
                                            // An autosort child sets the sort flag from its text
                                            // via Boolean.valueOf, so only a case-insensitive true
                                            // gives true; a Sorting child becomes a
                                            // SortConfiguration named after the config; if either
                                            // appears twice the last one wins.
                                            for (int l = 0; l < lSubNodes.getLength(); l++) {
                                                Node lSubNode = lSubNodes.item(l);
                                                String lSubNodeName = lSubNode.getNodeName();
                                                if ("autosort".equals(lSubNodeName)) {
                                                    Node lTextNode = lSubNode.getFirstChild();
                                                    String lValue = lTextNode.getNodeValue();
                                                    lSortUp = Boolean.valueOf(lValue).booleanValue();
                                                } else if ("Sorting".equals(lSubNodeName)) {
                                                    lSort = new SortConfiguration();
                                                    lSort.importXML((Element) lSubNode);
                                                    lSort.setName(lConfigName);
                                                }
                                            }

                                            AddIndexWatchlistTableAction lAddAction = new AddIndexWatchlistTableAction(lIndex, lSortUp, lSort);

                                            JMenuItem lConfigMenuItem = new AcceleratedMenuItem(lAddAction);
                                            lConfigMenuItem.setText(lConfigName);
                                            // For index name Alpha and config Volume the reserved
                                            // name is "Alpha Volume".
                                            predefinedIndexes.add(lIndex.getName() + " " + lConfigName);

                                            lSubMenu.add(lConfigMenuItem);
                                        }
                                    }

                                    aMenu.add(lSubMenu);
                                }
                            } else {
                                // Disallowed indexes still appear by name, but disabled so they
                                // cannot be chosen.
                                JMenuItem lIndexMenu = new AcceleratedMenuItem(lIndex.getName());
                                lIndexMenu.setEnabled(false);
                                aMenu.add(lIndexMenu);
                            }
                        }
                    }
                }
            }
        }
        return aMenu;
    }

    /**
     * Recurses into indexlistSubMenu elements; the map key is the element's Id attribute, and the
     * break keeps only the first configurations child of each element.
     */
    private void collectConfigurations(Element aParentElement) {
        NodeList lChilds = aParentElement.getChildNodes();
        int lCount = lChilds.getLength();
        for (int i = 0; i < lCount; i++) {
            Node lNode = lChilds.item(i);
            if ((lNode instanceof Element)) {
                Element lElement = (Element) lNode;
                if (lElement.getNodeName().equals("indexlistSubMenu")) {
                    collectConfigurations(lElement);
                }
                String lIndexId = lElement.getAttribute("Id");
                if (lIndexId != null) {
                    NodeList lNodes = lElement.getChildNodes();
                    for (int k = 0; k < lNodes.getLength(); k++) {
                        Node lSubNode = lNodes.item(k);
                        if ((lSubNode instanceof Element)) {
                            Element lConfigurationElement = (Element) lSubNode;
                            if ("configurations".equals(lConfigurationElement.getNodeName())) {
                                this.configurationElements.put(lIndexId, lConfigurationElement);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The enabled state follows the push session's authorization at the moment of the call; the
     * constructor checks it once, so it must be called again after that authorization changes.
     */
    public void setEnabled() {
        PushSessionConfiguration lPushConfig = OSGiServices.get(IApplicationSettingsService.class).get(PushSessionConfiguration.class);
        boolean lIsEnabled = lPushConfig.isAuthorizedForPush();
        super.setEnabled(lIsEnabled);
    }

    /**
     * Always true here, so every visible index gets an active entry; a subclass may return false
     * to list an index as a disabled item.
     */
    protected boolean isAllowedIndex(String aIndexId) {
        return true;
    }
}
