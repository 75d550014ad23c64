/*
 * Tests the drawing operations by drawing through the display's single graphics context and
 * reading pixels back from the display buffer; the checks expect drawn pixels to be opaque black
 * and untouched ones white. The context and the buffer are static state shared by every test.
 * clear() therefore removes each test's translation and repaints the buffer white after the test
 * runs. MicroUI is started once for the whole class.
 */
package ej.microui.display;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.is2t.microbsp.microui.natives.NSystemDisplay;

import ej.microui.MicroUI;

/**
 * Draws on the display's graphics context and reads the result from the display buffer.
 */
class PainterTest {

	/**
	 * The display's only context, so a translation made by one test would carry into the next
	 * without clear().
	 */
	private static final GraphicsContext gc = Display.getDisplay().getGraphicsContext();
	/**
	 * The image the display draws into; black() and white() compare its ARGB values.
	 */
	private static final BufferedImage screen = NSystemDisplay.getDisplayBuffer();

	@BeforeAll
	static void start() {
		MicroUI.start();
	}

	@AfterEach
	void clear() {
		// translate() only adds to the totals, so subtracting them is how the translation returns
		// to (0, 0): after totals of (10, 20), translate(-10, -20) gives (0, 0).
		gc.translate(-gc.translateX, -gc.translateY);
		// Paints the buffer through AWT rather than Painter, so the reset does not depend on the
		// code under test.
		Graphics g = screen.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, screen.getWidth(), screen.getHeight());
		g.dispose();
	}

	private static boolean black(int x, int y) {
		// Exact opaque black; a blended gray counts as neither black nor white.
		return screen.getRGB(x, y) == 0xff000000;
	}

	private static boolean white(int x, int y) {
		return screen.getRGB(x, y) == 0xffffffff;
	}

	@Test
	void drawsPixelsLinesAndRectanglesAtTheTranslation() {
		// Translations add up: (4, 10) then (6, 10) gives (10, 20), so the pixel written at (5, 5)
		// is expected at (15, 25) and not at (5, 5).
		gc.translate(4, 10);
		gc.translate(6, 10);
		Painter.writePixel(gc, 5, 5);
		assertTrue(black(15, 25));
		assertTrue(white(5, 5));
		// The arguments are x, y and length: 5 pixels from x 10 on row 30, so 14 is the last black
		// pixel and 15 is white.
		Painter.drawHorizontalLine(gc, 0, 10, 5);
		assertTrue(black(14, 30) && white(15, 30));
		Painter.drawVerticalLine(gc, 0, 12, 3);
		assertTrue(black(10, 34) && white(10, 35));
		Painter.drawLine(gc, 20, 0, 24, 4);
		assertTrue(black(30, 20) && black(32, 22) && black(34, 24));
		// Width 10 from screen x 50 covers 50 to 59; the centre (55, 25) stays empty and x 60
		// stays white.
		Painter.drawRectangle(gc, 40, 0, 10, 10);
		assertTrue(black(50, 20) && black(59, 29) && white(55, 25) && white(60, 29));
		Painter.fillRectangle(gc, 60, 0, 10, 10);
		assertTrue(black(70, 20) && black(79, 29) && white(80, 25));
		// The 8-pixel corner arcs leave the box corner (90, 20) white while the middle of the top
		// edge is drawn.
		Painter.drawRoundedRectangle(gc, 80, 0, 20, 20, 8, 8);
		assertTrue(white(90, 20) && black(100, 20) && white(100, 30));
		Painter.fillRoundedRectangle(gc, 110, 0, 20, 20, 8, 8);
		assertTrue(white(120, 20) && black(130, 20) && black(130, 30));
	}

	@Test
	void drawsAndFillsArcsCirclesAndEllipses() {
		// A shape fills a box of the given size from its top-left corner: diameter 21 from (0, 0)
		// puts the centre at (10, 10), so (0, 10) is on the outline and the centre is empty.
		Painter.drawCircle(gc, 0, 0, 21);
		assertTrue(black(0, 10) && white(10, 10));
		Painter.fillCircle(gc, 30, 0, 21);
		assertTrue(black(40, 10) && white(30, 0));
		Painter.drawEllipse(gc, 60, 0, 41, 21);
		assertTrue(black(60, 10) && black(80, 0) && white(80, 10));
		Painter.fillEllipse(gc, 110, 0, 41, 21);
		assertTrue(black(130, 10) && white(110, 0));
		// upper halves, from 0 to 180 degrees counterclockwise
		Painter.drawCircleArc(gc, 0, 30, 21, 0, 180);
		assertTrue(black(10, 30) && white(10, 50));
		Painter.drawEllipseArc(gc, 30, 30, 41, 21, 0, 180);
		assertTrue(black(50, 30) && white(50, 50));
		// upper left quarters
		Painter.fillCircleArc(gc, 80, 30, 21, 90, 90);
		assertTrue(black(85, 36) && white(95, 45));
		Painter.fillEllipseArc(gc, 110, 30, 41, 21, 90, 90);
		assertTrue(black(120, 36) && white(140, 45));
	}

	@Test
	void copiesDisplayRegions() {
		Painter.fillRectangle(gc, 0, 0, 10, 10);
		gc.translate(0, 5);
		// The source region is read without the translation but the destination is translated:
		// source (9, 9) lands on (59, 14), and (50, 0) above the copy stays white.
		Painter.drawDisplayRegion(gc, 0, 0, 10, 10, 50, 0);
		assertTrue(white(50, 0) && black(50, 5) && black(59, 14) && white(60, 5));
		// Alpha 0 copies nothing.
		Painter.drawDisplayRegion(gc, 0, 0, 10, 10, 100, 0, 0);
		assertTrue(white(100, 5));
		Painter.drawDisplayRegion(gc, 0, 0, 10, 10, 150, 0, 128);
		// Alpha 128 blends black over white to about half of 255; the range allows for rounding,
		// and the hex value is the failure message.
		int gray = screen.getRGB(150, 5) & 0xff;
		assertTrue(gray > 100 && gray < 160, Integer.toHexString(gray));
	}

	@Test
	void drawsAndMeasuresText() {
		Font font = Font.getDefaultFont(); // 8 pixels wide and 12 high
		gc.translate(10, 20);
		Painter.drawString(gc, "a b", font, 0, 0);
		// Each character advances 8 pixels, putting 'a' at x 10, the blank space at 18 and 'b' at
		// 26; the glyph leaves x 17 and row 32, just below its 12 rows, white.
		assertTrue(black(10, 20) && black(16, 31) && white(17, 20) && white(10, 32));
		assertTrue(white(18, 20) && black(26, 20));
		// Offset 1 with length 1 draws only 'a'.
		Painter.drawSubstring(gc, " a ", 1, 1, font, 0, 20);
		assertTrue(black(10, 40) && white(18, 40));
		// Offset 2 with length 2 runs past the 3 characters, and a negative offset is also
		// refused.
		assertThrows(StringIndexOutOfBoundsException.class, () -> Painter.drawSubstring(gc, "abc", 2, 2, font, 0, 20));
		assertThrows(StringIndexOutOfBoundsException.class, () -> Painter.drawSubstring(gc, "abc", -1, 1, font, 0, 20));
		Painter.drawChar(gc, 'x', font, 0, 40);
		assertTrue(black(10, 60) && white(18, 60));
		// The width is 8 pixels per character: 3 characters give 24, and 2 characters from offset
		// 1 give 16.
		assertEquals(24, PainterNatives.stringWidth("abc".toCharArray(), 0, 3, font.getSNIContext()));
		assertEquals(16, PainterNatives.stringWidth("abc".toCharArray(), 1, 2, font.getSNIContext()));
	}

	@Test
	void makesAndDrawsRenderableStrings() {
		Font font = Font.getDefaultFont();
		RenderableString string = new RenderableString("abc", font);
		assertEquals(PainterNatives.stringWidth("abc".toCharArray(), 0, 3, font.getSNIContext()), string.getWidth());
		assertEquals(font.getHeight(), string.getHeight());
		assertArrayEquals("abc".toCharArray(), string.getCharArray());
		// The same array instance is returned on every call.
		assertSame(string.getCharArray(), string.getCharArray());
		assertEquals(0, string.getIndices().length);
		gc.translate(10, 20);
		Painter.drawRenderableString(gc, string, 0, 0);
		// 3 characters of 8 pixels from x 10 end before 34; x 9 shows nothing drawn before the
		// start.
		assertTrue(black(10, 20) && black(26, 31) && white(34, 20) && white(9, 20));
	}

	@Test
	void drawsImagesAndImageRegions() {
		try (ResourceImage red = ResourceImage.loadImage("/images/red.png_raw")) { // 2 x 2
			gc.translate(10, 0);
			Painter.drawImage(gc, red, 0, 0);
			// The 2 x 2 image covers x 10 and 11 after the translation, so x 12 stays white.
			assertTrue(screen.getRGB(11, 1) == 0xffff0000 && white(12, 1));
			Painter.drawImage(gc, red, 10, 0, 0);
			assertTrue(white(20, 0));
			// Source column 1, 1 pixel wide and 2 high, lands only on x 30.
			Painter.drawImageRegion(gc, red, 1, 0, 1, 2, 20, 0);
			assertTrue(screen.getRGB(30, 1) == 0xffff0000 && white(31, 1));
			Painter.drawImageRegion(gc, red, 0, 0, 2, 2, 30, 0, 128);
			int green = screen.getRGB(40, 0) >> 8 & 0xff;
			// Red at half alpha over white keeps the red channel at 255 and halves green.
			assertTrue((screen.getRGB(40, 0) & 0xff0000) == 0xff0000 && green > 100 && green < 160);
		}
	}
}
