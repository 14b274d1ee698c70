/*
 * Builds a non-modal settings dialog for servlet simulation, laid out by PercentageLayout. It
 * holds checkboxes to edit requests and responses, a mode combo box filled from two
 * RequestInterceptorImpl mode constants, and a close button. No listeners are attached here, and
 * the controls are handed out through the getters. Subclasses can supply an extra panel at the top
 * by overriding getPushSimulationPanel.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.util.Tool;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class ServletSimulationDialog extends CDialog {

    private static final long VERSION = 1L;

    /**
     * Public, mutable and shared by every instance, this array is passed unchanged to each
     * PercentageLayout built in buildPanel.
     */
    public static int[] layoutOptions = new int[]{5};
    private JCheckBox editResponseBox = new JCheckBox("edit Response", false);
    private JCheckBox editRequestBox = new JCheckBox("edit Requests", false);
    /**
     * A JComboBox selects its first entry by default, so the request-with-response mode is
     * preselected.
     */
    private JComboBox responseModeBox = new JComboBox(
            new String[]{RequestInterceptorImpl.MODE_REQUEST_WITH_RESPONSE, RequestInterceptorImpl.MODE_REQUEST});
    private JButton closeButton = new JButton("close");

    public ServletSimulationDialog() {
        super();
        initialize();
    }

    private void initialize() {
        setTitle("Servlet Simulation");
        buildPanel();
        setModal(false);
        // Centres over the main application window when one exists, and otherwise on the screen.
        if (ApplicationFrame.getInstance() != null) {
            Tool.centerOnWindow(this, ApplicationFrame.getInstance());
        } else {
            Tool.centerOnScreen(this);
        }
        pack();
    }

    /**
     * Baut das Panel mit den Simulations-Einstellungen auf.
     */
    private void buildPanel() {
        JPanel panel = new JPanel();
        // Each inner array is one row of cell widths as fractions, and every row adds up to 0.9,
        // for example 0.25 + 0.05 + 0.6.
        float[][] area = new float[][]{ // @formatter:off
                { 0.9f },
                { 0.25f, 0.05f, 0.6f },
                { 0.25f, 0.05f, 0.6f },
                { 0.25f, 0.05f, 0.6f },
                { 0.25f, 0.05f, 0.1f, 0.05f, 0.45f },
                { 0.9f },
                { 0.7f, 0.05f, 0.15f }
        }; // @formatter:on
        panel.setLayout(new PercentageLayout(area, 0.05f, 0.05f, layoutOptions));

        // getPushSimulationPanel is called twice, so an override should return the same panel each
        // time. An empty JPanel takes the slot when there is none.
        if (getPushSimulationPanel() != null) {
            panel.add(getPushSimulationPanel());
        } else {
            panel.add(new JPanel());
        }
        panel.add(new JLabel("Request-Simulation:"));
        panel.add(editRequestBox);
        panel.add(Box.createHorizontalBox());
        panel.add(new JSeparator(SwingConstants.HORIZONTAL));
        panel.add(Box.createHorizontalBox());
        panel.add(editResponseBox);
        panel.add(Box.createHorizontalBox());
        panel.add(new JLabel("Mode:"));
        panel.add(responseModeBox);
        panel.add(new JSeparator(SwingConstants.HORIZONTAL));
        panel.add(Box.createHorizontalBox());

        panel.add(closeButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
    }

    public JCheckBox getCbxEditResponse() {
        return editResponseBox;
    }

    public JComboBox getCbResponseMode() {
        return responseModeBox;
    }

    public JButton getBtnClose() {
        return closeButton;
    }

    public JCheckBox getCbxEditRequest() {
        return editRequestBox;
    }

    /**
     * Returns null here, which makes buildPanel insert an empty placeholder.
     */
    protected JPanel getPushSimulationPanel() {
        return null;
    }

}
