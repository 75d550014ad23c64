package ej.microui.display;

import com.is2t.tools.ArrayTools;

import ej.bon.Constants;

/**
 * Class used to draw on a screen.
 */
public class Painter {
	
	/**
	 * All members are static, so this private constructor keeps the class from being instantiated.
	 */
	private Painter() {
		super();
	}
	
	// DRAWING FUNCTIONS
	
	/**
	 * Draws a pixel at a specific position in a graphics context.
	 * @param gc the graphics context where to print the pixel (<code>null</code> prohibited)
	 * @param x pixel x position
	 * @param y pixel y position
	 */
	public static void writePixel(GraphicsContext gc,int x, int y) {
		// The assert only runs when assertions are enabled. Otherwise a null gc fails with a
		// NullPointerException at gc.getSNIContext() on the next line.
		assert(gc != null);
		// Coordinates are relative to the graphics context's translation and are made absolute
		// before the native call. For example, a translation of (10, 20) and a pixel at (5, 5)
		// reach the native layer as (15, 25).
		PainterNatives.writePixel(gc.getSNIContext(), x + gc.translateX, y + gc.translateY);
	}
	
	/**
	 * Draws a horizontal line.
	 * @param gc the graphics context where to print the line (<code>null</code> prohibited)
	 * @param x x position of the line start point
	 * @param y y position of the line start point
	 * @param length length of the line
	 */
	public static void drawHorizontalLine(GraphicsContext gc, int x,int y, int length) {
		assert(gc != null);
		// Only the start point is translated. The length is a size, not a position, so it passes
		// through unchanged.
		PainterNatives.drawHorizontalLine(gc.getSNIContext(), x + gc.translateX, y + gc.translateY, length);
	}
	
	/**
	 * Draws a vertical line.
	 * @param gc the graphics context where to print the line (<code>null</code> prohibited)
	 * @param x x position of the line start point
	 * @param y y position of the line start point
	 * @param length length of the line
	 */
	public static void drawVerticalLine(GraphicsContext gc, int x,int y, int length) {
		assert(gc != null);
		PainterNatives.drawVerticalLine(gc.getSNIContext(), x + gc.translateX, y + gc.translateY, length);
	}
	
	/**
	 * Draws a line.
	 * @param gc the graphics context where to print the line (<code>null</code> prohibited)
	 * @param x1 x position of the line start point
	 * @param y1 y position of the line start point
	 * @param x2 x position of the line end point
	 * @param y2 y position of the line end point
	 */
	public static void drawLine(GraphicsContext gc, int x1,int y1, int x2, int y2) {
		assert(gc != null);
		// Both end points get the same offset, so the line keeps its slope and length after
		// translation.
		PainterNatives.drawLine(gc.getSNIContext(), x1 + gc.translateX, y1 + gc.translateY, x2 + gc.translateX, y2 + gc.translateY);
	}
	
	/**
	 * Draws a rectangle.
	 * @param gc the graphics context where to print the rectangle (<code>null</code> prohibited)
	 * @param x x position of the rectangle start point (top left position)
	 * @param y y position of the rectangle start point (top left position)
	 * @param width width of the rectangle
	 * @param height height of the rectangle
	 */
	public static void drawRectangle(GraphicsContext gc, int x,int y, int width, int height) {
		assert(gc != null);
		// Only the top-left corner is translated. Width and height are sizes and stay as given.
		PainterNatives.drawRectangle(gc.getSNIContext(), x + gc.translateX, y + gc.translateY, width, height);
	}
	
	/**
	 * Draws a filled rectangle.
	 * @param gc the graphics context where to print the rectangle (<code>null</code> prohibited)
	 * @param x x position of the rectangle start point (top left position)
	 * @param y y position of the rectangle start point (top left position)
	 * @param width width of the rectangle
	 * @param height height of the rectangle
	 */
	public static void fillRectangle(GraphicsContext gc, int x, int y, int width, int height) {	
		assert(gc != null);
		PainterNatives.fillRectangle(gc.getSNIContext(), x + gc.translateX, y + gc.translateY, width, height);
	}
	
