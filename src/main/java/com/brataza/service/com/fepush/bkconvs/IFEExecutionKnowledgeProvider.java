package com.brataza.service.com.fepush.bkconvs;

import com.brataza.service.com.fepush.IFEBusinessKnowledgeProvider;

/**
 * Business knowledge provider for execution pushes.
 *
 */
public interface IFEExecutionKnowledgeProvider<T> extends IFEBusinessKnowledgeProvider<T>{
    
}
