/*
 * Lists the user's personal watchlist templates so that chosen ones can be deleted.
 * loadConfigurables reads the TITLE attribute of each child element under the templates node of
 * the user configuration, sorts the names and wraps each one in a DefaultConfigItem. The base
 * dialog shows these items, with the OK button labelled Delete. configurationChanged removes the
 * XML element of each item flagged as configured. If anything was removed, it saves that
 * configuration part and refreshes the personal watchlist menu once, and it always disposes the
 * dialog at the end.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.core.ConfigItem;
import com.brataza.brokerage.startrader.gui.core.Configurable;
import com.brataza.brokerage.startrader.gui.core.DefaultConfigItem;
import com.brataza.brokerage.startrader.gui.menus.StartraderMenuBar;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.nls.NLS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Dialog zum Löschen persönlicher Watchlist-Vorlagen.
 *
 */
public class WatchlistConfigDialog extends ItemConfigurationDialog implements Configurable {
    private static Logger logger = Logger.getLogger(WatchlistConfigDialog.class.getName());

    /**
     * Null until loadConfigurables runs in the constructor; getConfigItems hands out this same
     * list.
     */
    LinkedList configurables = null;

    /**
     * Einziger Konstruktor.
     */
    public WatchlistConfigDialog() {

        setTitle(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.ConfigPersonalWatchlistTableAction"));
        pbOk.setText(NLS.getNLS("GLOBAL.DELETE"));
        // Loaded before setConfigurable(this), so the list is already filled when the dialog
        // receives this object.
        loadConfigurables();
        super.setConfigurable(this);
    }

    /**
     * Initialisiert Watchlisten.
     */
    private void loadConfigurables() {
        configurables = new LinkedList();
        IUserConfiguration config = OSGiServices.get(IUserConfiguration.class);
        Element templateElement = config.getElement("configuration.templates.user.watchlists");
        if (templateElement != null) {
            ArrayList templateList = new ArrayList();
            NodeList nodeList = templateElement.getChildNodes();
            for (int k = nodeList.getLength() - 1; k > -1; k--) {
                if (nodeList.item(k) instanceof Element) {
                    String name = ((Element) nodeList.item(k)).getAttribute("TITLE");
                    // Elements with an empty or missing title are skipped. Duplicate titles are
                    // kept, giving one item each.
                    if (name != null && name.length() > 0) {
                        templateList.add(name);
                    }
                }
            }
            if (!templateList.isEmpty()) {
                String[] names = (String[]) templateList.toArray(new String[templateList.size()]);
                // Sorts by natural String order, which is case-sensitive, so the titles Tech, Auto
                // and bonds come out as Auto, Tech, bonds.
                Arrays.sort(names);
                for (int l = 0; l < names.length; l++) {
                    configurables.add(new DefaultConfigItem(names[l], false));
                }

            }
        }
    }

    protected String getSubTitle() {
        return NLS.getNLS("watchlist.template.manage.description");
    }

    public Collection getConfigItems(int operator) {
        return configurables;
    }

    /**
     * newValues and operator are not read; the loop checks the flags on the items in configurables
     * itself.
     */
    public void configurationChanged(Collection newValues, int operator) {
        boolean changed = false;
        Element templateElement;
        for (ListIterator iter = configurables.listIterator(); iter.hasNext();) {
            ConfigItem item = (ConfigItem) iter.next();
            if (item.isItemConfigured()) {
                // löschen
                try {
                    IUserConfiguration config = OSGiServices.get(IUserConfiguration.class);
                    templateElement = config.getElement("configuration.templates.user.watchlists");
                    if (templateElement != null) {
                        NodeList nodeList = templateElement.getChildNodes();
                        // Searches from the last child backwards and stops at the first matching
                        // title, so with duplicate titles one element is removed per flagged item.
                        for (int k = nodeList.getLength() - 1; k > -1; k--) {
                            if (nodeList.item(k) instanceof Element) {
                                Element element = (Element) nodeList.item(k);
                                String name = element.getAttribute("TITLE");
                                if (name != null && name.equals(item.getConfigItemName())) {
                                    templateElement.removeChild(element);
                                    changed = true;
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    logger.log(1, e);
                }
            }
        }
        if (changed) {
            IUserConfiguration config = OSGiServices.get(IUserConfiguration.class);
            config.savePart("configuration.templates.user.watchlists", null, null, true);
            // update popup-menu
            StartraderMenuBar.updatePersonalWatchListMenu();
        }
        // MR_OK is set even when nothing was deleted.
        setModalResult(MR_OK);
        dispose();

    }

}
