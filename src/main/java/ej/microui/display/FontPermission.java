package ej.microui.display;

import ej.microui.AbstractPermission;

/**
 * A {@code FontPermission} controls the registration of fonts.
 */
public class FontPermission extends AbstractPermission {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new font permission.
	 *
	 * @param action
	 *            the name of the operation
	 */
	public FontPermission(String action) {
		super(action);
	}
}