	/**
	 * Draws a rounded rectangle.
	 * @param gc the graphics context where to print the rectangle (<code>null</code> prohibited)
	 * @param x x position of the rectangle start point (top left position)
	 * @param y y position of the rectangle start point (top left position)
	 * @param width width of the rectangle
	 * @param height height of the rectangle 
	 * @param cornerEllipseWidth width of the ellipse for the arc drawn in the rectangle corner
	 * @param cornerEllipseHeight height of the ellipse for the arc drawn in the rectangle corner
	 */
	public static void drawRoundedRectangle(GraphicsContext gc, int x, int y, int width, int height, int cornerEllipseWidth, int cornerEllipseHeight) {
		assert(gc != null);
		// The corner ellipse dimensions are sizes, so like width and height they are not
		// translated.
		PainterNatives.drawRoundedRectangle(gc.getSNIContext(), x + gc.translateX, y + gc.translateY, width, height, cornerEllipseWidth, cornerEllipseHeight);
	}
	
	/**
	 * Draws a filled rounded rectangle.
	 * @param gc the graphics context where to print the rectangle (<code>null</code> prohibited)
	 * @param x x position of the rectangle start point (top left position)
	 * @param y y position of the rectangle start point (top left position)
	 * @param width width of the rectangle
	 * @param height height of the rectangle 
	 * @param cornerEllipseWidth width of the ellipse for the arc drawn in the rectangle corner
	 * @param cornerEllipseHeight height of the ellipse for the arc drawn in the rectangle corner
	 */
	public static void fillRoundedRectangle(GraphicsContext gc, int x, int y, int width, int height, int cornerEllipseWidth, int cornerEllipseHeight) {
		assert(gc != null);
		PainterNatives.fillRoundedRectangle(gc.getSNIContext(), x + gc.translateX , y + gc.translateY, width, height, cornerEllipseWidth, cornerEllipseHeight);
	}
	
	/**
	 * Draws an arc of a circle
	 * @param gc the graphics context where to print the circle arc (<code>null</code> prohibited)
	 * @param x x position of the circle top left point contatining the desired circle's arc.
	 * @param y y position of the circle top left point contatining the desired circle's arc.
	 * @param diameter circle diameter
	 * @param startAngle the beginning angle.
	 * @param arcAngle the angular extent of the arc, relative to the start angle.
	 */
	public static void drawCircleArc(GraphicsContext gc, int x, int y, int diameter, float startAngle, float arcAngle) {
		assert(gc != null);
		// Only the top-left corner of the bounding square is translated. The diameter and both
		// angles reach the native layer unchanged.
		PainterNatives.drawCircleArc(gc.getSNIContext(), gc.translateX + x, gc.translateY + y, diameter, startAngle, arcAngle);
	}
	
	/**
	 * Draws an arc of an ellipse
	 * @param gc the graphics context where to print the ellipse arc (<code>null</code> prohibited)
	 * @param x x position of the ellipse top left point contatining the desired ellipse's arc.
	 * @param y y position of the ellipse top left point contatining the desired ellipse's arc.
	 * @param width ellipse width
	 * @param height ellipse height
	 * @param startAngle the beginning angle.
	 * @param arcAngle the angular extent of the arc, relative to the start angle.
	 */
	public static void drawEllipseArc(GraphicsContext gc, int x, int y, int width, int height, float startAngle, float arcAngle) {
		assert(gc != null);
		PainterNatives.drawEllipseArc(gc.getSNIContext(), gc.translateX + x, gc.translateY + y, width, height, startAngle, arcAngle);
	}
	
	/**
	 * Fills an arc of a circle
	 * @param gc the graphics context where to print the circle arc (<code>null</code> prohibited)
	 * @param x x position of the circle top left point contatining the desired circle's arc.
	 * @param y y position of the circle top left point contatining the desired circle's arc.
	 * @param diameter circle diameter
	 * @param startAngle the beginning angle.
	 * @param arcAngle the angular extent of the arc, relative to the start angle.
	 */
	public static void fillCircleArc(GraphicsContext gc, int x, int y, int diameter, float startAngle, float arcAngle) {
		assert(gc != null);
		PainterNatives.fillCircleArc(gc.getSNIContext(), gc.translateX + x, gc.translateY + y, diameter, startAngle, arcAngle);
	}
	
	/**
	 * Fills an arc of an ellipse
	 * @param gc the graphics context where to print the ellipse arc (<code>null</code> prohibited)
	 * @param x x position of the ellipse top left point contatining the desired ellipse's arc.
	 * @param y y position of the ellipse top left point contatining the desired ellipse's arc.
	 * @param width ellipse width
	 * @param height ellipse height
	 * @param startAngle the beginning angle.
	 * @param arcAngle the angular extent of the arc, relative to the start angle.
	 */
	public static void fillEllipseArc(GraphicsContext gc, int x, int y, int width, int height , float startAngle, float arcAngle) {
		assert(gc != null);
		PainterNatives.fillEllipseArc(gc.getSNIContext(), gc.translateX + x, gc.translateY + y, width, height, startAngle, arcAngle);
	}
	
