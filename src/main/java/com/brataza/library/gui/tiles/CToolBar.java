/*
 * A JToolBar that carries the placement data CToolbarContainerLayout reads: an area code, a row
 * key and in-row position (xPos, yPos), a filling factor and an end flag. The layout sorts bars by
 * these values and writes xPos and yPos back into floatable bars after each pass. The no-argument
 * and name constructors turn floating off. The orientation and position constructors keep
 * JToolBar's default, which is floatable, so the layout serves those bars after the non-floatable
 * ones.
 */
package com.brataza.library.gui.tiles;

import javax.swing.JToolBar;

/**
 * JToolbar mit erweitertem Layoutverhalten.
 */
public class CToolBar extends JToolBar {

	/**
	 * For horizontal bars yPos picks the row and xPos orders bars within it; vertical bars swap
	 * the two roles.
	 */
	private float xPos = 0;
	private float yPos = 0;
	// 1 = top, 2 = left, 3 = bottom, 4 = right
	protected int regridArea  = 1;
	/**
	 * 0 gives the bar its preferred length; a positive value gives it a share of the row's
	 * leftover space in proportion to the other factors.
	 */
	protected float filling = 0;
	protected boolean horizontalOnly = false;
	/**
	 * When true, the layout skips the row's unused space before placing this bar, pushing it
	 * toward the far end.
	 */
	protected boolean atEnd = false;
	private boolean dragState = false;

	public CToolBar() {
		super();
		setOpaque(false);
		setFloatable(false);
	}

	public CToolBar(int orientation) {
		super(orientation);
		setOpaque(false);
	}

	public CToolBar(String name) {
		super(name);
		setOpaque(false);
		setFloatable(false);
	}

	public CToolBar(String name, int orientation) {
		super(name, orientation);
		setOpaque(false);
	}

	public CToolBar(int xPos, int yPos) {
		this.xPos = xPos;
		this.yPos = yPos;
		setOpaque(false);
	}

	public float getXPos() {
		return xPos;
	}

	public float getYPos() {
		return yPos;
	}

	public void setXPos(float xPos) {
		this.xPos = xPos;
	}

	public void setYPos(float yPos) {
		this.yPos = yPos;
	}

	public void setXPos(int xPos) {
		this.xPos = xPos;
	}

	public void setYPos(int yPos) {
		this.yPos = yPos;
	}

	public boolean isHorizontalOnly() {
		return horizontalOnly;
	}

	public boolean isHorizontal() {
		return getOrientation() == HORIZONTAL;
	}

	public boolean isAtEnd() {
		return atEnd;
	}

	public void setAtEnd(boolean atEnd) {
		this.atEnd = atEnd;
	}

	public int getRegridArea() {
		return regridArea;
	}

	public void setRegridArea(int regridArea) {
		this.regridArea = regridArea;
	}

	public float getFilling() {
		return filling;
	}

	public void setFilling(float filling) {
		this.filling = filling;
	}

	/**
	 * Codes other than 1 to 4 keep the UNKNOWN:[n] text because no case matches.
	 */
	protected String regridAreatoString() {
		String result = "UNKNOWN:["+regridArea+"]";
		switch (regridArea) {
			case 1:
				result = "TOP";
				break;
			case 3:
				result = "BOTTOM";
				break;
			case 2:
				result = "LEFT";
				break;
			case 4:
				result = "RIGHT";
				break;
		}
		return result;
	}

	/**
	 * Returns a string representation for this object.
	 */
	public String toString() {
		String result = "name="+(getName()==null?"null":getName());
		result+=":[x="+xPos+", "+
			        "y="+yPos+", "+
			        "regridArea="+regridArea+"["+regridAreatoString()+"]"+", "+
			        "filling="+filling+", "+
			        "horizontal="+horizontalOnly+", "+
			        "atEnd="+atEnd+"]";
		return result+":"+super.toString();
	}

    public void setDragState(boolean dragState) {
        this.dragState = dragState;
    }

    public boolean isDragState() {
        return dragState;
    }
}
