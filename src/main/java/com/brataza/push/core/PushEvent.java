/*
 * Marker type for events handed to a PushListener; it declares no members.
 */
package com.brataza.push.core;

public interface PushEvent {

}
