package com.brataza.brokerage.startrader.gui.tables.editors;

import java.awt.event.MouseEvent;

/**
 * An editor component that wants to know when a table cell editor was started with the mouse,
 * for example to put the caret into its text field.
 */
public interface EditorActivatable {

    /**
     * Called by the table after editing was started by the given mouse event; the event's point is
     * in the coordinates of the editor component.
     */
    public void activatedAsEditorByMouse(MouseEvent event);

    /**
     * Passes the focus to the input part of the component.
     */
    public void requestFocus();
}
