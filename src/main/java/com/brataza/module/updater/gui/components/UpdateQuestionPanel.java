package com.brataza.module.updater.gui.components;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Work area of a {@link StepDialog} that lets the user choose one of several answers, each shown
 * as a radio button with a description below it. Answers that are not possible are disabled.
 */
public class UpdateQuestionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * One answer: its title, its description and whether it can be chosen.
	 */
	public static class UpdateQuestion {

		private String title;
		private String description;
		private boolean enabled;

		public UpdateQuestion(String title, String description, boolean enabled) {
			this.title = title;
			this.description = description;
			this.enabled = enabled;
		}
	}

	private JRadioButton[] buttons;

	/**
	 * @param questions the answers
	 * @param selected  the index of the answer selected at first
	 */
	public UpdateQuestionPanel(UpdateQuestion[] questions, int selected) {
		super(new GridBagLayout());
		setBackground(Color.white);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		ButtonGroup group = new ButtonGroup();
		buttons = new JRadioButton[questions.length];
		for (int i = 0; i < questions.length; i++) {
			JRadioButton button = new JRadioButton(questions[i].title);
			button.setOpaque(false);
			button.setFont(button.getFont().deriveFont(Font.BOLD));
			button.setEnabled(questions[i].enabled);
			group.add(button);
			buttons[i] = button;
			JLabel description = new JLabel("<html>" + questions[i].description + "</html>");
			description.setEnabled(questions[i].enabled);
			add(button, new GridBagConstraints(0, 2 * i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(i == 0 ? 0 : 8, 0, 0, 0), 0, 0));
			add(description, new GridBagConstraints(0, 2 * i + 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 25, 0, 0), 0, 0));
		}
		setSelectedItem(selected);
	}

	/**
	 * @return the index of the selected answer, -1 if none is selected
	 */
	public int getSelectedItem() {
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].isSelected()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Selects an answer.
	 */
	public void setSelectedItem(int index) {
		if (index >= 0 && index < buttons.length) {
			buttons[index].setSelected(true);
		}
	}
}
