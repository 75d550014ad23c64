package ej.microui.display;

/**
 * Native functions called by the Painter class
 */
public class PainterNatives {

	/**
	 * All members are static natives, so no instance is ever needed. Painter passes coordinates
	 * that already include the graphics context translation, so every x and y here is absolute.
	 */
	private PainterNatives() {
	}

	/**
	 * Draws a pixel at a specific position in a given SNI context.
	 * @param sniContext the sni context where to print the pixel (<code>null</code> prohibited)
	 * @param x pixel x position
	 * @param y pixel y position
	 */
	public static native void writePixel(byte[] sniContext, int x, int y);


	/**
	 * Draws a horizontal line in a SNI context
	 * @param sniContext the sni context where to print the line (<code>null</code> prohibited)
	 * @param x x position of the line start point
	 * @param y y position of the line start point
	 * @param length length of the line
	 */
	public static native void drawHorizontalLine(byte[] sniContext, int x, int y, int length);	
	
	/**
	 * Draws a vertical line in a SNI context
	 * @param sniContext  the sni context where to print the line (<code>null</code> prohibited)
	 * @param x x position of the line start point
	 * @param y y position of the line start point
	 * @param length length of the line
	 */
	public static native void drawVerticalLine(byte[] sniContext, int x, int y, int length);
	
	/**
	 * Draws a grahical line in a SNI context
	 * @param sniContext  the sni context where to print the line (<code>null</code> prohibited)
	 * @param x1 x position of the line start point
	 * @param y1 y position of the line start point
	 * @param x2 x position of the line end point
	 * @param y2  y position of the line end point
	 */
	public static native void drawLine(byte[] sniContext, int x1, int y1, int x2, int y2);
	
	
	/**
	 * Draws a rectangle in a SNI context.
	 * @param sniContext the sni context where to print the rectangle (<code>null</code> prohibited)
	 * @param x x position of the rectangle start point (top left position)
	 * @param y y position of the rectangle start point (top left position)
	 * @param width width of the rectangle
	 * @param height height of the rectangle
	 */
	public static native void drawRectangle(byte[] sniContext, int x, int y, int width, int height);
	
	
	/**
	 * Draws a rectangle filled in a SNI context.
	 * @param sniContext  the sni context where to print the rectangle (<code>null</code> prohibited)
	 * @param x x position of the rectangle start point (top left position)
	 * @param y y position of the rectangle start point (top left position)
	 * @param width width of the rectangle
	 * @param height height of the rectangle
	 */
	public static native void fillRectangle(byte[] sniContext, int x, int y, int width, int height);
	
	/**
	 * Draws an arc of a circle in a SNI context.
	 * @param sniContext the sni context where to print the circle arc (<code>null</code> prohibited)
	 * @param x x position of the circle top left point contatining the desired circle's arc.
	 * @param y y position of the circle top left point contatining the desired circle's arc.
	 * @param diameter circle diameter
	 * @param startAngle the beginning angle.
	 * @param arcAngle the angular extent of the arc, relative to the start angle.
	 */
	public static native void drawCircleArc(byte[] sniContext, int x, int y, int diameter, float startAngle, float arcAngle);
	
	/**
	 * Draws an arc of an ellipse in a SNI context.
	 * @param sniContext the sni context where to print the ellipse arc (<code>null</code> prohibited)
	 * @param x x position of the ellipse top left point contatining the desired ellipse's arc.
	 * @param y y position of the ellipse top left point contatining the desired ellipse's arc.
	 * @param width ellipse width
	 * @param height ellipse height
	 * @param startAngle the beginning angle.
	 * @param arcAngle the angular extent of the arc, relative to the start angle.
	 */
	public static native void drawEllipseArc(byte[] sniContext, int x, int y, int width, int height , float startAngle, float arcAngle);

	/**
	 * Draws a filled circle arc in a SNI context.
	 * @param sniContext the sni context where to print the circle arc (<code>null</code> prohibited)
	 * @param x x position of the circle top left point contatining the desired circle's arc.
	 * @param y y position of the circle top left point contatining the desired circle's arc.
	 * @param diameter circle diameter
	 * @param startAngle the beginning angle.
	 * @param arcAngle the angular extent of the arc, relative to the start angle.
	 */
	public static native void fillCircleArc(byte[] sniContext, int x, int y, int diameter, float startAngle, float arcAngle); 
	
	/**
	 * Draws a filled arc of an ellipse in a SNI context.
	 * @param sniContext the sni context where to print the ellipse arc (<code>null</code> prohibited)
	 * @param x x position of the ellipse top left point contatining the desired ellipse's arc.
	 * @param y y position of the ellipse top left point contatining the desired ellipse's arc.
	 * @param width ellipse width
	 * @param height ellipse height
	 * @param startAngle the beginning angle.
	 * @param arcAngle the angular extent of the arc, relative to the start angle.
	 */
	public static native void fillEllipseArc(byte[] sniContext, int x, int y, int width, int height , float startAngle, float arcAngle);
	
	/**
	 * Draws an ellipse in a SNI context.
	 * @param sniContext the sni context where to print the ellipse (<code>null</code> prohibited)
	 * @param x x position of the ellipse top left point
	 * @param y y position of the ellipse top left point
	 * @param width width of the ellipse
	 * @param height height of the ellipse 
	 */
	public static native void drawEllipse(byte[] sniContext, int x, int y, int width, int height);
	