	/**
	 * Draws a circle
	 * @param gc the graphics context where to print the circle (<code>null</code> prohibited)
	 * @param x x position of the circle top left point
	 * @param y y position of the circle top left point
	 * @param diameter circle diameter
	 */
	public static void drawCircle(GraphicsContext gc, int x, int y, int diameter) {
		assert(gc != null);
		PainterNatives.drawCircle(gc.getSNIContext(), gc.translateX + x, gc.translateY + y, diameter);
	}
	
	/**
	 * Fills a circle
	 * @param gc the graphics context where to print the circle (<code>null</code> prohibited)
	 * @param x x position of the circle top left point
	 * @param y y position of the circle top left point
	 * @param diameter circle diameter
	 */
	public static void fillCircle(GraphicsContext gc, int x, int y, int diameter) {
		assert(gc != null);
		PainterNatives.fillCircle(gc.getSNIContext(), gc.translateX + x, gc.translateY + y, diameter);
	}
	
	/**
	 * Draws an ellipse
	 * @param gc the graphics context where to print the ellipse (<code>null</code> prohibited)
	 * @param x x position of the ellipse top left point
	 * @param y y position of the ellipse top left point
	 * @param width ellipse width
	 * @param height ellipse height
	 */
	public static void drawEllipse(GraphicsContext gc, int x, int y, int width, int height) {
		assert(gc != null);
		PainterNatives.drawEllipse(gc.getSNIContext(), gc.translateX + x, gc.translateY + y, width, height);
	}
	
	/**
	 * Fills an ellipse
	 * @param gc the graphics context where to print the ellipse (<code>null</code> prohibited)
	 * @param x x position of the ellipse top left point
	 * @param y y position of the ellipse top left point
	 * @param width ellipse width
	 * @param height ellipse height
	 */
	public static void fillEllipse(GraphicsContext gc, int x, int y, int width, int height) {
		assert(gc != null);
		PainterNatives.fillEllipse(gc.getSNIContext(), gc.translateX + x, gc.translateY + y, width, height);
	}
	
	/**
	 * Draws a source region from display to the current graphics context.
	 * @param gc  the graphics context where to print the region (<code>null</code> prohibited)
	 * @param xSrc  source region x position
	 * @param ySrc  source region y position
	 * @param width  source region width
	 * @param height  source region height
	 * @param xDest  destination x position
	 * @param yDest  destination y position
	 */
	public static void drawDisplayRegion(GraphicsContext gc, int xSrc, int ySrc, int width, int height, int xDest, int yDest) {
		assert(gc != null);
		// The source is the display's own graphics context. The fixed alpha of 255 makes the copy
		// fully opaque.
		Painter.drawRegion(gc, Display.getDisplay().getGraphicsContext().getSNIContext(), xSrc, ySrc, width, height, xDest, yDest, 255);
	}
	
	/**
	 * Draws a source region with alpha blending effect from display to the current graphics context.
	 * @param gc  the graphics context where to print the region (<code>null</code> prohibited)
	 * @param xSrc  source region x position
	 * @param ySrc  source region y position
	 * @param width  source region width
	 * @param height  source region height
	 * @param xDest  destination x position
	 * @param yDest  destination y position
	 * @param alpha specifies the alpha value. Value 255 means no transparency,
	 * 		  			 value 0 means completely transparent.
	 */	
	public static void drawDisplayRegion(GraphicsContext gc, int xSrc, int ySrc, int width, int height, int xDest, int yDest, int alpha) {
		assert(gc != null);
		// The source coordinates are read from the display as given. drawRegion offsets only the
		// destination by this context's translation.
		Painter.drawRegion(gc, Display.getDisplay().getGraphicsContext().getSNIContext(), xSrc, ySrc, width, height, xDest, yDest, alpha);
	}
		
