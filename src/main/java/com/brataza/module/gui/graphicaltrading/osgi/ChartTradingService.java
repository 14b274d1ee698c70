/*
 * Plugs chart trading into the chart component. It declares ChartController as a required service
 * and itself as a provided one, and on load adds the ChartTradingTool class as a chart object
 * type.
 */
package com.brataza.module.gui.graphicaltrading.osgi;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.gui.graphicaltrading.objects.ChartTradingTool;
import com.brataza.service.gui.ichart.ChartController;

import org.osgi.framework.BundleContext;

/**
 * ChartTrading service
 */
public class ChartTradingService extends AbstractOSGiService {
	/* (non-Javadoc)
	 * @see com.brataza.lib.osgi.utilities.AbstractOSGiService#initService(org.osgi.framework.BundleContext)
	 */
	protected void initService(BundleContext bundleContext) {
		setRequiredServices(new Class<?>[] { ChartController.class });
		setProvidedServices(new Class<?>[] { ChartTradingService.class });
	}

	/* (non-Javadoc)
	 * @see com.brataza.lib.osgi.utilities.AbstractOSGiService#loadService()
	 */
	protected void loadService() {
		super.loadService();

		// Runs after the base class has loaded. The class itself, not an instance, is handed to
		// the controller.
		ChartController chartController = OSGiServices.get(ChartController.class);
		chartController.addChartObject(ChartTradingTool.class);
	}
}