	/**
	 * Draws an ellipse filled in a SNI context.
	 * @param sniContext the sni context where to print the ellipse (<code>null</code> prohibited)
	 * @param x x position of the ellipse top left point
	 * @param y y position of the ellipse top left point
	 * @param width width of the ellipse
	 * @param height height of the ellipse 
	 */
	public static native void fillEllipse(byte[] sniContext, int x, int y, int width, int height);
	
	/**
	 * Draws an circle in a SNI context.
	 * @param sniContext the sni context where to print the circle (<code>null</code> prohibited)
	 * @param x x position of the circle top left point
	 * @param y y position of the circle top left point
	 * @param diameter diameter of the circle
	 */
	public static native void drawCircle(byte[] sniContext, int x, int y, int diameter);
	
	/**
	 * Draws an circle filled in a SNI context.
	 * @param sniContext  the sni context where to print the circle (<code>null</code> prohibited)
	 * @param x x position of the circle top left point
	 * @param y y position of the circle top left point
	 * @param diameter diameter of the circle
	 */
	public static native void fillCircle(byte[] sniContext, int x, int y, int diameter);
	
	/**
	 * Draws a rounded rectangle in a SNI context.
	 * @param sniContext  the sni context where to print the rectangle (<code>null</code> prohibited)
	 * @param x x position of the rectangle start point (top left position)
	 * @param y y position of the rectangle start point (top left position)
	 * @param width width of the rectangle
	 * @param height height of the rectangle 
	 * @param cornerEllipseWidth width of the ellipse for the arc drawn in the rectangle corner
	 * @param cornerEllipseHeight height of the ellipse for the arc drawn in the rectangle corner
	 */
	public static native void drawRoundedRectangle(byte[] sniContext, int x, int y, int width, int height, int cornerEllipseWidth, int cornerEllipseHeight);
	
	/**
	 * Draws a rounded rectangle filled in a SNI context.
	 * @param sniContext the sni context where to print the rectangle (<code>null</code> prohibited)
	 * @param x x position of the rectangle start point (top left position)
	 * @param y y position of the rectangle start point (top left position)
	 * @param width width of the rectangle
	 * @param height height of the rectangle 
	 * @param cornerEllipseWidth width of the ellipse for the arc drawn in the rectangle corner
	 * @param cornerEllipseHeight height of the ellipse for the arc drawn in the rectangle corner
	 */
	public static native void fillRoundedRectangle(byte[] sniContext, int x, int y, int width, int height, int cornerEllipseWidth, int cornerEllipseHeight);
		
	/**
	 * Draws the source region of a source image ine a SNI context.
	 * <p>
	 * Areas of the source image which lie outside the clipping region are not copied.
	 * @param sniContext  the sni context where to print the region (<code>null</code> prohibited)
	 * @param srcSNIContext the sni context of the source image to print (<code>null</code> prohibited)
	 * @param xSrc source region x position
	 * @param ySrc source region y position
	 * @param width source region width
	 * @param height source region height
	 * @param xDest destination x position
	 * @param yDest destination y position
	 * @param alpha specifies the alpha value. Value 255 means no transparency,
	 * 		  			 value 0 means completely transparent.
	 */
	public static native void drawImage(byte[] sniContext , byte[] srcSNIContext, int xSrc, int ySrc, int width, int height, int xDest, int yDest, int alpha);
	
	/**
	 * Draws characters in a SNI context.
	 * @param sniContext  the sni context where to print the char (<code>null</code> prohibited)
	 * @param chars the characters array
	 * @param offset the start index
	 * @param length the length of characters to draw
	 * @param fontSNIContext the native font descriptor
	 * @param x destination x position
	 * @param y destination y position
	 */
	public static native void drawString(byte[] sniContext , char[] chars, int offset, int length, byte[] fontSNIContext, int x, int y);
	
	/**
	 * Gets the width of a string using the given font
	 * @param chars the char array of the string to compute the width
	 * @param offset the offset in the array
	 * @param length the number of characters in the array
	 * @param fontSNIContext a native descriptor of the font
	 * @return the width of a string.
	 */
	public static native int stringWidth(char[] chars, int offset, int length, byte[] fontSNIContext);

	/**
	 * Initialize the sni context of a render able string.
	 * @param chars the characters array
	 * @param offset the start index
	 * @param length the length of characters contained in the array
	 * @param fontSNIContext the native font descriptor
	 * @param renderableSNIContext a native descriptor of the Renderable String
	 * @return the width of the string.
	 */
	public static native int initializeRenderableStringSNIContext(char[] chars, int offset, int length, byte[] fontSNIContext, byte[] renderableSNIContext);
	
	/**
	 * Draws a render able string.
	 * @param sniContext the sni context where to print the char (<code>null</code> prohibited)
	 * @param chars the characters array
	 * @param offset the start index
	 * @param length the length of characters to draw
	 * @param fontSNIContext the native font descriptor
	 * @param width the width of the string
	 * @param renderableSNIContext a native descriptor of the Renderable String
	 * @param x destination x position
	 * @param y destination y position
	 */
	public static native void drawRenderableString(byte[] sniContext , char[] chars, int offset, int length, byte[] fontSNIContext, int width, byte[] renderableSNIContext, int x, int y);
	
	
}
