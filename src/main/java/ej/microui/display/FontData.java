package ej.microui.display;

/**
 * Layout of the native data of a font: font reference (int) at 0, height (char) at 4, baseline (char) at 6, style
 * flags (byte) at 8, number of identifiers (byte) at 9, and the identifiers (int each) from 12.
 */
public class FontData {

	private static final int OFFSET_C_HEIGHT = 4;
	private static final int OFFSET_C_BASELINE = 6;
	private static final int OFFSET_B_FLAGS = 8;
	private static final int OFFSET_B_IDENTIFIERS_COUNT = 9;
	private static final int OFFSET_I_IDENTIFIERS = 12;

	/**
	 * Room for 8 identifiers after the 12-byte header.
	 */
	private static final int SIZE = 44;

	private static final int FLAG_BOLD = 0x01;
	private static final int FLAG_ITALIC = 0x02;
	private static final int FLAG_MONOSPACED = 0x04;

	private FontData() {
		// prevent instantiation
	}

	/**
	 * Allocates the native data of a font, for the device to fill.
	 *
	 * @return the native data
	 */
	public static byte[] allocate() {
		return new byte[SIZE];
	}

	/**
	 * Gets the height of the font.
	 *
	 * @param data
	 *            the native data of the font
	 * @return the height in pixels
	 */
	public static char getHeight(byte[] data) {
		return Tools.getChar(data, OFFSET_C_HEIGHT);
	}

	/**
	 * Gets the baseline position of the font, from its top.
	 *
	 * @param data
	 *            the native data of the font
	 * @return the baseline position in pixels
	 */
	public static char getBaseline(byte[] data) {
		return Tools.getChar(data, OFFSET_C_BASELINE);
	}

	/**
	 * Gets the identifiers of the font.
	 *
	 * @param data
	 *            the native data of the font
	 * @return the identifiers
	 */
	public static int[] getIdentifiers(byte[] data) {
		int[] identifiers = new int[data[OFFSET_B_IDENTIFIERS_COUNT]];
		for (int i = identifiers.length; --i >= 0;) {
			identifiers[i] = Tools.getInt(data, OFFSET_I_IDENTIFIERS + 4 * i);
		}
		return identifiers;
	}

	/**
	 * Tells whether the font is bold.
	 *
	 * @param data
	 *            the native data of the font
	 * @return <code>true</code> if the font is bold
	 */
	public static boolean isBold(byte[] data) {
		return (data[OFFSET_B_FLAGS] & FLAG_BOLD) != 0;
	}

	/**
	 * Tells whether the font is italic.
	 *
	 * @param data
	 *            the native data of the font
	 * @return <code>true</code> if the font is italic
	 */
	public static boolean isItalic(byte[] data) {
		return (data[OFFSET_B_FLAGS] & FLAG_ITALIC) != 0;
	}

	/**
	 * Tells whether all the characters of the font have the same width.
	 *
	 * @param data
	 *            the native data of the font
	 * @return <code>true</code> if the font is monospaced
	 */
	public static boolean isMonospaced(byte[] data) {
		return (data[OFFSET_B_FLAGS] & FLAG_MONOSPACED) != 0;
	}
}
