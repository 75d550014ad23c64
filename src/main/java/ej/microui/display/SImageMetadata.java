package ej.microui.display;

/**
 * Layout of the image metadata byte array. Immutable images only use the header part, mutable images also store
 * their current drawing properties.
 * 
 */
public class SImageMetadata {

	/**
	 * Mask to know if a given pixel has transparency set.
	 */
	public static final int ALPHA_MASK = 0xff_00_00_00;

	//
	// Image properties
	//

	private static final int OFFSET_I_OFFSCREEEN_ID = 0; // OffscreenId
	/**
	 * Offsets are byte positions. char fields are unsigned 16-bit, so width and height range from
	 * 0 to 65535.
	 */
	private static final int OFFSET_C_WIDTH = 4; // char
	private static final int OFFSET_C_HEIGHT = 6; // char
	private static final int OFFSET_C_MEMWH = 8; // char
	private static final int OFFSET_B_FORMAT = 10; // unsigned byte
	private static final int OFFSET_B_FLAGS = 11;
	/**
	 * Header size: 4 bytes (id) + 3 chars (6) + format byte + flags byte = 12.
	 */
	private static final int SD_IMMUTABLE_SIZE = 12;

	//
	// Mutable Image properties
	//

	// Current drawing properties
	private static final int OFFSET_I_FOREGROUND_COLOR = 12; // int (32bits)
	/**
	 * Mutable-only fields start right after the 12-byte header.
	 */
	private static final int OFFSET_I_BACKGROUND_COLOR = 16; // int (32bits)

	/**
	 * Clip bounds are signed shorts holding inclusive corner coordinates.
	 */
	private static final int OFFSET_S_CLIPX1 = 20;
	private static final int OFFSET_S_CLIPY1 = 22;
	private static final int OFFSET_S_CLIPX2 = 24;
	private static final int OFFSET_S_CLIPY2 = 26;

	private static final int OFFSET_I_DRAWING_LOG_FLAGS = 28;

	private static final int OFFSET_B_DRAWER = 32; // byte

	private static final int OFFSET_C_ELLIPSIS = 34; // char

	/**
	 * 34 (ellipsis offset) + 2 (char) = 36.
	 */
	private static final int SD_MUTABLE_SIZE = 36;

	private static final int FLAG_MUTABLE = 0x01;
	private static final int FLAG_FREED = 0x02;
	private static final int FLAG_MAIN_SCREEN = 0x04;
	private static final int FLAG_NO_HEADER = 0x08;
	private static final int FLAG_CLOSED = 0x10;
	private static final int FLAG_BACKCOLOR = 0x40;

	private SImageMetadata() {
		// prevent instantiation
	}

	public static byte[] allocate(boolean mutable) {
		// Mutable arrays hold the header plus the drawing state. Immutable arrays hold only the
		// header.
		return new byte[mutable ? SD_MUTABLE_SIZE : SD_IMMUTABLE_SIZE];
	}

	public static int getImageReference(byte[] sd) {
		return Tools.getInt(sd, OFFSET_I_OFFSCREEEN_ID);
	}

	/**
	 * Gets whether the freed flag is set in the image metadata.
	 *
	 * @param sd the image metadata.
	 * @return <code>true</code> if has been freed.
	 * @deprecated
	 */
	@Deprecated
	public static boolean isFreed(byte[] sd) {
		return isFlagSet(sd, FLAG_FREED);
	}

	public static boolean hasBackgroundColor(byte[] sd) {
		return isFlagSet(sd, FLAG_BACKCOLOR);
	}

	public static int getEllipsis(byte[] sd) {
		return Tools.getChar(sd, OFFSET_C_ELLIPSIS);
	}

	public static int getWidth(byte[] sd) {
		return Tools.getChar(sd, OFFSET_C_WIDTH);
	}

	public static int getHeight(byte[] sd) {
		return Tools.getChar(sd, OFFSET_C_HEIGHT);
	}

	public static int getForegroundColor(byte[] sd) {
		return Tools.getInt(sd, OFFSET_I_FOREGROUND_COLOR);
	}

	public static int getBackgroundColor(byte[] sd) {
		return Tools.getInt(sd, OFFSET_I_BACKGROUND_COLOR);
	}

	public static int getClipX1(byte[] sd) {
		return Tools.getShort(sd, OFFSET_S_CLIPX1);
	}

	public static int getClipY1(byte[] sd) {
		return Tools.getShort(sd, OFFSET_S_CLIPY1);
	}

	private static int getClipX2(byte[] sd) {
		return Tools.getShort(sd, OFFSET_S_CLIPX2);
	}

	private static int getClipY2(byte[] sd) {
		return Tools.getShort(sd, OFFSET_S_CLIPY2);
	}

	public static int getClipWidth(byte[] sd) {
		// Inclusive bounds: x1 = 0, x2 = 99 gives a width of 100.
		return (getClipX2(sd) - getClipX1(sd)) + 1;
	}

	public static int getClipHeight(byte[] sd) {
		return (getClipY2(sd) - getClipY1(sd)) + 1;
	}

	private static boolean isFlagSet(byte[] sd, int flag) {
		// True only when every bit of flag is set, which for the single-bit flags here means that
		// bit.
		if ((sd[OFFSET_B_FLAGS] & flag) == flag) {
			return true;
		}

		return false;
	}
}