	/**
	 * Draws a String at a specific position in a graphics context.
	 * @param gc the graphics context where to print the string (<code>null</code> prohibited)
	 * @param str the string to display (<code>null</code> prohibited)
	 * @param font the font to use (<code>null</code> prohibited)
	 * @param x string x position
	 * @param y string y position
	 */
	public static void drawString(GraphicsContext gc, String str, Font font, int x, int y) {
		// One assert covers all three arguments. With assertions disabled, a null str fails on
		// str.length() and a null font fails on font.drawChars.
		assert(gc != null && str != null && font != null);
		// The whole string is drawn, so the character count is the full string length.
		int l = str.length();
		
		// With this constant true, the String's internal array is read from the String's own
		// offset. Otherwise the array from Font.getStringChars is indexed from 0. The same length
		// is used on both paths.
		if (Constants.getBoolean("com.microej.library.microui.impl.edc-internal")) {
			// direct access to the String internal characters
			font.drawChars(gc, str.chars, str.offset, l, x + gc.translateX, y + gc.translateY);
		} else {
			// characters retrieved through the Font
			font.drawChars(gc, Font.getStringChars(str), 0, l, x + gc.translateX, y + gc.translateY);
		}
	}

	/**
	 * Draws a sub string at a specific position in a graphics context.
	 * @param gc the graphics context where to print the string (<code>null</code> prohibited)
	 * @param str the string to display (<code>null</code> prohibited)
	 * @param offset the start index of the string
	 * @param len the length of the sub string
	 * @param font the font to use (<code>null</code> prohibited)
	 * @param x string x position
	 * @param y string y position
	 * @throws StringIndexOutOfBoundsException if the substring is out of bounds
	 * or if length is negative.
	 */
	public static void drawSubstring(GraphicsContext gc, String str, int offset, int len, Font font, int x, int y) {
		assert(gc != null && str != null && font != null);
		// Bounds are checked before either path runs, so both paths reject the same input. In the
		// direct path an unchecked offset could reach entries of str.chars outside this string's
		// range.
		checkSubstringBounds(str, offset, len);
		// In the direct path the sub string starts at str.offset + offset. For example, a String
		// with internal offset 4 drawn with offset 2 and len 3 reads chars[6] to chars[8].
		if ( Constants.getBoolean("com.microej.library.microui.impl.edc-internal")) {
			// direct access to the String internal characters
			font.drawChars(gc, str.chars, str.offset + offset, len, x + gc.translateX, y + gc.translateY);
		} else {
			// characters retrieved through the Font
			font.drawChars(gc, Font.getStringChars(str), offset, len, x + gc.translateX, y + gc.translateY);
		}
	}
	
	/**
	 * The generic array range check is reused here. Its ArrayIndexOutOfBoundsException is turned
	 * into the StringIndexOutOfBoundsException that drawSubstring documents.
	 */
	private static void checkSubstringBounds(String str, int offset, int len) {
		try {
			ArrayTools.checkArrayBounds(str.length(), offset, len);
		} catch (ArrayIndexOutOfBoundsException e) {
			// No message or cause is carried over from the caught exception.
			throw new StringIndexOutOfBoundsException();
		}
	}
	
	/**
	 * Draws a single character at a specific position in a graphics context.
	 * @param gc the graphics context where to print the char (<code>null</code> prohibited)
	 * @param chr the character to display
	 * @param font the font to use (<code>null</code> prohibited)
	 * @param x char x position
	 * @param y char y position
	 */
	public static void drawChar(GraphicsContext gc, char chr, Font font, int x, int y) {
		assert(gc != null && font != null);
		// Each call allocates a one-element array so that a single character goes through the same
		// drawChars path as strings.
		font.drawChars(gc, new char[]{chr}, 0, 1, x + gc.translateX, y + gc.translateY);	
	}
	
	/**
	 * Draws the content of a RenderableString in a graphics context.
	 * @param gc the graphics context where to print the string (<code>null</code> prohibited)
	 * @param renderableString the renderable string to display (<code>null</code> prohibited)
	 * @param x string x position
	 * @param y string y position
	 */
	public static void drawRenderableString(GraphicsContext gc, RenderableString renderableString, int x, int y) {
		assert(gc != null && renderableString != null);
		
		// Both branches produce a (chars, offset, length) triple for the whole string. It must
		// describe the same characters the RenderableString constructor used to build its native
		// context.
		char[] chars;
		int offset;
		int length;
		String string = renderableString.string;
		if (Constants.getBoolean("com.microej.library.microui.impl.edc-internal")) {
			// direct access to the String internal characters
			chars = string.chars;
			offset = string.offset;
			length = string.length;
		} else {
			// characters retrieved through the Font
			chars = Font.getStringChars(string);
			offset = 0;
			// In the fallback path the length is taken from the array itself, with the characters
			// starting at index 0.
			length = chars.length;
		}
		// The font comes from the renderable string, not from a parameter. The width and native
		// context computed at construction are passed as they are, and only x and y are
		// translated.
		PainterNatives.drawRenderableString(gc.getSNIContext(), chars, offset, length, renderableString.font.getSNIContext(), renderableString.width, renderableString.sniContext, x + gc.translateX , y + gc.translateY);
	}
	
