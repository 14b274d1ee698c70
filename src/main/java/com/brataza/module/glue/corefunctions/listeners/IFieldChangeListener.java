package com.brataza.module.glue.corefunctions.listeners;

import com.brataza.module.glue.corefunctions.fields.IField;

import java.util.EventListener;

/**
 * Listener, der ueber fieldwerteaenderungen benachrichtigt wird
 *
 */
public interface IFieldChangeListener extends EventListener {

    /**
     * @param field das auftraggebende field
     */
    public void fieldChanged(IField field);

}
