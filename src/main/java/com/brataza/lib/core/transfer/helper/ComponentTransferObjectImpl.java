package com.brataza.lib.core.transfer.helper;

import com.brataza.lib.core.transfer.ITransferObject;

import java.awt.Component;

/**
 * A transfer that came from a GUI component, for example to use it as the parent of dialogs.
 */
public class ComponentTransferObjectImpl implements ITransferObject {

	private final Component component;

	public ComponentTransferObjectImpl(Component component) {
		this.component = component;
	}

	/**
	 * @return the component the transfer came from
	 */
	public Component getComponent() {
		return component;
	}
}
