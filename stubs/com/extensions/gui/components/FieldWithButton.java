/*
 * Stands in for com.extensions.gui.components.FieldWithButton of the outside GUI/XML helper
 * library: an input field with one button after it, both of which can be exchanged.
 */
package com.extensions.gui.components;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Shows an editor with one button to its right (see FieldWithButtons).
 */
public class FieldWithButton extends FieldWithButtons {

    public FieldWithButton() {
        add(buttonPanel, BorderLayout.EAST);
    }

    public FieldWithButton(JTextComponent editor, AbstractButton button) {
        this();
        setEditor(editor);
        setButton(button);
    }

    /**
     * Shows the editor in place of the one shown so far.
     */
    public void setEditor(JComponent editor) {
        putEditor(editor);
    }

    /**
     * @return the editor shown, or null
     */
    public JComponent getEditor() {
        return editor;
    }

    /**
     * Shows the button in place of the one shown so far.
     */
    public void setButton(AbstractButton button) {
        buttonPanel.removeAll();
        buttonPanel.add(button);
        if (buttonPanel.getParent() != this) {
            add(buttonPanel, BorderLayout.EAST);
        }
        revalidate();
    }
}