	/**
	 * Draws a image at a specific position in a graphics context.
	 * @param gc the graphics context where to print the image (<code>null</code> prohibited)
	 * @param image the image to print (<code>null</code> prohibited)
	 * @param x image x position
	 * @param y image y position
	 */
	public static void drawImage(GraphicsContext gc, Image image, int x, int y) {
		assert(gc != null && image != null);
		// The source region covers the whole image, from (0, 0) to its full width and height,
		// drawn fully opaque.
		Painter.drawRegion(gc, image.getSNIContext(), 0, 0, image.getWidth(), image.getHeight(), x, y, 255);
	}
	
	/**
	 * Draws a image with alpha blending effect, at a specific position in a graphics context.
	 * @param gc the graphics context where to print the image (<code>null</code> prohibited)
	 * @param image the image to print (<code>null</code> prohibited)
	 * @param x image x position
	 * @param y image y position
	 * @param alpha specifies the alpha value. Value 255 means no transparency,
	 * 		  			 value 0 means completely transparent.
	 */
	public static void drawImage(GraphicsContext gc, Image image, int x, int y, int alpha) {
		assert(gc != null && image != null);
		// Same as the opaque overload, but the caller's alpha is passed through without any range
		// check here.
		Painter.drawRegion(gc, image.getSNIContext(), 0, 0, image.getWidth(), image.getHeight(), x, y, alpha);
	}
	
	/**
	 * Draws a source region of an image to the current graphics context.
	 * @param gc  the graphics context where to print the region (<code>null</code> prohibited)
	 * @param image the image to print (<code>null</code> prohibited)
	 * @param xSrc  source region x position
	 * @param ySrc  source region y position
	 * @param width  source region width
	 * @param height  source region height
	 * @param xDest  destination x position
	 * @param yDest  destination y position
	 */
	public static void drawImageRegion(GraphicsContext gc, Image image, int xSrc, int ySrc, int width, int height, int xDest, int yDest) {
		assert(gc != null && image != null);
		Painter.drawRegion(gc, image.getSNIContext(), xSrc, ySrc, width, height, xDest, yDest, 255);
	}
	
	/**
	 * Draws a source region of an image with alpha blending effect to the current graphics context.
	 * @param gc  the graphics context where to print the region (<code>null</code> prohibited)
	 * @param image the image to print (<code>null</code> prohibited)
	 * @param xSrc  source region x position
	 * @param ySrc  source region y position
	 * @param width  source region width
	 * @param height  source region height
	 * @param xDest  destination x position
	 * @param yDest  destination y position
	 * @param alpha specifies the alpha value. Value 255 means no transparency,
	 * 		  			 value 0 means completely transparent.
	 */
	public static void drawImageRegion(GraphicsContext gc, Image image, int xSrc, int ySrc, int width, int height, int xDest, int yDest, int alpha) {
		assert(gc != null && image != null);
		Painter.drawRegion(gc, image.getSNIContext(), xSrc, ySrc, width, height, xDest, yDest, alpha);
	}
	
	/**
	 * Draws the source region of a source image ine the current graphics context.
	 * <p>
	 * Areas of the source image which lie outside the clipping region are not copied.
	 * @param gc  the graphics context where to print the region (<code>null</code> prohibited)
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
	private static void drawRegion(GraphicsContext gc, byte[] srcSNIContext, int xSrc, int ySrc, int width, int height, int xDest, int yDest, int alpha) {
		// Only the destination is translated. The source coordinates refer to the source image and
		// are used as given. For example, a translation of (3, 4) moves a destination of (10, 10)
		// to (13, 14).
		xDest += gc.translateX;
		yDest += gc.translateY;
		// The target is this gc's native context, while the source can be any native context,
		// including the display's own.
		PainterNatives.drawImage(gc.getSNIContext(), srcSNIContext, xSrc, ySrc, width, height, xDest, yDest, alpha);
	}


}
