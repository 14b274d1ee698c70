package com.brataza.util;

import java.util.Vector;

/**
 * A Vector of strings.
 */
public class SVector extends Vector<String> {

	private static final long serialVersionUID = 1L;
}
