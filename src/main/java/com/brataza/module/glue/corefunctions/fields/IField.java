package com.brataza.module.glue.corefunctions.fields;

/**
 * Gemeinsamer Basistyp aller Felder.
 */
public interface IField {

}
