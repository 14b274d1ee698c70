package com.brataza.service.com.fepush.bkconvs;

import com.brataza.service.com.fepush.IFEBusinessKnowledgeProvider;

/**
 * Business knowledge provider for depot pushes.
 *
 */
public interface IFEDepotKnowledgeProvider<T> extends IFEBusinessKnowledgeProvider<T>{
    
}
