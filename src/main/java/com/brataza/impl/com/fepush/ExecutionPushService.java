/*
 * Connects execution messages to the push pipeline as service id 3. The constructor asks the
 * execution knowledge provider for a converter once and keeps it, and later calls convert each
 * document with it and pass statistics back to the provider. ExecInfoPushService builds on this
 * class.
 */
package com.brataza.impl.com.fepush;

import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEConverter;
import com.brataza.service.com.fepush.bkconvs.IFEExecutionKnowledgeProvider;

import org.w3c.dom.Document;

public class ExecutionPushService<T> extends FEPushService<T> {

    IFEExecutionKnowledgeProvider<T> businessKnowledge;
    IFEConverter<T> converter;

    ExecutionPushService(IFEExecutionKnowledgeProvider<T> businessKnowledge) {
        this.businessKnowledge = businessKnowledge;
        this.converter = this.businessKnowledge.createConverter();
        setServiceId(3);
    }


    @Override
    public String getServiceName() {
        return "EXECUTION";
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
