/*
 * Handles order messages as service id 1, the id FEPushConfiguration lists by default. Conversion
 * and statistics go through an order knowledge provider, whose converter is made once at
 * construction. The localized description texts are read once when the class loads, and
 * InfoPushService extends this class.
 */
package com.brataza.impl.com.fepush;

import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEConverter;
import com.brataza.service.com.fepush.bkconvs.IFEOrderKnowledgeProvider;
import com.brataza.util.nls.NLS;

import org.w3c.dom.Document;

public class OrderPushService<T> extends FEPushService<T> {

    public static final String ONLINE_DESCR = NLS.getNLS("fepush.order.online");
    public static final String OFFLINE_DESCR = NLS.getNLS("fepush.order.offline");
    public static final String WARNING_DESCR = NLS.getNLS("fepush.order.warning");
    public static final String UNAVAILABLE_DESCR = NLS.getNLS("fepush.order.unavailable");

    IFEOrderKnowledgeProvider<T> knowledgeProvider;
    IFEConverter<T> converter;

    protected OrderPushService() {
        this(null);
    }

    protected OrderPushService(IFEOrderKnowledgeProvider<T> ekp) {
        knowledgeProvider = ekp;
        // Without a provider, the converter stays null instead of being requested.
        converter = knowledgeProvider != null ? knowledgeProvider.createConverter() : null;

        setServiceId(1);
    }


    @Override
    public String getServiceName() {
        return "ORDER";
    }

    @Override
    public T convertToDTO(Document doc) {
        return converter.convert(doc);
    }

    @Override
    public void logStatistic(FEPushEvent<T> event, long receiveTime) {
        knowledgeProvider.logStatistic(event, receiveTime);
    }
}
