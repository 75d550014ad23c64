package ej.microui.display;

import com.is2t.microbsp.microui.natives.NSystemDisplay;
import com.is2t.tools.ArrayTools;

import ej.annotation.Nullable;
import ej.bon.Constants;
import ej.microui.MicroUI;
import ej.microui.MicroUIException;

/**
 * A <code>RasterFont</code> holds the description of a font.
 */
class RasterFont extends Font {

	private static final byte INVALID_INDEX = 0xFFFFFFFF;
	
	/**
	 * Plain style constant.
	 */
	public static final int STYLE_PLAIN = 0;

	/**
	 * Bold style constant. This constant can be combined with <code>STYLE_ITALIC</code> to form combined styles. 
	 */
	public static final int STYLE_BOLD = 1;

	/**
	 * Italicized style constant. This constant can be combined with <code>STYLE_BOLD</code> to form combined styles. 
	 */
	public static final int STYLE_ITALIC = 2;

	private static final int SUFFIX_LENGTH = "_raw".length(); //$NON-NLS-1$;

	@Nullable
	private static RasterFont[] fonts;

	private final String list;
	private final char pathStartIndex;
	private final char pathEndIndex;
	private final char height;
	private final char baseline;
	private final int[] identifiers;
	private final byte style;


	/** Creates a <code>RasterFont</code> from a font collection.
	 * 
	 * @param nativeData data containing all metrics, positions, etc
	 * @param list the font list
	 * @param fontPathStartIndex the index of the first character of this font descriptor
	 * @param fontPathEndIndex after the last character of this font descriptor
	 */
	private RasterFont(byte[] nativeData, String list, int fontPathStartIndex, int fontPathEndIndex) {
		super(nativeData);
		this.list = list;
		this.pathStartIndex = (char)fontPathStartIndex;
		this.pathEndIndex = (char)fontPathEndIndex;
		
		// Cache some data
		byte[] sniContext = getSNIContext();
		this.height = FontData.getHeight(sniContext);
		this.baseline = FontData.getBaseline(sniContext);
		this.identifiers = FontData.getIdentifiers(sniContext);
		int mStyle = STYLE_PLAIN;
		if (FontData.isBold(sniContext)) {
			mStyle |= STYLE_BOLD;
		}
		if (FontData.isItalic(sniContext)) {
			mStyle |= STYLE_ITALIC;
		}
		
		this.style = (byte)mStyle;
	}
	
	@Override
	public int[] getIdentifiers() {
		return this.identifiers;
	}
	
