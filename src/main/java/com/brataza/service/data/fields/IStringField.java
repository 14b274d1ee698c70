package com.brataza.service.data.fields;

/**
 * Optimized String field
 * 
 *
 */
public interface IStringField {

}
