/*
 * Stands in for com.extensions.gui.components.FieldWithButtons of the outside GUI/XML helper
 * library: an input field with buttons in line after it.
 */
package com.extensions.gui.components;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Shows an editor with buttons in a row to its right; enabling or disabling it does the same to
 * the editor and the buttons.
 */
public class FieldWithButtons extends JPanel {

    protected JComponent editor;
    protected final JPanel buttonPanel = new JPanel();

    protected FieldWithButtons() {
        super(new BorderLayout());
        setOpaque(false);
        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    }

    public FieldWithButtons(JTextComponent editor, AbstractButton[] buttons) {
        this();
        putEditor(editor);
        for (AbstractButton button : buttons) {
            if (button != null) { // a button the caller did not configure is null
                buttonPanel.add(button);
            }
        }
        add(buttonPanel, BorderLayout.EAST);
    }

    /**
     * Puts the editor in place of the one shown so far.
     */
    protected void putEditor(JComponent newEditor) {
        if (editor != null) {
            remove(editor);
        }
        editor = newEditor;
        add(editor, BorderLayout.CENTER);
        revalidate();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (editor != null) {
            editor.setEnabled(enabled);
        }
        for (Component button : buttonPanel.getComponents()) {
            button.setEnabled(enabled);
        }
    }
}
