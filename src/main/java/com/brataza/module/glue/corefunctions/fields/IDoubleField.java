package com.brataza.module.glue.corefunctions.fields;

import com.brataza.module.glue.corefunctions.listeners.IFieldChangeListener;

/**
 * Ein doublfield ist ein feld mit double-Werten.
 *
 */
public interface IDoubleField extends IField {

    /**
     * Setzt das field auf einen neuen Wert.
     * @param value value
     */
    public void setDouble(double value);
    
    /**
     * @return Der Doublewert des Feldes
     */
    public double getDouble();
    
    /**
     * Loescht das field.
     */
    public void clear();

    /**
     * @param listener listener fuer events am field
     */
    public void addFieldChangeListener(IFieldChangeListener listener);
    
    /**
     * @param listener listener fuer events am field
     */
    public void removeFieldChangeListener(IFieldChangeListener listener);
    
}
