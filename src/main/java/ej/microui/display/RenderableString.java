package ej.microui.display;

import ej.annotation.Nullable;
import ej.bon.Constants;

/**
 * A renderable string holds a native buffer with the layout of the string. Like the string, a renderable string can't be modified once created.
 */
public class RenderableString {
	/** 
	 * The string to print
	 */
	final String string;

	/** 
	 * The font to use to print the string
	 */
	final Font font;
	
	/** 
	 * The width of the string
	 */
	final int width;
	
	/**
	 * The sni context of the renderable string.
	 */
	final byte[] sniContext;

	/**
	 * Buffer created on first call to {@link RenderableString#getCharArray()}.
	 */
	@Nullable
	private char[] charArray;
	
	/** Creates a Renderable string.
	 * 
	 * @param string  the string to draw
	 * @param font the font used to print this string
	 */
	public RenderableString(String string, Font font) {
		// With assertions disabled, a null string fails at the first access to its characters and
		// a null font fails at the context allocation.
		assert(string != null && font != null);
		this.string = string;
		this.font = font;
		char[] chars;
		int offset;
		int length;
		
		// This branch must match the one in Painter.drawRenderableString. The native context is
		// sized and filled for exactly this character range.
		if (Constants.getBoolean("com.microej.library.microui.impl.edc-internal")) {
			chars = this.string.chars;
			offset = this.string.offset;
			length = this.string.length;
		} else {
			chars = Font.getStringChars(this.string);
			offset = 0;
			length = chars.length;
		}
		// The context is allocated before the native initialization, which fills it and returns
		// the string width. A RasterFont allocates 4 bytes per character, so 10 characters give a
		// 40-byte context.
		sniContext = this.font.allocateRenderableStringSNIContext(chars, offset, length);
		this.width = PainterNatives.initializeRenderableStringSNIContext(chars, offset, length, this.font.getSNIContext(), sniContext);
	}
	
	/**
	 * Returns the string used to create the renderable string.
	 *
	 * @return the represented String instance.
	 */
	public String getString() {
		return string;
	}
	
	/** 
	 * Returns a character array containing the represented String characters.
	 * 
	 * @return the cached char array.
	 */
	public char[] getCharArray() {
		// The field is read into a local so that the common path, where the cache is already set,
		// takes no lock.
		char[] arr = this.charArray;
		if (arr == null) {
			synchronized(this) {
				// double checked locking
				arr = this.charArray;
				// The value is checked again under the lock so that two threads arriving together
				// build only one array.
				if (arr == null) {
					this.charArray = arr = string.toCharArray();
				}
			}
		}
		return arr;
	}
	
	/**
	 * @deprecated Do not use this method, returns an empty table.
	 *
	 * @return an empty table.
	 */
	@Deprecated
	public int[] getIndices() {
		// A new empty array is returned on every call.
		return new int[0];
	}
	
	/**
	 * The font used to print the string
	 * @return the font
	 */
	public Font getFont() {
		return font;
	}
	
	/**
	 * Returns the string width
	 * @return the width of the string
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Returns the string height
	 * @return the height of the string
	 */
	public int getHeight() {
		return font.getHeight();
	}
	
	/**
	 * To get the native descriptor of the Renderable string
	 * @return the native descriptor of the Renderable string
	 */
	public byte[] getSNIContext() {
		return sniContext;
	}
	
}