	@Override
	public boolean isIdentifierSupported(int identifier) {
		int[] identifiers = getIdentifiers();
		for (int i = identifiers.length; --i >= 0; ) {
			if (identifiers[i] == identifier) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public int getStyle() {
		return this.style & (STYLE_ITALIC | STYLE_BOLD);
	}

	@Override
	public String getDescriptor() {
		final int filenameStartIndex = this.list.lastIndexOf('/', this.pathEndIndex) + 1;
		final int filenameEndIndex = this.list.lastIndexOf('.', this.pathEndIndex);
		return this.list.substring(filenameStartIndex, filenameEndIndex);
	}
	
	/**
	 * Checks if the given path refers to this <code>RasterFont</code> instance.
	 * 
	 * @param path the path to check
	 * @return <code>true</code> if the <code>RasterFont</code> instance refers to this path, <code>false</code> otherwise
	 */
	private boolean isSamePath(String path) {
		int pathLength = path.length();
		return pathLength == (this.pathEndIndex - this.pathStartIndex - SUFFIX_LENGTH) && this.list.regionMatches(this.pathStartIndex, path, 0, pathLength);
	}

	@Override
	public boolean isPlain() {
		if ((this.style & (STYLE_ITALIC | STYLE_BOLD)) == STYLE_PLAIN) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isBold() {
		if ((this.style & STYLE_BOLD) != 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isItalic() {
		if ((this.style & STYLE_ITALIC) != 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isMonospaced() {
		return FontData.isMonospaced(getSNIContext());
	}
	
	/**
	 * Returns the default font. The default font is the first font declared in the font list.
	 * 
	 * @return the default font
	 */
	public static RasterFont getDefaultFont() {
		try {
			return getFonts()[0];
		} catch (Exception e) {
			throw new MicroUIException(-11);
		}
	}

	/**
	 * Gets all the fonts specified in the font list.
	 *
	 * @return the fonts of the font list
	 */
	public static RasterFont[] getAllFonts() {
		// robustness: thread safety and read-only usage
		RasterFont[] localArray = getFonts();
		int arrayLength = localArray.length;
		RasterFont[] copy = new RasterFont[arrayLength];
		System.arraycopy(localArray, 0, copy, 0, arrayLength);
		return copy;
	}

	/**
	 * Returns the font corresponding to a filename as specified in the font list.
	 *
	 * @param path
	 *            the font resource path
	 * @return the <code>RasterFont</code> for the specified resource path
	 * @throws MicroUIException
	 *             if no font exists at the specified path
	 * 
	 */
	public static RasterFont getFont(String path) {
		assert (path != null);

		RasterFont[] fonts = getFonts();
		String checkedPath = MicroUIException.checkResourcePath(path);
		for (RasterFont font : fonts) {
			if (font.isSamePath(checkedPath)) {
				return font;
			}
		}
		throw new MicroUIException(-4, checkedPath);
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public int getBaselinePosition() {
		return this.baseline;
	}

	/**
	 * Returns all the fonts instances corresponding to the declared list of fonts.<br>
	 * This method is synchronized to prevent multi-threads from initializing the array of fonts.
	 *
	 * @return all the fonts corresponding to the declared list of fonts.
	 */
	private synchronized static RasterFont[] getFonts() {
		return getFontsInternal();
	}

	static RasterFont[] getFontsInternal() {
		if (fonts == null)
		{
			fonts = initializeAllFonts();
		}
		return fonts;
	}

	/**
	 * Returns all the fonts instances corresponding to the font list but does not update it.
	 *
	 * @return all the fonts corresponding to the font list.
	 */
	static RasterFont[] initializeAllFonts() {
		String list = Constants.getString("ej.microui.fonts.list"); //$NON-NLS-1$
		return addFonts(list, new RasterFont[0]);
	}
	
	
	/**
	 * Registers all the fonts from the list in parameter.
	 *
	 * @param list
	 *            the font list to register
	 * @param microUIFonts
	 *            the font already registered
	 * @return all the fonts corresponding to the declared list of fonts including the fonts previously registered
	 */
	static RasterFont[] addFonts(String list, RasterFont[] microUIFonts) {
		try {
			checkPrerequisites("add"); //$NON-NLS-1$
		}
		catch (SecurityException e) {
			return microUIFonts;
		}
		
		// add new RasterFonts
		int listLength = list.length();
		for (int index = 0; index < listLength; ) {
			int sepIndex = list.indexOf(':', index);
			if (sepIndex == -1) {
				sepIndex = listLength;
			}
			microUIFonts = addFont(list, microUIFonts, index, sepIndex);
			index = sepIndex + 1;
		}
		return microUIFonts;

	}

	private static RasterFont[] addFont(String list, RasterFont[] microUIFonts, int startIndex, int endIndex) {
		int filenameStartIndex = startIndex;
		int filenameEndIndex = endIndex;
		while ((filenameStartIndex < filenameEndIndex) && (list.charAt(filenameStartIndex) <= ' ')) {
			filenameStartIndex++;
		}
		while ((filenameStartIndex < filenameEndIndex) && (list.charAt(filenameEndIndex - 1) <= ' ')) {
			filenameEndIndex--;
		}
		if (filenameStartIndex >= filenameEndIndex) {
			return microUIFonts;
		}
		String filename = list.substring(filenameStartIndex, filenameEndIndex);
		if (filename.charAt(0) != '/') {
			MicroUI.MicroUI.errorLog(new MicroUIException(-4, filename));
			return microUIFonts;
		}
		try {
			String path = filename + '\u0000';
			byte[] data = FontData.allocate();
			checkFontLoadingError(NSystemDisplay.addInternalFont(path.getBytes(), path.length(), data));
			RasterFont microUIFont = new RasterFont(data, list, filenameStartIndex, filenameEndIndex);
			microUIFonts = (RasterFont[]) ArrayTools.add(microUIFonts, microUIFont);
		} catch (Exception e) {
			MicroUI.MicroUI.errorLog(e);
		}
		return microUIFonts;
	}

	/**
	 * Checks if a font has been loaded successfully, raises an exception if needed.
	 * @param ret the result of an SNI function
	 * @return the result of the SNI function if no error was raised
	 */
	static int checkFontLoadingError(int ret) {
		if (ret == -4) {
			throw new MicroUIException(-4);
		} else if (ret == -3) {
			throw new MicroUIException(-5);
		}
		return ret;
	}

	/**
	 * Allocate the sni context of a renderable string.
	 * @param chars the characters array to allocate the renderable string
	 * @param offset the start index
	 * @param length the length of characters contained in the array
	 * @return a native descriptor of the renderable string
	 */
	@Override
	protected byte[] allocateRenderableStringSNIContext(char[] chars, int offset, int length) {
		// context size = chars length * 32 bits (size for one char) / 8 bits (size of byte);
		final byte[] sniContext = new byte[length*32/8];
		for(int i = 0, k = sniContext.length; i < k; i++) {
			sniContext[i] = INVALID_INDEX;
		}
		return sniContext;
	}
	
	
}
