/*
 * Adapts the generic push pipeline to account messages under service id 5. The account knowledge
 * provider supplies the converter once at construction, and each parsed document goes through that
 * converter. Statistics logging is handed straight back to the same provider.
 */
package com.brataza.impl.com.fepush;

import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEConverter;
import com.brataza.service.com.fepush.bkconvs.IFEAccountKnowledgeProvider;

import org.w3c.dom.Document;

public class AccountPushService<T> extends FEPushService<T> {

    IFEAccountKnowledgeProvider<T> bussinessKnowledge;
    IFEConverter<T> converter;

    AccountPushService(IFEAccountKnowledgeProvider<T> bussinessKnowledge) {
        this.bussinessKnowledge = bussinessKnowledge;
        converter = bussinessKnowledge.createConverter();
        setServiceId(5);
    }


    @Override
    public String getServiceName() {
        return "ACCOUNT";
    }

    @Override
    public T convertToDTO(Document doc) {
        return converter.convert(doc);
    }

    @Override
    public void logStatistic(FEPushEvent<T> event, long receiveTime) {
        bussinessKnowledge.logStatistic(event, receiveTime);
    }
}
