package com.brataza.lib.core.transfer;

/**
 * Carries what a receiver of a transfer needs to know about where the transfer came from.
 * Receivers cast it to the implementation they expect.
 */
public interface ITransferObject {
}
