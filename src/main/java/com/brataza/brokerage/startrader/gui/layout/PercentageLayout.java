package com.brataza.brokerage.startrader.gui.layout;

import com.brataza.lib.data.logservice.Logger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 **********************************************************************************************************************
 * <br>
 * Implements a 2-dimensional grid layout by percentages. Percenage values describe the apportionate of
 * each component's width within its row. Invisible components are skipped and the widths of the visible
 * components of the row are scaled up to fill the row.<p>
 * <br>
 **********************************************************************************************************************
 */

public class PercentageLayout implements LayoutManager2
{
	static Logger logger = Logger.getLogger(PercentageLayout.class.getName());
	
    /**
     * Stays null after the no-argument constructor until setPercentages is called. The layout
     * methods read its length, so it must be set before the container is sized or laid out.
     */
    private float[][] percentages = null;
    
    /**
     * Must hold at least one entry, because index 0 and a modulo by its length are used. Entry 0
     * is the space above the first row, and entry r + 1 is the gap below row r, wrapping round:
     * {4, 2} gives 4 above, then gaps of 2, 4, 2.
     */
    private int[]     vgap        = {0};

    /**
     * Borders are fractions of the inner container width.
     */
    private float     borderLeft  = 0.0f;
    
    private float     borderRight = 0.0f;
    
    /**
     * Returns a deep copy of <code>percentages</code>.
     * 
     * @param percentages Array of rows describing the percental widths of the components to display. Each row is allowed
     * to consist of several components left and right separated by transparent borders.
     */
    
    private static final float[][] copyPercentages(float[][] percentages)
    {
        // Deep copy, so later changes to the caller's arrays do not reach the layout. A null array
        // or a null row throws NullPointerException.
        float[][] _percentages = new float[percentages.length][];
        for (int i = 0; i < percentages.length; i++)
        {
            _percentages[i] = new float[percentages[i].length];
            System.arraycopy(percentages[i], 0, _percentages[i], 0, percentages[i].length);
        }
        return _percentages;
    }
    
    /**
     * Creates a layout without percentages, vgap, borderRight and borderLeft are 0. 
     */

    public PercentageLayout()
    {
    }
    
    /**
     * Sets percentages and vgap, the borders stay 0. 
     * 
     * @param percentages Array of rows describing the percental widths of the components to display. Each row is allowed
     * to consist of several components left and right separated by transparent borders.
     * @param vgap Vgap between the rows in pixels. In case that less vgap sizes as rows are specified, sizes
     * will wrap in a ring way.
     */
    
    public PercentageLayout(float[][] percentages, int[] vgap)
    {
    	// Constructors store rows as given. Only setPercentages and setBorders normalize them.
    	this.percentages = copyPercentages(percentages);
        this.setVgap(vgap);
    }

    /**
     * Sets percentages, borderRight, borderLeft and vgap.
     * 
     * @param percentages Array of rows describing the percental widths of the components to display. Each row is allowed
     * to consist of several components left and right separated by transparent borders.
     * @param borderRight Right border in percentage.
     * @param borderLeft Left border in percentage.
     * @param vgap Vgap between the rows in pixels. In case that less vgap sizes as rows are specified, sizes
     * will wrap in a ring way.
     */
    
    public PercentageLayout(float[][] percentages, float borderRight, float borderLeft, int[] vgap)
    {
    	this.percentages     = copyPercentages(percentages);
        this.borderRight  = borderRight;
        this.borderLeft   = borderLeft;
        this.setVgap(vgap);
    }

    /**
     * Sets percentages, borderRight and borderLeft.
     * 
     * @param percentages Array of rows describing the percental widths of the components to display. Each row is allowed
     * to consist of several components left and right separated by transparent borders.
     * @param borderRight Right border in percentage.
     * @param borderLeft Left border in percentage.
     */
    
