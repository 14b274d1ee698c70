/*
 * OSGi service that announces IOrderService and, during init, registers an
 * IFEOrderKnowledgeProvider for OrderAttributes. The provider hands out an OrderPushConverter,
 * created through ClassResolver, for converting pushes. It also records timing statistics for push
 * events through the statistic logger of the front-end push manager's configuration.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.push.fepush.OrderPushConverter;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.IStatisticLogger;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEConverter;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.com.fepush.bkconvs.IFEOrderKnowledgeProvider;
import com.brataza.util.ClassResolver;

import org.osgi.framework.BundleContext;

public class OrderService extends AbstractOSGiService implements IOrderService {
    private static Logger logger = Logger.getLogger(OrderService.class.getName());
    /**
     * The provided services are declared before the knowledge provider is registered. Each call
     * registers a new anonymous provider instance.
     */
    protected void initService(BundleContext context) {
        setProvidedServices(new Class<?>[] {IOrderService.class});
        provideOrderKnowledgeService();
    }

    protected void provideOrderKnowledgeService() {
        OSGiServices.registerService(IFEOrderKnowledgeProvider.class, new IFEOrderKnowledgeProvider<OrderAttributes>() {
            public IFEConverter<OrderAttributes> createConverter() {
                return (OrderPushConverter)ClassResolver.getObject(OrderPushConverter.class);
            }

            // The push manager is looked up on every call. Nothing is logged when no statistic
            // logger is configured. The push service's name is passed as the level and the
            // computing time as the time value. Any exception, including a missing manager, is
            // logged at level 1 and not rethrown to the caller.
            public void logStatistic(FEPushEvent<OrderAttributes> feEvent, long computingTime) {
                IFrontEndPushManager fepm = OSGiServices.get(IFrontEndPushManager.class);
                try {
                    IStatisticLogger statLogger = fepm.getConfiguration().getStatisticLogger();
                    // only order push events (service id 1) are logged
                    if (statLogger != null && (feEvent.getServiceId().intValue() == 1)) {
                        String opName = fepm.getService(feEvent.getServiceId()).getServiceName();
                        statLogger.logStatistic(
                                feEvent.getContent(), // attribs
                                "push", // key := source
                                opName, // level
                                computingTime, // timeValue 
                                "0"  // objectId (not available here)
                                );
                    }
                } catch (Exception e) {
                    logger.log(1, e);
                }
            }
        });
    }


}
