package com.brataza.brokerage.startrader.gui.layout;

/**
 **********************************************************************************************************************
 * Specifies more precise, relative, and possibly statically layouted contraints within 2-dimesional grids implemented
 * by the {@link com.brataza.brokerage.startrader.gui.layout.PercentageLayout PercentageLayout} class.<p>
 **********************************************************************************************************************
 */

public class PercentageConstraints
{
    /**
     * The grid x position within {@link PercentageLayout#percentages}.
     */

    public int   gridx;

    /**
     * The grid y position within {@link PercentageLayout#percentages}.
     */

    public int   gridy;

    /**
     * The width of the grid cell within {@link PercentageLayout#percentages}.
     */
    
    public float gridwidth;

    /**
     * Forces an additional space to the left.
     */

    public float left;
    
    /**
     * Forces an additional space to the right.
     */

    public float right;
    
    /**
     * Forces an additional space upwards.
     */

    public int   top;

    /**
     * Forces an additional space downwards.
     */

    public int   bottom;
    
    /**
     * Creates a constraint without anything constrained.
     */
    
    public PercentageConstraints()
    {
        // -1 marks that no grid cell is chosen.
        gridx     = -1;
        gridy     = -1;
        gridwidth = 1;
        left      = 0;
        right     = 0;
        top       = 0;
        bottom    = 0;
    }
    
    /**
     * Creates a constraint with the given properties, space
     * not provided by gridwith or left, right, top and bottom
     * will stay unallocated.
     */
    
    public PercentageConstraints(int x, int y, float gw, float l, float r, int t, int b)
    {
        // The short constructors delegate here. The (x, y, gw, int, int) overload is an exact
        // match for int arguments, so int values for the last two set top and bottom. Setting left
        // and right needs float arguments such as 0.1f.
        gridx     = x;
        gridy     = y;
        gridwidth = gw;
        left      = l;
        right     = r;
        top       = t;
        bottom    = b;
    }
    
    /**
     * Creates a constraint with the given properties, space
     * not provided by the gridwith will stay unallocated.
     */

    public PercentageConstraints(int x, int y, float gw)
    { this(x, y, gw, 0, 0, 0, 0); }

    /**
     * Creates a constraint with the given properties, space
     * not provided by gridwith or left and right will stay
     * unallocated.
     */

    public PercentageConstraints(int x, int y, float gw, float p0, float p1)
    { this(x, y, gw, p0, p1, 0, 0); }

    /**
     * Creates a constraint with the given properties, space
     * not provided by the gridwith will stay unallocated.
     */

    public PercentageConstraints(int x, int y, float gw, int t, int b)
    { this(x, y, gw, 0, 0, t, b); }

    /**
     * Makes a copy.
     */
    
    @Override
    public Object clone()
    {
        try
        {
            // Built field by field rather than through Object.clone, so the class does not need
            // Cloneable. All fields are primitives, so the copy shares nothing with this one.
            PercentageConstraints c = new PercentageConstraints();
            c.gridwidth = gridwidth;
            c.gridx     = gridx;
            c.gridy     = gridy;
            c.left      = left;
            c.right     = right;
            c.top       = top;
            c.bottom    = bottom;
            return c;
        }
        catch (Exception e)
        {
            throw new InternalError();
        }
    }
}
