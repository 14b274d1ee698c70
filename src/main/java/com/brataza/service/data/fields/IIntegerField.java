package com.brataza.service.data.fields;

/**
 * Optimized Integer field
 * 
 *
 */
public interface IIntegerField {

}
