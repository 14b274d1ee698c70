package com.brataza.library.gui.tiles;

/*! A small helper which keeps a lower and an upper bound. */
public class TileBounds
{
	/**
	 * No ordering between lower and upper is enforced.
	 */
	public int
	lower, upper;

	public TileBounds(int lower, int upper)
	{
		this.lower = lower;
		this.upper = upper;
	}

	public final int getUpper()
	{ return upper; }

	public final int getLower()
	{ return lower; }

	@Override
	public String toString()
	{ return "TileBounds[" + lower + ", " + upper + "]"; }
}