    public PercentageLayout(float[][] percentages, float borderRight, float borderLeft)
    {
    	this.percentages     = copyPercentages(percentages);
        this.borderRight  = borderRight;
        this.borderLeft   = borderLeft;
    }
    
    /**
     * Sets percentages.
     * 
     * @param percentages Array of rows describing the percental widths of the components to display. Each row is allowed
     * to consist of several components left and right separated by transparent borders.
     */
    
    public PercentageLayout(float[][] percentages)
    {
    	this.percentages = copyPercentages(percentages);
    }

    public void setPercentages(float[][] percentages)
    { 
    	this.percentages = copyPercentages(percentages);
    	if (!percentagesFit())
		{
    		normalizePercentages();
		}
    }
    
    private static final float rowSum(float[][] percentages, int row)
    {
        float sumOfPercentages = 0.0f;
        for (int componentIndex = 0; componentIndex < percentages[row].length; componentIndex++)
		{
        	sumOfPercentages += percentages[row][componentIndex];
		}
        return sumOfPercentages;
    }
    
    public void normalizePercentages()
    {
        for (int rowIndex = 0; rowIndex < this.percentages.length; rowIndex++)
		{
        	// Scales every entry, gaps included, so that each row plus both borders sums to 1.
        	// Example: with borders 0.1 and 0.1, row {0.5, 0.5} gets factor 0.8 and becomes {0.4,
        	// 0.4}. A row summing to 0 ends up with NaN entries.
        	float factor = (1.0f - this.borderLeft - this.borderRight) / rowSum(this.percentages, rowIndex);
        	for (int componentIndex = 0; componentIndex < this.percentages[rowIndex].length; componentIndex++)
    		{
        		this.percentages[rowIndex][componentIndex] *= factor;
    		}
		}
    }

    public boolean percentagesFit()
    {
        for (int rowIndex = 0; rowIndex < this.percentages.length; rowIndex++)
		{
            // This is an exact float comparison. A row that misses 1 only by rounding counts as
            // not fitting, and normalizing then rescales it by a factor close to 1.
            if ((rowSum(this.percentages, rowIndex) + this.borderLeft + this.borderRight) != 1.0f)
            {
            	return false;
            }
		}
        return true;
    }
    
    public void setBorders(float leftBorder, float rightBorder)
    { 
    	// New borders rescale the existing rows to the remaining width, so percentages must
    	// already be set.
    	this.borderLeft   = leftBorder;
        this.borderRight  = rightBorder;
        if (!percentagesFit())
		{
        	normalizePercentages();
		}
    }
    
    public void setVgap(int[] vgap)
    { 
    	this.vgap = new int[vgap.length];
        System.arraycopy(vgap, 0, this.vgap, 0, vgap.length);
    }
    
    @Override
    public void addLayoutComponent(String name, Component comp)
    {
    }
    
    @Override
    public void removeLayoutComponent(Component comp)
    {
    }

    /**
     * Constraints are ignored. Components are placed purely by their order in the container.
     */
    @Override
    public void addLayoutComponent(Component comp, Object constraints)
    {
    }

    /**
     * Lays out the visible components row by row, each with the row's highest preferred height
     * and a width given by its percentage of the container's width.
     */
    
