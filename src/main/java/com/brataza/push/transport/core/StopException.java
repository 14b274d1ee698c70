/*
 * An unchecked exception that ends a worker loop; NetworkTask throws it when its thread is
 * interrupted.
 */
package com.brataza.push.transport.core;

public class StopException extends RuntimeException {
}
