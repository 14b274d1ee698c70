package com.brataza.module.updater.exceptions;

/**
 * Thrown when a patch (jar diff) can not be found, downloaded or applied, or its result does not
 * match the size and CRC of the resource. The updater then downloads the whole resource instead.
 */
public class PatchErrorException extends Exception {

	private static final long serialVersionUID = 1L;
}
