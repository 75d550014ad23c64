package ej.microui.display;

/**
 * Reads the little-endian values of the device's native structures.
 */
public class Tools {

	private Tools() {
		// prevent instantiation
	}

	/**
	 * Reads a 32-bit value.
	 *
	 * @param data
	 *            the structure
	 * @param offset
	 *            the byte position of the value
	 * @return the value
	 */
	public static int getInt(byte[] data, int offset) {
		return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16 | data[offset + 3] << 24;
	}

	/**
	 * Reads an unsigned 16-bit value.
	 *
	 * @param data
	 *            the structure
	 * @param offset
	 *            the byte position of the value
	 * @return the value
	 */
	public static char getChar(byte[] data, int offset) {
		return (char) ((data[offset] & 0xff) | data[offset + 1] << 8);
	}

	/**
	 * Reads a signed 16-bit value.
	 *
	 * @param data
	 *            the structure
	 * @param offset
	 *            the byte position of the value
	 * @return the value
	 */
	public static short getShort(byte[] data, int offset) {
		return (short) getChar(data, offset);
	}
}
