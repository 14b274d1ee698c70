/*
 * Builds a right-aligned strip showing when a data source was last refreshed, plus a warning
 * button for errors and a button for that source's global refresh action. It observes either the
 * business model for its refresh source or an Observable it is given. Each notification either
 * shows the warning or hides it and stamps the time into the UpdateTimer, storing that text back
 * on IRefreshable sources so a later hint can redisplay it. A FlowLayout subclass sizes the strip
 * and relays out its parent after each pass.
 */
package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.businessmodel.ErrorObserverHints;
import com.brataza.brokerage.startrader.businessmodel.IBusinessModel;
import com.brataza.brokerage.startrader.businessmodel.IRefreshable;
import com.brataza.brokerage.startrader.businessmodel.ObserverHints;
import com.brataza.brokerage.startrader.gui.actions.IRefreshAction;
import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.buttons.WarningButton;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * contains all the logic for displaying the "last updated" Label and icon
 * and retrieving it's updates from the model
 */
public class RefreshPanel extends JPanel implements Observer {
	/**
	 * NEVER is the starting text in label mode, TIME otherwise; both come from NLS.
	 */
	public static final String NEVER = NLS.getNLS("updateTimer.init.value");
	public static final String TIME = NLS.getNLS("updateTimer.init.time.value");
	
	/**
	 * Identifies the source both for observer registration and for looking up the global refresh
	 * action.
	 */
	private int refreshSource;
	private WarningButton warningButton;
	private UpdateTimer ut;

	/**
	 * init runs before registration so the timer and warning button exist when the first
	 * notification arrives.
	 */
	public RefreshPanel(int refreshSource, boolean isLabel) {
		super();
		setOpaque(false);
		this.refreshSource = refreshSource;
        init(isLabel);	    		
		OSGiServices.get(IBusinessModel.class).addObserver(refreshSource, this);
	}
	/**
	 * Listens to the given Observable, but the refresh action is still looked up by refreshSource.
	 */
	public RefreshPanel(int refreshSource, boolean isLabel, Observable observable) {
		super();
		setOpaque(false);
		this.refreshSource = refreshSource;
		init(isLabel);
		observable.addObserver(this);
	}
	private void init(boolean isLabel) {
		warningButton = new WarningButton();
		JLabel label = new JLabel();
		Font font = label.getFont();
        Font smallFont = font.deriveFont(font.getSize() / 3);
		setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0) {
			// Width sums the preferred widths of visible components plus hgap between them. Height
			// adds a component's height when it sits lower than the current row start, otherwise
			// keeps the maximum. Example: two components 40x12 and 20x16 on one row, zero gaps and
			// insets, give 60x16.
			public Dimension preferredLayoutSize(Container target) {
				Dimension dim;
				// Holds the AWT tree lock so the component list and sizes are read consistently.
				synchronized (target.getTreeLock()) {
					dim = new Dimension(0, 0);
					int nmembers = target.getComponentCount();
					boolean firstVisibleComponent = true;
					double startY = 0;
					for (int i = 0; i < nmembers; i++) {
						Component m = target.getComponent(i);
						if (m.isVisible()) {
							Dimension d = m.getPreferredSize();
							if (firstVisibleComponent) {
								firstVisibleComponent = false;
								startY = m.getLocation().getY();
								dim.height += d.height;
							} else {
								dim.width += getHgap();
							}
							dim.width += d.width;
								// Relies on locations set by the previous layout pass to spot
								// wrapped rows.
								if (startY < m.getLocation().getY()) {
									dim.height += d.height;
									startY =
										m.getLocation().getY();
								} else {
									dim.height = Math.max(dim.height, d.height);
								}
						}
					}
					Insets insets = target.getInsets();
					dim.width += insets.left + insets.right + getHgap() * 2;
					dim.height += insets.top + insets.bottom + getVgap() * 2;
				}
				return dim;
			}
			/* (non-Javadoc)
				 * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
				 */
			public void layoutContainer(Container parent) {
				super.layoutContainer(parent);
				// Relays out the container that holds this panel so a change in its size
				// propagates; the parent must have a parent of its own here.
				parent.getParent().doLayout();
			}
		});
		
		// Component order is optional caption, timer, warning button, refresh button.
		if (isLabel) {
			label.setText(NLS.getNLS("lastUpdate"));
			label.setFont(smallFont);
			add(label);
			ut = new UpdateTimer(NEVER);
		} else {
			ut = new UpdateTimer(TIME);
		}
		
		ut.setFont(smallFont);
		
		JButton button =
			new HeaderButton(
				OSGiServices.get(IActionManager.class).getGlobalActionFor(refreshSource));
		int buttonSize = Math.round(smallFont.getSize() * 1.5f);
		button.setToolTipText(NLS.getNLS("refresh.action.default"));
		button.setMaximumSize(new Dimension(buttonSize, buttonSize));
		// For refresh source 4 the button also carries a text built from the action's record
		// limit.
		if (refreshSource == 4) {
			button.setText(getOrderInfoRefreshText());
		}

		add(ut);
		add(warningButton);
		add(button);
	}

	/**
	 * The global action must implement IRefreshAction. A negative limit uses the action class name
	 * as the NLS key; otherwise the key is that name plus "Max", formatted with the limit, for
	 * example 50.
	 */
	protected String getOrderInfoRefreshText() {
		if (((IRefreshAction)OSGiServices.get(IActionManager.class).getGlobalActionFor(refreshSource))
			.getMaxRecords()
			< 0) {
			return NLS.getNLS(OSGiServices.get(IActionManager.class).getGlobalActionFor(refreshSource)
				.getClass().getName());
		} else {
			Object[] val =
				{
					new Integer(((IRefreshAction)OSGiServices.get(IActionManager.class).getGlobalActionFor(
						refreshSource))
						.getMaxRecords())};
			return NLS.getNLS(OSGiServices.get(IActionManager.class).getGlobalActionFor(refreshSource)
				.getClass().getName()
				+ "Max", val);
		}
	}

	public WarningButton getWarningButton() {
		return warningButton;
	}

	public void update(Observable o, Object arg) {
		// Error hints show the warning with description and exception and leave the time
		// untouched.
		if (arg instanceof ErrorObserverHints) {
			ErrorObserverHints errorHints = (ErrorObserverHints) arg;
			warningButton.setDetails(errorHints.getErrorDescription(), errorHints.getErrorException());
			warningButton.setVisible(true);
        } else {
            // Any other notification clears a shown warning.
            if (warningButton.isVisible()) 
                warningButton.setVisible(false);

		    if (o instanceof IRefreshable) {
			    if (arg instanceof ObserverHints) {
                    ObserverHints obHints = (ObserverHints) arg;
				    // Order-list changes leave the displayed time as it is.
				    if ((obHints.getHint() & ObserverHints.ORDER_LIST_CHANGED)>0)
					    return;
				    // show the stored update time instead of the current one
				    if ((obHints.getHint() & 0x100)>0) {
                        // With nothing stored yet, the never text is stored first so there is
                        // something to show.
                        if (((IRefreshable) o).getLastUpdateTime() == null)
                            ((IRefreshable) o).setLastUpdateTime(NLS.getNLS("updateTimer.init.value"));
					    ut.setText(((IRefreshable)o).getLastUpdateTime());
					    return;
                    }
			    }	
			    // Stamps the current time and stores it on the source so the stored-time path can
			    // show it later.
			    ut.update();
				((IRefreshable)o).setLastUpdateTime(ut.getText());
            } else {
                // Observables that are not IRefreshable just get the current time.
                ut.update();
            }
        }
	}
}
