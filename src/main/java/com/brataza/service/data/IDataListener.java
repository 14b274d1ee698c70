package com.brataza.service.data;

/**
 * Definiert einen Empfänger von Nachrichten, die von dem Service - außerhalb des Requests - gesendet und veröffentlicht werden.
 *
 */
public interface IDataListener {
}
