package com.brataza.library.gui.tiles;

/**
 * Externalizes (saves) the tile structure of an application to restore it at a
 * later point of time. This is very useful in light of the fact, that more than
 * one root frame can exist in parallel. An externalizer is a service, that can
 * be used for this.
 */
public interface TileExternalizer {

	/**
	 * The stream type is left open. load must accept whatever save returns.
	 */
	public TileRoot[] load(Object stream);

	public Object save(TileRoot[] roots);
}