    @Override
    public void layoutContainer(Container parent)
    {
    	try
		{
            Insets insets         = parent.getInsets();
            int    componentCount = parent.getComponentCount();
            if (componentCount  > 0)
            {
                int componentIndex;
                int visibleComponentCount;
                int obtainableComponentCount;
                int y;
                int parentWidth  = parent.getWidth()  - insets.left - insets.right;
                y = this.vgap[0] + insets.top;
                componentIndex   = 0;
                // Components fill rows in container order. Invisible components are skipped and
                // take no slot, and components left over after the last row get no bounds here.
                for (int rowIndex = 0; rowIndex < this.percentages.length; rowIndex++)
                {
                    if (componentIndex >= componentCount)
                    {
                        break;
                    }
                    int maxPreferredRowHeight = 0;
                    // Component slots are the even entries: {w, gap, w, gap, w} has 5 entries and
                    // 3 slots.
                    visibleComponentCount      = 0;
                    // even indices are component widths, the odd ones in between are gaps
                    obtainableComponentCount   = (this.percentages[rowIndex].length + 1) >> 1;
                    int percentagesIndex = 0;
                    // This first pass only counts and measures the row's visible components.
                    // componentIndex advances only in the placing loop below.
                    for (int i = componentIndex; i < componentCount && percentagesIndex < this.percentages[rowIndex].length; i++)
                    {
                        Component component = parent.getComponent(i);
                        if (component.isVisible())
                        {
                            visibleComponentCount++;
                            int preferredHeight = component.getPreferredSize().height;
                            if (preferredHeight > maxPreferredRowHeight)
                            {
                                maxPreferredRowHeight = preferredHeight;
                            }
                            percentagesIndex += 2;
                        }
                    }
                    float factor = 1.0f;
                    // There are fewer visible components than slots only when the components run
                    // out. The widths and gaps up to the last visible component are then stretched
                    // to the full row sum. Example: {0.3, 0.05, 0.3, 0.05, 0.3} with 2 visible
                    // covers 0.65 of 1.0, giving a factor of about 1.54. With no visible component
                    // the factor stays 1.
                    if (obtainableComponentCount != visibleComponentCount)
                    {
                        final int frozenObtainable = visibleComponentCount << 1;
                        float wantedPercentages    = 0.0f;
                        float obtainablePercentages = 0.0f;
                        for (int i = 0; i < this.percentages[rowIndex].length; i++)
                        {
                            if (i < (frozenObtainable - 1))
                            {
                                obtainablePercentages += this.percentages[rowIndex][i];
                            }
                            wantedPercentages += this.percentages[rowIndex][i];
                        }
                        if (obtainablePercentages != 0.0f)
                        {
                            factor = wantedPercentages / obtainablePercentages;
                        }
                    }
                    int rowHeight = maxPreferredRowHeight;
                    float x = this.borderLeft;
                    percentagesIndex = 0;
                    for (; componentIndex < componentCount && percentagesIndex < this.percentages[rowIndex].length; componentIndex++)
					{
                        Component component = parent.getComponent(componentIndex);
                        if (component.isVisible())
                        {
                            float space = this.percentages[rowIndex][percentagesIndex];
                            // The gap before a component is used only after an earlier component
                            // in this row has moved x past the left border.
                            float previousSpace = percentagesIndex > 0 && x > this.borderLeft ? this.percentages[rowIndex][percentagesIndex - 1] : 0.0f;
                            if (factor != 1.0f)
                            {
                                space *= factor;
                                previousSpace *= factor;
                            }
                            float x1 = x + previousSpace;
                            // Both edges are rounded from fractions and then subtracted, so
                            // neighbours abut without drift. With width 101, two halves span 0..51
                            // and 51..101.
                            int   x1Pixels = Math.round(parentWidth * x1);
                            // Each component gets the row height, the tallest preferred height in
                            // the row, so it starts at y.
                            int   h1 = rowHeight;
                            int   w1 = Math.round(parentWidth * (x1 + space)) - x1Pixels;
                            component.setBounds(x1Pixels + insets.left, y + rowHeight - h1, w1, h1);
                            x          = x1 + space;
                            percentagesIndex += 2;
                        }
					}
                    y += (this.vgap[(rowIndex + 1) % this.vgap.length] + rowHeight);
                }
            }
        }
		catch (Exception e)
		{
			// Any failure, such as unset percentages, is logged and not rethrown. Components
			// placed before the failure keep their new bounds.
			logger.log(1, "Parent: " + parent, e);
		}
    }

    /**
     * Returns the preferred size of the container by its components preferred sizes.
     */
    
