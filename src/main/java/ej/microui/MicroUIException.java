package ej.microui;

import ej.annotation.Nullable;

/**
 * Thrown when the library cannot do what it is asked; the message gives the error code and, where there is one, the
 * resource path.
 */
public class MicroUIException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates an exception with an error code.
	 *
	 * @param code
	 *            the error code
	 */
	public MicroUIException(int code) {
		this(code, null);
	}

	/**
	 * Creates an exception with an error code and the path of the resource concerned.
	 *
	 * @param code
	 *            the error code
	 * @param message
	 *            the resource path, or <code>null</code>
	 */
	public MicroUIException(int code, @Nullable String message) {
		super("MicroUI error " + code + (message == null ? "" : ": " + message)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Checks a resource path and makes it absolute.
	 *
	 * @param path
	 *            the path to check
	 * @return the path, starting with <code>/</code>
	 * @throws IllegalArgumentException
	 *             if the path is <code>null</code> or empty
	 */
	public static String checkResourcePath(String path) {
		if (path == null || path.isEmpty()) {
			throw new IllegalArgumentException();
		}
		return path.charAt(0) == '/' ? path : '/' + path;
	}
}
