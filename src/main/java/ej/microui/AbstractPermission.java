package ej.microui;

import java.security.BasicPermission;

/**
 * The permissions that a security manager checks on the library's operations; two are equal when they are of the same
 * class with the same name.
 */
public abstract class AbstractPermission extends BasicPermission {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates a permission.
	 *
	 * @param name
	 *            the name of the operation
	 */
	public AbstractPermission(String name) {
		super(name);
	}
}
