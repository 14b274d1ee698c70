package com.brataza.module.glue.corefunctions.fields;

/**
 * Feld mit einem Textwert.
 *
 */
public interface ITextField extends IField {

    /**
     * Setzt das field auf einen neuen Wert.
     * @param value value
     */
    public void setTextValue(String value);
    
    /**
     * @return Der textwert des Feldes
     */
    public String getTextValue();
}
