/*
 * Serves fee messages as service id 4 with the name FEES. The fee knowledge provider creates the
 * converter once in the constructor, and each accepted document is converted with it. Statistics
 * for delivered events go back to the same provider.
 */
package com.brataza.impl.com.fepush;

import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEConverter;
import com.brataza.service.com.fepush.bkconvs.IFEFeeKnowledgeProvider;

import org.w3c.dom.Document;

public class FeePushService<T> extends FEPushService<T> {

    IFEFeeKnowledgeProvider<T> businessKnowledge;
    IFEConverter<T> converter;

    FeePushService(IFEFeeKnowledgeProvider<T> businessKnowledge) {
        this.businessKnowledge = businessKnowledge;
        converter = this.businessKnowledge.createConverter();
        setServiceId(4);
    }


    @Override
    public String getServiceName() {
        return "FEES";
    }

    @Override
    public T convertToDTO(Document doc) {
        return converter.convert(doc);
    }

    @Override
    public void logStatistic(FEPushEvent<T> event, long receiveTime) {
        businessKnowledge.logStatistic(event, receiveTime);
    }
}
