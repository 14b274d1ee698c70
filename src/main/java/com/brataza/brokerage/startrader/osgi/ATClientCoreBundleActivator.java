/*
 * Starts the client core as an OSGi bundle. start registers the core service classes with
 * OSGiServices in a fixed order. Outside JUnit runs, it then starts the application and loads
 * charts on a background thread. It then publishes the BusinessModel singleton as IBusinessModel.
 * stop ends the whole JVM.
 */
package com.brataza.brokerage.startrader.osgi;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypesImpl;
import com.brataza.brokerage.startrader.businessmodel.AboAdministrationService;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.CoreFunctionsService;
import com.brataza.brokerage.startrader.businessmodel.IBusinessModel;
import com.brataza.brokerage.startrader.businessmodel.OrderControllerImpl;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestServiceManager;
import com.brataza.brokerage.startrader.gui.Application;
import com.brataza.brokerage.startrader.gui.controls.USBMonitorService;
import com.brataza.brokerage.startrader.gui.core.ActionManager;
import com.brataza.brokerage.startrader.gui.core.PanelManager;
import com.brataza.brokerage.startrader.gui.panels.GuiMapperImpl;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySetControllerImpl;
import com.brataza.brokerage.startrader.gui.panels.chart.ChartInitializer;
import com.brataza.brokerage.startrader.gui.statusbar.MessageDisplay;
import com.brataza.brokerage.startrader.gui.statusbar.StatusBar;
import com.brataza.brokerage.startrader.util.StatisticLogger;
import com.brataza.brokerage.startrader.util.config.UserConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.gui.ichart.ChartController;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * OSGi Bundle Activator that registers the client core services
 * 
 */
public class ATClientCoreBundleActivator implements BundleActivator {
	private static Logger log = Logger.getLogger( ATClientCoreBundleActivator.class.getName() );
	/**
	 * Read once when the class loads, from the system property junit; when true, start skips the
	 * GUI start and the chart loading.
	 */
	protected static boolean isJunitRunning = isJunit();
	
			
    public void start(BundleContext context) throws Exception {
    // An exception from any registration or from the application start is logged and not rethrown,
    // so the later steps are skipped, including the IBusinessModel registration.
    try {
			OSGiServices.register(UserConf.class);
			OSGiServices.register(CoreFunctionsService.class);
			OSGiServices.register(PanelManager.class);
			OSGiServices.register(ActionManager.class);
			OSGiServices.register(MessageDisplay.class);
			OSGiServices.register(StatusBar.class);
			OSGiServices.register(AboAdministrationService.class);
			OSGiServices.register(OrderDisplaySetControllerImpl.class);
			OSGiServices.register(GuiMapperImpl.class);
			OSGiServices.register(ATCodeTypesImpl.class);
			OSGiServices.register(RequestServiceManager.class);
			OSGiServices.register(OrderControllerImpl.class);
			OSGiServices.register(StatisticLogger.class);
			OSGiServices.register(USBMonitorService.class);
			
			if(!isJunitRunning){
				Application.start();
				initializeChart(context);
			}
			context.registerService(IBusinessModel.class.getName(),
					BusinessModel.getInstance(), null);	
		} catch (Exception e) {
			log.log(1, e);
		}
	}

	public void stop(BundleContext context) throws Exception {
			// Stopping the bundle terminates the JVM instead of unregistering the services.
			System.exit(0);
	}

	private void initializeChart(final BundleContext context) throws Exception {
		Thread chartLoader = new Thread() {
			@Override
			public void run() {
				// Holding the ChartInitializer class lock keeps any other block that locks the
				// same class from running at the same time. ChartController is published only
				// after initialize returns.
				synchronized (ChartInitializer.class) {
						setPriority(MIN_PRIORITY);
						ChartInitializer.initialize();
						context.registerService(ChartController.class.getName(),
						ChartController.getInstance(), null);
				}
			}
		};
		chartLoader.start();
	}

	/**
	 * Splits the startParams system property at commas, so "a,b" gives ["a", "b"]; returns null
	 * when the property is not set.
	 */
	private String[] getStartParams(){
		String[] array = null;
		String startParam = System.getProperty("startParams");
		if (startParam != null) {
			array = startParam.split(",");
		}
		return array;
	}
	
	private static boolean isJunit(){
		String isJunit = System.getProperty("junit");
		if(isJunit == null)
			return false;
		// parseBoolean ignores case, so "TRUE" enables the JUnit mode, and any other text gives
		// false.
		return Boolean.parseBoolean(isJunit);
	}
	
}
