package ej.microui.display;

import ej.bon.Constants;
import ej.microui.MicroUI;
import ej.microui.MicroUIException;

/**
 * A font: the shape of the characters that {@link Painter} draws, described by its native data (see
 * {@link FontData}).
 */
public abstract class Font {

	private final byte[] sniContext;

	/**
	 * Creates a font over its native data.
	 *
	 * @param sniContext
	 *            the native data filled by the device
	 */
	Font(byte[] sniContext) {
		this.sniContext = sniContext;
	}

	/**
	 * Gets the native data of the font.
	 *
	 * @return the native data of the font
	 */
	public byte[] getSNIContext() {
		return this.sniContext;
	}

	/**
	 * Draws characters in this font.
	 *
	 * @param gc
	 *            the graphics context where to draw
	 * @param chars
	 *            the characters array
	 * @param offset
	 *            the index of the first character to draw
	 * @param length
	 *            the number of characters to draw
	 * @param x
	 *            the x position, already translated
	 * @param y
	 *            the y position, already translated
	 */
	void drawChars(GraphicsContext gc, char[] chars, int offset, int length, int x, int y) {
		PainterNatives.drawString(gc.getSNIContext(), chars, offset, length, getSNIContext(), x, y);
	}

	/**
	 * Gets the characters of a string.
	 *
	 * @param string
	 *            the string
	 * @return a new array of the string's characters
	 */
	static char[] getStringChars(String string) {
		return string.toCharArray();
	}

	/**
	 * Allocates the native data of a renderable string drawn in this font.
	 *
	 * @param chars
	 *            the characters array
	 * @param offset
	 *            the start index
	 * @param length
	 *            the number of characters
	 * @return the native data of the renderable string
	 */
	protected abstract byte[] allocateRenderableStringSNIContext(char[] chars, int offset, int length);

	/**
	 * Gets the identifiers of the font.
	 *
	 * @return the identifiers of the font
	 */
	public abstract int[] getIdentifiers();

	/**
	 * Tells whether the font has an identifier.
	 *
	 * @param identifier
	 *            the identifier
	 * @return <code>true</code> if the identifier is one of the font's
	 */
	public abstract boolean isIdentifierSupported(int identifier);

	/**
	 * Gets the style of the font: plain (0), or bold (1) and italic (2) combined.
	 *
	 * @return the style of the font
	 */
	public abstract int getStyle();

	/**
	 * Gets the descriptor of the font, the name of its file.
	 *
	 * @return the descriptor of the font
	 */
	public abstract String getDescriptor();

	/**
	 * Tells whether the font is neither bold nor italic.
	 *
	 * @return <code>true</code> if the font is plain
	 */
	public abstract boolean isPlain();

	/**
	 * Tells whether the font is bold.
	 *
	 * @return <code>true</code> if the font is bold
	 */
	public abstract boolean isBold();

	/**
	 * Tells whether the font is italic.
	 *
	 * @return <code>true</code> if the font is italic
	 */
	public abstract boolean isItalic();

	/**
	 * Tells whether all the characters of the font have the same width.
	 *
	 * @return <code>true</code> if the font is monospaced
	 */
	public abstract boolean isMonospaced();

	/**
	 * Gets the height of the font.
	 *
	 * @return the height in pixels
	 */
	public abstract int getHeight();

	/**
	 * Gets the position of the baseline, from the top of the font.
	 *
	 * @return the baseline position in pixels
	 */
	public abstract int getBaselinePosition();

	/**
	 * Checks that the library is started and that the security manager, if any, allows a font operation.
	 *
	 * @param action
	 *            the name of the operation
	 * @throws MicroUIException
	 *             if the library is not started
	 * @throws SecurityException
	 *             if a security manager is installed and it does not allow the operation
	 */
	static void checkPrerequisites(String action) {
		MicroUI.checkRunning();
		if (Constants.getBoolean("com.microej.library.edc.securitymanager.enabled")) { //$NON-NLS-1$
			SecurityManager sm = System.getSecurityManager();
			if (sm != null) {
				sm.checkPermission(new FontPermission(action));
			}
		}
	}

	/**
	 * Returns the default font, the first of the font list.
	 *
	 * @return the default font
	 * @throws MicroUIException
	 *             if there is no font
	 */
	public static Font getDefaultFont() {
		return RasterFont.getDefaultFont();
	}

	/**
	 * Gets all the fonts of the font list.
	 *
	 * @return the fonts, in list order
	 */
	public static Font[] getAllFonts() {
		return RasterFont.getAllFonts();
	}

	/**
	 * Gets the font of a path of the font list.
	 *
	 * @param path
	 *            the font resource path
	 * @return the font
	 * @throws MicroUIException
	 *             if no font exists at the specified path
	 */
	public static Font getFont(String path) {
		return RasterFont.getFont(path);
	}
}
