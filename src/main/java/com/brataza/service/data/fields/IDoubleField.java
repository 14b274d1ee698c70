package com.brataza.service.data.fields;

/**
 * Optimized Double field
 * 
 *
 */
public interface IDoubleField {

}