    @Override
    public Dimension preferredLayoutSize(final Container parent)
    {
        int componentCount = parent.getComponentCount();
        // Unlike layoutContainer, this method throws if percentages is unset. Insets are added
        // only at the end.
        int y        = this.vgap[0];
        int maxWidth = 0;
        int componentIndex    = 0;
        int totalWidth        = 0;
        int numberOfRowsUsed  = 0;
        int preferredColumnWidth = 0;
        for (int rowIndex = 0; rowIndex < this.percentages.length; rowIndex++)
        {
            if (componentIndex >= componentCount)
            {
                break;
            }
            boolean resort = false;
            int maxPreferredRowHeight = 0;
            int width = 0;
            int percentagesIndex = 0;
            int preferredRowWidth = 0;
            int usedPlaces = 0;
            for (; componentIndex < componentCount && percentagesIndex < this.percentages[rowIndex].length; componentIndex++)
            {
                Component component = parent.getComponent(componentIndex);
                if (component.isVisible())
                {
                    resort = true;
                    Dimension d = component.getPreferredSize();
                    int h = d.height;
                    // This is the container width at which the component gets its preferred width:
                    // 120 px at 0.3 needs 400. A percentage of 0 with a non-zero preferred width
                    // gives Integer.MAX_VALUE.
                    width = Math.round(d.width / this.percentages[rowIndex][percentagesIndex]);
                    preferredRowWidth += width;
                    usedPlaces++;
                    // This tracks the maximum over all rows, the width at which every component
                    // gets its preferred width.
                    if (preferredColumnWidth < width)
                    {
                        preferredColumnWidth = width;
                    }
                    if (h > maxPreferredRowHeight)
                    {
                        maxPreferredRowHeight = h;
                    }
                    percentagesIndex += 2;
                }
            }
            y += maxPreferredRowHeight;
            // Only a row with visible components adds the gap below it. Its width is the average
            // need of its components, truncated by integer division.
            if (resort)
            {
                y += this.vgap[(rowIndex + 1) % this.vgap.length];
                if (usedPlaces > 0)
                {
                	preferredRowWidth = Math.round(preferredRowWidth / usedPlaces);
                    
                }
            }
            totalWidth += preferredRowWidth;
            // Rows count even when their width is 0, which lowers the mean used below.
            numberOfRowsUsed++;
            if (maxWidth < preferredRowWidth)
            {
                maxWidth = preferredRowWidth;
            }
        }
        int width;
        // very wide layouts are averaged with the row widths
        if (preferredColumnWidth > 700)
        {
            // Above 700, the width averages the widest row with the largest component need, then
            // averages that with the mean row width. Example: needs of 900 and rows of 800 and 600
            // give (800 + 900) / 2 = 850, then (700 + 850) / 2 = 775.
            width = (maxWidth + preferredColumnWidth) >> 1;
            if (numberOfRowsUsed > 0)
            {
                width = (((totalWidth) / numberOfRowsUsed) + width) >> 1;
            }
        }
        else
        {
            width = preferredColumnWidth;
        }
        Insets insets = parent.getInsets();
        return new Dimension(width + insets.left + insets.right, y + insets.bottom + insets.top);
    }
    
    /**
     * Forwards to {@link #preferredLayoutSize(Container)}.
     */
    
    @Override
    public Dimension minimumLayoutSize(Container parent)
    {
        // Minimum equals preferred, so layouts that honour minimum sizes never shrink the
        // container below it.
        return preferredLayoutSize(parent);
    }

    @Override
    public Dimension maximumLayoutSize(Container target)
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
    
    @Override
    public float getLayoutAlignmentX(Container target)
    {
        return 0.5f;
    }
    
    @Override
    public float getLayoutAlignmentY(Container target)
    {
        return 0.5f;
    }
    
    /**
     * Nothing is cached. Every call recomputes from the components, so there is nothing to
     * invalidate.
     */
    @Override
    public void invalidateLayout(Container target)
    {
    }
}
