package com.brataza.service.data.fields;

/**
 * Optimized Boolean field type.
 *
 */
public interface IBooleanField {
	
}
