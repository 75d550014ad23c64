/*
 * Stand-in for the platform's constants, which its build fixes in the application: here each
 * constant is read from the Java system property of the same name.
 */
package ej.bon;

/**
 * Gives the values of the constants.
 */
public class Constants {

	private Constants() {
	}

	/**
	 * Gets a boolean constant.
	 *
	 * @param name
	 *            the name of the constant
	 * @return <code>true</code> if the system property of that name is "true", <code>false</code> otherwise
	 */
	public static boolean getBoolean(String name) {
		return Boolean.getBoolean(name);
	}

	/**
	 * Gets a string constant.
	 *
	 * @param name
	 *            the name of the constant
	 * @return the system property of that name, or <code>null</code> if it is not set
	 */
	public static String getString(String name) {
		return System.getProperty(name);
	}
}
