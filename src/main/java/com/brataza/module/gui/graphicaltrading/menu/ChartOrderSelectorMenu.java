/*
 * Builds a menu that lists the order variants an OrderSelector offers, and each entry draws that
 * variant's chart icon next to its name. The item list is rebuilt from the selector whenever the
 * popup is shown or fetched for the chart, and icon sizes are measured with the chart component's
 * graphics. Clicking an entry makes its variant the selector's preferred one. Dragging from an
 * entry starts order creation, hides the popup and forwards the drag events to the chart
 * component.
 */
package com.brataza.module.gui.graphicaltrading.menu;

import com.brataza.module.gui.graphicaltrading.helpers.OrderVariant;
import com.brataza.module.gui.graphicaltrading.selector.OrderSelector;
import com.brataza.service.gui.ichart.ChartScheme;
import com.extensions.gui.utils.DrawTools;
import com.extensions.gui.utils.GraphicsAdapter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ChartOrderSelectorMenu extends JMenu 
{
	OrderSelector selector;
	/**
	 * One listener instance is shared by all items, so a drag from any entry reaches
	 * MenuMouseDragListener.
	 */
	private MouseMotionListener motionListener = new MenuMouseDragListener();
	/**
	 * Shared by every item's paintIcon; startPaint and stopPaint bracket each use.
	 */
	private GraphicsAdapter graphicsAdapter = new GraphicsAdapter();

	public ChartOrderSelectorMenu(OrderSelector selector)
	{
		this.selector = selector;
	}

	public void setPopupMenuVisible(boolean show)
	{
		// Rebuilding before showing keeps the entries in step with the selector's current
		// variants.
		if (show)
		{
			validateMenu();
		}

		super.setPopupMenuVisible(show);
	}

	public boolean isPopupMenuActive()
	{
		// A drag shrinks the popup to zero size, so a popup that is visible but has zero width
		// counts as inactive.
		return super.isPopupMenuVisible() && getPopupMenu().getSize().width > 0;
	}
	
	public JPopupMenu getChartPopupMenu()
	{
		validateMenu();

		JPopupMenu popupMenu = super.getPopupMenu();

		ChartScheme scheme = selector.getChartComponent().getChartPanel().getScheme();

		Color popupColor = DrawTools.mixColors(selector.getIconColor(), scheme.getContrastColor(), 5);

		popupMenu.setBackground(DrawTools.mixColors(scheme.getContrastColor(), scheme.getCombineColor(), 30));
		popupMenu.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(popupColor), BorderFactory.createEmptyBorder(8, 5, 8, 5)));
		popupMenu.setLightWeightPopupEnabled(false);
		// setPopupSize during a drag sets the preferred size to 0 by 0; clearing it here lets the
		// layout size the popup from the rebuilt items again.
		popupMenu.setPreferredSize(null);
		popupMenu.doLayout();

		return popupMenu;
	}


	protected void validateMenu()
	{
		// Old entries are dropped first so repeated calls do not duplicate items.
		removeAll();

		Graphics2D graphics = null;

		try
		{
			// The chart component must be an AWT Component or this cast fails; the finally block
			// disposes the graphics even if a variant throws.
			graphics = (Graphics2D) ((Component) selector.getChartComponent()).getGraphics();

			for (int index = 0; index < selector.getLimitTypeAmount(); index++)
			{
				// add returns the item passed in, so casting it back to OrderItem holds.
				OrderItem item = (OrderItem) this.add(new OrderItem(new VariantAction(selector.getOrderVarianEntry(index))));

				item.setText(" " + selector.getOrderVarianEntry(index).getName(false));
				item.addMouseMotionListener(motionListener);
				// The icon size has to be known before the menu lays out, because getIconWidth and
				// getIconHeight read iconBounds.
				item.calculateRectangle(graphics);
			}
		}
		finally
		{
			if (graphics != null)
			{
				graphics.dispose();
			}
		}
	}


	private class VariantAction extends AbstractAction
	{
		private OrderVariant variant;

		public VariantAction(OrderVariant variant)
		{
			this.variant = variant;
			// This sets the name of the outer menu, so after validateMenu the menu carries the
			// name of the last variant added.
			ChartOrderSelectorMenu.this.setName(variant.getName(true));
		}

		public void actionPerformed(ActionEvent e)
		{
			selector.setPreferredOrderVariantEntry(variant);
		}
	}


	private class MenuMouseDragListener extends MouseAdapter
	{
		public void mouseDragged(MouseEvent e)
		{
			super.mouseDragged(e);

			// The preferred width stays above zero only until the first drag event hides the
			// popup, so order creation starts once per drag until getChartPopupMenu clears the
			// preferred size again.
			if (ChartOrderSelectorMenu.this.getPopupMenu().getPreferredSize().width > 0)
			{
				selector.startOrderCreation(((OrderItem) e.getComponent()).getOrderVariant());

				// shrink and move the popup off screen while the order is dragged into the chart
				ChartOrderSelectorMenu.this.getPopupMenu().setPopupSize(0, 0);
				ChartOrderSelectorMenu.this.getPopupMenu().setLocation(-10000, -10000);
			}

			// Every drag event, including the first one, is passed on to the chart component.
			selector.getChartComponent().retargetEvent(e);
		}
	}


	private class OrderItem extends JMenuItem implements Icon
	{
		private Rectangle iconBounds = new Rectangle();

		public OrderItem(VariantAction action)
		{
			super(action);

			// The item is its own icon, so both its size and its painting come from the variant
			// through iconBounds.
			setIcon(this);
			setSelectedIcon(this);

			ChartScheme scheme = selector.getChartComponent().getChartPanel().getScheme();

			setBackground(DrawTools.mixColors(scheme.getContrastColor(), scheme.getCombineColor(), 30));
			setForeground(scheme.getContrastColor());

			setUI(new OrderMenuItemUI(DrawTools.mixColors(scheme.getContrastColor(), scheme.getCombineColor(), 10)));
		}

		protected void calculateRectangle(Graphics2D graphics)
		{
			// Fills iconBounds with the size of the variant's icon.
			getOrderVariant().calculateIconRectangle(selector.getChartComponent(), this.iconBounds, graphics, 1000, 1000);
		}

		public int getIconHeight()
		{
			return iconBounds.height;
		}

		public int getIconWidth()
		{
			return iconBounds.width;
		}

		public void paintIcon(Component component, Graphics graphics, int x, int y)
		{
			try
			{
				graphicsAdapter.startPaint((Graphics2D) graphics);

				// Storing the position Swing passes in keeps iconBounds at the place where the
				// icon was last drawn.
				iconBounds.x = x;
				iconBounds.y = y;

				// The armed state is passed on so the highlighted entry can draw its icon
				// differently.
				getOrderVariant().paintIcon(selector.getChartComponent(), graphicsAdapter, isArmed(), selector.getChartComponent().getChartPanel().getScheme(), iconBounds, 1000, 1000);
			}
			finally
			{
				graphicsAdapter.stopPaint();
			}
		}

		protected OrderVariant getOrderVariant()
		{
			// Every OrderItem is built with a VariantAction, so this cast recovers the item's
			// variant.
			return ((VariantAction) getAction()).variant;
		}
	}
}
