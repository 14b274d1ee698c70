/*
 * Header drop-down button that sorts its SortModel on click and whose popup slider sets the
 * model's automatic sort period in milliseconds. The slider's top value stands for no automatic
 * sorting and maps to a model timeout of -1; any other value is written as the timeout once the
 * user releases the slider. sortTimeoutChanged copies the model's timeout back into the slider and
 * switches between the Manualsort and Autosort icons. The grayed disabled forms of both icons are
 * built once in the static block.
 */
package com.brataza.brokerage.startrader.gui.buttons;

import com.brataza.brokerage.startrader.gui.tables.sort.SortEvent;
import com.brataza.brokerage.startrader.gui.tables.sort.SortListener;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModel;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A button that triggers sorting and offers a slider in its context menu
 * with which the user can configure the automatic sorting period. If the
 * slider is set to its maximum, automatic sorting is turned off.
 */
public class SortButton extends DropDownHeaderButton implements ChangeListener, SortListener
{
	protected JSlider sortSlider = new JSlider(JSlider.HORIZONTAL);
	static final int FPS_MIN = 0;
	/**
	 * One step past the 10000 label, so 11000 marks manual sorting rather than a real period.
	 */
	static final int FPS_MAX = 11000;
	static final int FPS_INIT = 11000;
	public static ImageIcon DISABLED_SORT = null;
	public static ImageIcon DISABLED_AUTO_SORT = null;

	DelayedEnabler delayedEnabler = null;
	SortModel sortModel;

	static
	{
		DISABLED_SORT = initImageIcon("Manualsort");
		DISABLED_AUTO_SORT = initImageIcon("Autosort");
	}

	protected static ImageIcon initImageIcon(String imageName)
	{
		ImageIcon dsImageIcon = null;
		try
		{
			// Any failure while loading or graying the image is printed and leaves the disabled
			// icon null.
			dsImageIcon = new ImageIcon(GrayFilter.createDisabledImage(GlobalConf.getImageIcon(imageName).getImage()));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return dsImageIcon;
	}

	public SortButton(SortModel sm)
	{
		sortModel = sm;

		if(sortModel != null)
			sortModel.addSortListener(this);

		sortSlider = new JSlider(JSlider.HORIZONTAL, FPS_MIN, FPS_MAX, FPS_INIT);
		sortSlider.setMajorTickSpacing(5000);
		// Snapping uses the 500 ms minor ticks, so a drag released at 2300 settles on 2500.
		sortSlider.setSnapToTicks(true);
		sortSlider.setMaximum(FPS_MAX);
		sortSlider.setMinorTickSpacing(500);
		sortSlider.setPaintLabels(true);
		sortSlider.setPaintTicks(true);

		Hashtable labelTable = new Hashtable();

		labelTable.put(new Integer( 0), new JLabel(NLS.getNLS("push.configuration.realtime.sortperiod")));
		labelTable.put(new Integer( 1000), new JLabel(NLS.getNLS("push.configuration.min.sortperiod")));
		labelTable.put(new Integer( 5000), new JLabel(NLS.getNLS("push.configuration.mid.sortperiod")));
		labelTable.put(new Integer( 10000), new JLabel(NLS.getNLS("push.configuration.max.sortperiod")));
		labelTable.put(new Integer( FPS_MAX), new JLabel(NLS.getNLS("push.configuration.no.sortperiod")));

		sortSlider.setLabelTable(labelTable);

		getContextMenu().add(sortSlider);

		delayedEnabler = new DelayedEnabler();

		// The slider is synced from the model before the change listener is added, so this initial
		// setValue cannot call stateChanged and write back into the model.
		sortTimeoutChanged();

		sortSlider.addChangeListener(this);

		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				performSort();
			}
		});
		updateToolTip();
		// Without a model the button starts disabled and the slider shows the manual position.
		setEnabled( sortModel != null );
	}

	/**
	 * Tells the sort model to perform a sort.
	 */
	private void performSort()
	{
		if(sortModel != null)
			sortModel.sort();
	}

	/**
	 * Updates tool tip based on current sort settings.
	 */
	private void updateToolTip()
	{
		// Value 0 selects the realtime text and the top value the manual text; other periods come
		// from the model's timeout truncated to whole seconds, so 2500 ms shows as 2.
		String tip;
		if (sortSlider.getValue() == 0)
		{
			tip = NLS.getNLS("push.sort.button.realtime.tooltip");
		}
		else if(sortSlider.getValue() == FPS_MAX)
		{
			tip = NLS.getNLS("push.sort.button.tooltip");
		}
		else
		{
			// convert period to seconds
			tip = NLS.getNLS("push.sort.button.auto.tooltip", new Object[]{new Integer((int) (sortModel.getSortTimeout() / 1000))});
		}
		setToolTipText(tip);
	}

	public void sortTimeoutChanged()
	{
		if(sortModel == null || sortModel.getSortTimeout() == -1)
		{
			sortSlider.setValue(FPS_MAX);
			setIcon(GlobalConf.getImageIcon("Manualsort"));
			setDisabledIcon(DISABLED_SORT);
		}
		else
		{
			// JSlider clamps out-of-range values, so a timeout above 11000, such as 20000, puts
			// the slider at the manual position.
			sortSlider.setValue((int) sortModel.getSortTimeout());
			setIcon(GlobalConf.getImageIcon("Autosort"));
			setDisabledIcon(DISABLED_AUTO_SORT);
		}
	}

	// ChangeListener interface implementation
	public void stateChanged(ChangeEvent e)
	{
		// Acts only once the user stops dragging, so intermediate positions never reach the model;
		// it then hides the popup.
		if(!((JSlider)e.getSource()).getValueIsAdjusting())
		{
			if (sortSlider.getValue() == FPS_MAX)
			{
				sortModel.setSortTimeout(-1);
				setIcon(GlobalConf.getImageIcon("Manualsort"));
				setDisabledIcon(DISABLED_SORT);
			}
			else
			{
				sortModel.setSortTimeout(sortSlider.getValue());
				setIcon(GlobalConf.getImageIcon("Autosort"));
				setDisabledIcon(DISABLED_AUTO_SORT);
			}

			updateToolTip();

			getContextMenu().setVisible(false);
			showPopup = true;
		}
	}

	//SortListener implementation
	public void sortingPerformed(SortEvent e)
	{
	}

	/**
	 * Disables the button and re-enables it 300 ms later on the event dispatch thread; the timer
	 * does not repeat, and restart pushes the re-enable back on each repeated call.
	 */
	class DelayedEnabler implements ActionListener
	{
		private javax.swing.Timer timer;
		public static final int DELAY = 300; //in millis

		public DelayedEnabler()
		{
			timer = new javax.swing.Timer(DELAY, this);
			timer.setRepeats(false);
		}

		public void disableTemporarily()
		{
			SortButton.this.setEnabled(false);
			timer.restart();
		}

		//impl of interface ActionListener
		public void actionPerformed(ActionEvent e)
		{
			SortButton.this.setEnabled(true);
		}
	}
}
