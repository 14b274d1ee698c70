/*
 * Builds the charts submenu. When IAboAdministrationService authorizes charts, init reads each
 * preset element from the configuration. It turns each preset's display-range code into a
 * CreateIChartAction with a period and adds those actions to the menu, then appends a templates
 * submenu. init runs from the constructor, so all of this happens during construction, and the
 * menu is hidden when charts are not authorized. createIChartAction is the one place where a range
 * code becomes an intraday flag, a compression type and a compression size.
 */
package com.brataza.brokerage.startrader.gui.panels.chart;

import com.brataza.brokerage.startrader.businessmodel.IAboAdministrationService;
import com.brataza.brokerage.startrader.gui.menus.SubMenu;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;
import com.brataza.util.nls.NLS;
import com.extensions.gui.utils.GlobalXmlParameter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class IChartsMenu extends SubMenu {
    static Logger logger = Logger.getLogger(IChartsMenu.class.getName());
    /**
     * Presets built by init, with one slot per preset element. A slot stays null when its preset
     * failed to parse, and the whole array stays null when charts are not authorized.
     */
    private CreateIChartAction[] chartActions = null;

    /**
     * Returns the field itself, so callers can get null, or an array with null slots, when
     * authorization or parsing did not succeed.
     */
    public CreateIChartAction[] getChartActions() {
        return chartActions;
    }

    /**
     * Display-range codes read from each preset's displayrange attribute. Intraday codes lie in
     * the 100s and historic codes in the 200s, and createIChartAction maps each one to a period.
     */
    public final static int DISPLAY_RANGE_INTRADAY_1HOUR = 101;
    public final static int DISPLAY_RANGE_INTRADAY_3HOURS = 103;
    public final static int DISPLAY_RANGE_INTRADAY_6HOURS = 106;
    public final static int DISPLAY_RANGE_INTRADAY_1DAY = 111;
    public final static int DISPLAY_RANGE_INTRADAY_2DAYS = 112;
    public final static int DISPLAY_RANGE_INTRADAY_3DAYS = 113;
    public final static int DISPLAY_RANGE_INTRADAY_4DAYS = 114;
    public final static int DISPLAY_RANGE_INTRADAY_5DAYS = 115;
    public final static int DISPLAY_RANGE_INTRADAY_COMPLETE = 199;

    public final static int DISPLAY_RANGE_HISTORIC_1WEEK = 211;
    public final static int DISPLAY_RANGE_HISTORIC_2WEEKS = 212;
    public final static int DISPLAY_RANGE_HISTORIC_3WEEKS = 213;
    public final static int DISPLAY_RANGE_HISTORIC_1MONTH = 221;
    public final static int DISPLAY_RANGE_HISTORIC_3MONTHS = 223;
    public final static int DISPLAY_RANGE_HISTORIC_6MONTHS = 226;
    public final static int DISPLAY_RANGE_HISTORIC_1YEAR = 231;
    public final static int DISPLAY_RANGE_HISTORIC_2YEARS = 232;
    public final static int DISPLAY_RANGE_HISTORIC_3YEARS = 233;
    public final static int DISPLAY_RANGE_HISTORIC_5YEARS = 235;
    public final static int DISPLAY_RANGE_HISTORIC_10YEARS = 240;
    public final static int DISPLAY_RANGE_HISTORIC_COMPLETE = 299;

    /**
     * Data-range codes in the 400s are not cases in createIChartAction, so passing one there
     * yields its default period.
     */
    public final static int DATA_RANGE_HISTORIC_1MONTH = 411;
    public final static int DATA_RANGE_HISTORIC_3MONTHS = 413;
    public final static int DATA_RANGE_HISTORIC_6MONTHS = 416;
    public final static int DATA_RANGE_HISTORIC_1YEAR = 421;
    public final static int DATA_RANGE_HISTORIC_2YEARS = 422;
    public final static int DATA_RANGE_HISTORIC_3YEARS = 423;
    public final static int DATA_RANGE_HISTORIC_5YEARS = 425;
    public final static int DATA_RANGE_HISTORIC_10YEARS = 430;

    /**
     * The title comes from NLS, and the items are filled in straight away by init.
     */
    public IChartsMenu() {
        super(NLS.getNLS("com.brataza.brokerage.startrader.gui.menus.ChartsSubmenu"));
        init();
    }

    /**
     * Authorization is checked before the configuration is read. Because of the chartActions null
     * check, presets are parsed once per instance, and a later init call only adds the existing
     * actions again.
     */
    protected void init() {
        boolean visible = OSGiServices.get(IAboAdministrationService.class).
            isAuthorizedForCharts();
        try {
            if (visible) {
                visible = true;
                // Locks on the object OSGiServices returns for IAboAdministrationService, so other
                // code synchronizing on that same object waits while the presets are built and
                // added.
                synchronized ( OSGiServices.get(IAboAdministrationService.class)) {
                    if (chartActions == null) {
                        Element chartListElement = OSGiServices.get(IConfigurationService.class).
                            getElement("charts.presets");
                        NodeList chartList = chartListElement.getElementsByTagName("preset");
                        chartActions = new CreateIChartAction[chartList.getLength()];
                        for (int i = 0; i < chartList.getLength(); i++) {
                            Element chartElement = (Element) chartList.item(i);
                            // Each preset has its own catch. A bad Name or a non-numeric
                            // displayrange logs the error and leaves that slot null, while the
                            // other presets still load.
                            try {
                                String chartName = GlobalXmlParameter.getValue(chartElement.getAttribute("Name"));
                                // Example: displayrange="113" parses to
                                // DISPLAY_RANGE_INTRADAY_3DAYS, which createIChartAction turns
                                // into intraday true, compression type 5 and size 3.
                                int range = Integer.parseInt(chartElement.getAttribute("displayrange"));
                                chartActions[i] = createIChartAction(chartName, range);
                            }
                            catch (Exception e) {
                                logger.log(1, e);
                            }
                        }
                    }

                    if (chartActions != null) {
                        for (int i = 0; i < chartActions.length; i++) {
                            // Skips slots left null by a preset that failed.
                            if (chartActions[i] != null) {
                                add(chartActions[i], 0);
                            }
                        }
                    }

                }
                // Runs after the lock is released and only for authorized users. It is also
                // skipped when preset loading throws past the per-preset catch.
                processAdditionalData();
            }
        }
        catch (Exception e) {
            logger.log(1, e);
        }
        // The outer catch logs any exception and goes on, so this still runs with visibility set by
        // authorization.
        setVisible(visible);
    }

    /**
     * Protected hook that runs after the presets are added. This version appends a single
     * IChartTemplatesMenu whose title comes from NLS.
     */
    protected void processAdditionalData() {
        add(new IChartTemplatesMenu(null, NLS.getNLS("menu.title.templates"), 1));
    }

    /**
     * Starts from intraday true, compression type 1 and size 1, which any code the switch does not
     * list keeps, for example 411 or 0. Hour ranges use type 4 with the hour count as size and day
     * ranges use type 5 with the day count. Weeks use type 6, months type 7 and years type 9, each
     * with the count as size, and both COMPLETE codes use size 9999.
     */
    protected CreateIChartAction createIChartAction(String name, int displayRange) {
        int compressionType = 1;
        int compressionSize = 1;
        boolean intraday = true;

        switch (displayRange) {
            case DISPLAY_RANGE_INTRADAY_1HOUR:
                compressionType = 4;
                compressionSize = 1;
                break;
            case DISPLAY_RANGE_INTRADAY_3HOURS:
                compressionType = 4;
                compressionSize = 3;
                break;
            case DISPLAY_RANGE_INTRADAY_6HOURS:
                compressionType = 4;
                compressionSize = 6;
                break;
            case DISPLAY_RANGE_INTRADAY_1DAY:
                compressionType = 5;
                compressionSize = 1;
                break;
            case DISPLAY_RANGE_INTRADAY_2DAYS:
                compressionType = 5;
                compressionSize = 2;
                break;
            case DISPLAY_RANGE_INTRADAY_3DAYS:
                compressionType = 5;
                compressionSize = 3;
                break;
            case DISPLAY_RANGE_INTRADAY_4DAYS:
                compressionType = 5;
                compressionSize = 4;
                break;
            case DISPLAY_RANGE_INTRADAY_5DAYS:
                compressionType = 5;
                compressionSize = 5;
                break;
            case DISPLAY_RANGE_INTRADAY_COMPLETE:
                compressionType = 5;
                compressionSize = 9999;
                break;

            // Historic cases clear intraday, while intraday cases keep the initial true.
            case DISPLAY_RANGE_HISTORIC_1WEEK:
                intraday = false;
                compressionType = 6;
                compressionSize = 1;
                break;
            case DISPLAY_RANGE_HISTORIC_2WEEKS:
                intraday = false;
                compressionType = 6;
                compressionSize = 2;
                break;
            case DISPLAY_RANGE_HISTORIC_3WEEKS:
                intraday = false;
                compressionType = 6;
                compressionSize = 3;
                break;
            case DISPLAY_RANGE_HISTORIC_1MONTH:
                intraday = false;
                compressionType = 7;
                compressionSize = 1;
                break;
            case DISPLAY_RANGE_HISTORIC_3MONTHS:
                intraday = false;
                compressionType = 7;
                compressionSize = 3;
                break;
            case DISPLAY_RANGE_HISTORIC_6MONTHS:
                intraday = false;
                compressionType = 7;
                compressionSize = 6;
                break;
            case DISPLAY_RANGE_HISTORIC_1YEAR:
                intraday = false;
                compressionType = 9;
                compressionSize = 1;
                break;
            case DISPLAY_RANGE_HISTORIC_2YEARS:
                intraday = false;
                compressionType = 9;
                compressionSize = 2;
                break;
            case DISPLAY_RANGE_HISTORIC_3YEARS:
                intraday = false;
                compressionType = 9;
                compressionSize = 3;
                break;
            case DISPLAY_RANGE_HISTORIC_5YEARS:
                intraday = false;
                compressionType = 9;
                compressionSize = 5;
                break;
            case DISPLAY_RANGE_HISTORIC_10YEARS:
                intraday = false;
                compressionType = 9;
                compressionSize = 10;
                break;
            case DISPLAY_RANGE_HISTORIC_COMPLETE:
                intraday = false;
                compressionType = 9;
                compressionSize = 9999;
                break;
        }
        CreateIChartAction action = new CreateIChartAction(name , intraday, compressionType, compressionSize);
        return action;
    }

    /**
     * setEnabled runs first, so the menu's enabled state is refreshed each time before the
     * superclass shows or hides the popup.
     */
    @Override
    public void setPopupMenuVisible(boolean status) {
        setEnabled();
        super.setPopupMenuVisible(status);
    }

}
