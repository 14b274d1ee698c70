/*
 * Binds the shared push pipeline to depot messages under service id 2, and the depot knowledge
 * provider does the real work. It creates the converter once in the constructor, that converter
 * turns every accepted document into a DTO, and the provider also logs statistics.
 */
package com.brataza.impl.com.fepush;

import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEConverter;
import com.brataza.service.com.fepush.bkconvs.IFEDepotKnowledgeProvider;

import org.w3c.dom.Document;

public class DepotPushService<T> extends FEPushService<T> {

    IFEDepotKnowledgeProvider<T> businessKnowledge;
    IFEConverter<T> converter;

    DepotPushService(IFEDepotKnowledgeProvider<T> businessKnowledge) {
        this.businessKnowledge = businessKnowledge;
        converter = this.businessKnowledge.createConverter();
        setServiceId(2);
    }


    @Override
    public String getServiceName() {
        return "DEPOT";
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
