package ej.microui.display;

import ej.microui.AbstractPermission;

/**
 * An {@code ImagePermission} controls the loading of images.
 */
public class ImagePermission extends AbstractPermission {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new image permission.
	 *
	 * @param action
	 *            the name of the operation
	 */
	public ImagePermission(String action) {
		super(action);
	}
}
