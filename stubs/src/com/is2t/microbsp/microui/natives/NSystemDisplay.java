/*
 * Stand-in for the device's display, its image decoder and its font engine, drawn with Java2D. The
 * display and the images are buffers named by the reference that heads their metadata (the
 * display's is 0); a font draws each character as a filled box of its width and height. The
 * natives of ej.microui.display.PainterNatives reach the methods of the same name and signature
 * here through the JNI library built from stubs/native/PainterNatives.c.
 */
package com.is2t.microbsp.microui.natives;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import com.is2t.vm.support.io.MemoryInputStream;

import ej.annotation.Nullable;

/**
 * The display, images and fonts of the device.
 */
public class NSystemDisplay {

	private static final int WIDTH = 240;
	private static final int HEIGHT = 160;

	/** Format of a 32-bit ARGB image, the default output format. */
	private static final int FORMAT_ARGB8888 = 2;
	/** Metadata flags of the display: mutable, main screen. */
	private static final byte FLAGS_DISPLAY = 0x01 | 0x04;

	private static final BufferedImage DISPLAY = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
	private static final Map<Integer, BufferedImage> IMAGES = new ConcurrentHashMap<>();
	/** The width of each font's characters, by font reference. */
	private static final Map<Integer, Integer> FONT_WIDTHS = new ConcurrentHashMap<>();
	private static final AtomicInteger NEXT_REFERENCE = new AtomicInteger(1);

	static {
		System.loadLibrary("PainterNatives"); //$NON-NLS-1$
		Graphics2D g = DISPLAY.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		g.dispose();
		IMAGES.put(Integer.valueOf(0), DISPLAY);
	}

	private NSystemDisplay() {
	}

	/**
	 * Gets the display buffer, to look at the screen.
	 *
	 * @return the display buffer
	 */
	public static BufferedImage getDisplayBuffer() {
		return DISPLAY;
	}

	/**
	 * Fills the metadata of the display: reference 0, size, flags and a clip of the whole screen.
	 *
	 * @param sd
	 *            the mutable metadata of the display
	 */
	public static void initializeDisplay(byte[] sd) {
		fill(sd, 0, WIDTH, HEIGHT, FORMAT_ARGB8888).put(11, FLAGS_DISPLAY).putShort(24, (short) (WIDTH - 1)).putShort(26, (short) (HEIGHT - 1));
	}

	/**
	 * Loads an image from a path.
	 *
	 * @param path
	 *            the path: a classpath resource, or a file when external
	 * @param length
	 *            the length of the path
	 * @param raw
	 *            whether the path is of a raw image (its generated form), otherwise of an encoded one (both decode alike here)
	 * @param external
	 *            whether the path is a file
	 * @param reserved
	 *            not used
	 * @param format
	 *            the output format, or -1 for the default one
	 * @param sd
	 *            the metadata to fill, or <code>null</code> to probe only
	 * @return 0, -4 if not found, -5 if it cannot be decoded
	 */
	public static int loadImageFromPath(byte[] path, int length, boolean raw, boolean external, boolean reserved, int format, @Nullable byte[] sd) {
		String name = new String(path, 0, length, StandardCharsets.UTF_8);
		try (InputStream in = external ? (new File(name).isFile() ? new FileInputStream(name) : null) : NSystemDisplay.class.getResourceAsStream(name)) {
			return in == null ? -4 : load(in, format, sd);
		} catch (IOException e) {
			return -5;
		}
	}

	/**
	 * Loads an image from bytes.
	 *
	 * @param data
	 *            the encoded image
	 * @param offset
	 *            its start
	 * @param length
	 *            its length
	 * @param format
	 *            the output format, or -1 for the default one
	 * @param sd
	 *            the metadata to fill
	 * @return 0, or -5 if it cannot be decoded
	 */
	public static int loadImageFromBytes(byte[] data, int offset, int length, int format, byte[] sd) {
		return load(new ByteArrayInputStream(data, offset, length), format, sd);
	}

	/**
	 * Loads an image from a resource stream.
	 *
	 * @param mis
	 *            the stream
	 * @param length
	 *            the length of the encoded image
	 * @param format
	 *            the output format, or -1 for the default one
	 * @param sd
	 *            the metadata to fill
	 * @return 0, or -5 if it cannot be read or decoded
	 */
	public static int loadImageFromMIS(MemoryInputStream mis, int length, int format, byte[] sd) {
		try {
			return loadImageFromBytes(mis.readNBytes(length), 0, length, format, sd);
		} catch (IOException e) {
			return -5;
		}
	}

	private static int load(InputStream in, int format, @Nullable byte[] sd) {
		BufferedImage image;
		try {
			image = ImageIO.read(in);
		} catch (IOException e) {
			image = null;
		}
		if (image == null) {
			return -5;
		}
		if (sd != null) {
			int reference = NEXT_REFERENCE.getAndIncrement();
			IMAGES.put(Integer.valueOf(reference), image);
			fill(sd, reference, image.getWidth(), image.getHeight(), format == -1 ? FORMAT_ARGB8888 : format);
		}
		return 0;
	}

	private static ByteBuffer fill(byte[] sd, int reference, int width, int height, int format) {
		return le(sd).putInt(0, reference).putChar(4, (char) width).putChar(6, (char) height).put(10, (byte) format);
	}

	/**
	 * Frees the buffer of an image.
	 *
	 * @param sd
	 *            the metadata of the image
	 */
	public static void closeOffScreen(byte[] sd) {
		IMAGES.remove(reference(sd));
	}

	/**
	 * Loads a font, a resource of properties: height, baseline, width, bold, italic, monospaced and identifiers
	 * (separated by commas).
	 *
	 * @param path
	 *            the path of the resource, ending with a NUL
	 * @param length
	 *            the length of the path, its NUL included
	 * @param data
	 *            the font data to fill (see ej.microui.display.FontData)
	 * @return 0, -4 if not found, -3 if the font data is bad
	 */
	public static int addInternalFont(byte[] path, int length, byte[] data) {
		try (InputStream in = NSystemDisplay.class.getResourceAsStream(new String(path, 0, length - 1, StandardCharsets.UTF_8))) {
			if (in == null) {
				return -4;
			}
			Properties font = new Properties();
			font.load(in);
			int width = Integer.parseInt(font.getProperty("width")); //$NON-NLS-1$
			char height = (char) Integer.parseInt(font.getProperty("height")); //$NON-NLS-1$
			char baseline = (char) Integer.parseInt(font.getProperty("baseline")); //$NON-NLS-1$
			int flags = (Boolean.parseBoolean(font.getProperty("bold")) ? 1 : 0) | (Boolean.parseBoolean(font.getProperty("italic")) ? 2 : 0) //$NON-NLS-1$ //$NON-NLS-2$
					| (Boolean.parseBoolean(font.getProperty("monospaced")) ? 4 : 0); //$NON-NLS-1$
			String[] identifiers = font.getProperty("identifiers").split(","); //$NON-NLS-1$ //$NON-NLS-2$
			ByteBuffer buffer = le(data).putChar(4, height).putChar(6, baseline).put(8, (byte) flags).put(9, (byte) identifiers.length);
			for (int i = 0; i < identifiers.length; i++) {
				buffer.putInt(12 + 4 * i, Integer.parseInt(identifiers[i].trim()));
			}
			int reference = NEXT_REFERENCE.getAndIncrement();
			FONT_WIDTHS.put(Integer.valueOf(reference), Integer.valueOf(width));
			buffer.putInt(0, reference);
			return 0;
		} catch (IOException | RuntimeException e) {
			return -3;
		}
	}

	private static ByteBuffer le(byte[] data) {
		return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * Gets the reference that heads the metadata of an image or the data of a font.
	 */
	private static Integer reference(byte[] data) {
		return Integer.valueOf(le(data).getInt(0));
	}

	/**
	 * Draws on the buffer named by the metadata, in its foreground colour, within its clip.
	 */
	private static void draw(byte[] sd, Consumer<Graphics2D> drawing) {
		ByteBuffer metadata = le(sd);
		Graphics2D g = IMAGES.get(reference(sd)).createGraphics();
		g.setColor(new Color(metadata.getInt(12)));
		g.clipRect(metadata.getShort(20), metadata.getShort(22), metadata.getShort(24) - metadata.getShort(20) + 1, metadata.getShort(26) - metadata.getShort(22) + 1);
		drawing.accept(g);
		g.dispose();
	}

	public static void writePixel(byte[] sd, int x, int y) {
		draw(sd, g -> g.fillRect(x, y, 1, 1));
	}

	public static void drawHorizontalLine(byte[] sd, int x, int y, int length) {
		draw(sd, g -> g.drawLine(x, y, x + length - 1, y));
	}

	public static void drawVerticalLine(byte[] sd, int x, int y, int length) {
		draw(sd, g -> g.drawLine(x, y, x, y + length - 1));
	}

	public static void drawLine(byte[] sd, int x1, int y1, int x2, int y2) {
		draw(sd, g -> g.drawLine(x1, y1, x2, y2));
	}

	public static void drawRectangle(byte[] sd, int x, int y, int width, int height) {
		draw(sd, g -> g.drawRect(x, y, width - 1, height - 1));
	}

	public static void fillRectangle(byte[] sd, int x, int y, int width, int height) {
		draw(sd, g -> g.fillRect(x, y, width, height));
	}

	public static void drawRoundedRectangle(byte[] sd, int x, int y, int width, int height, int cornerEllipseWidth, int cornerEllipseHeight) {
		draw(sd, g -> g.drawRoundRect(x, y, width - 1, height - 1, cornerEllipseWidth, cornerEllipseHeight));
	}

	public static void fillRoundedRectangle(byte[] sd, int x, int y, int width, int height, int cornerEllipseWidth, int cornerEllipseHeight) {
		draw(sd, g -> g.fillRoundRect(x, y, width, height, cornerEllipseWidth, cornerEllipseHeight));
	}

	public static void drawCircleArc(byte[] sd, int x, int y, int diameter, float startAngle, float arcAngle) {
		drawEllipseArc(sd, x, y, diameter, diameter, startAngle, arcAngle);
	}

	public static void drawEllipseArc(byte[] sd, int x, int y, int width, int height, float startAngle, float arcAngle) {
		draw(sd, g -> g.draw(new Arc2D.Float(x, y, width - 1, height - 1, startAngle, arcAngle, Arc2D.OPEN)));
	}

	public static void fillCircleArc(byte[] sd, int x, int y, int diameter, float startAngle, float arcAngle) {
		fillEllipseArc(sd, x, y, diameter, diameter, startAngle, arcAngle);
	}

	public static void fillEllipseArc(byte[] sd, int x, int y, int width, int height, float startAngle, float arcAngle) {
		draw(sd, g -> g.fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE)));
	}

	public static void drawCircle(byte[] sd, int x, int y, int diameter) {
		drawEllipse(sd, x, y, diameter, diameter);
	}

	public static void fillCircle(byte[] sd, int x, int y, int diameter) {
		fillEllipse(sd, x, y, diameter, diameter);
	}

	public static void drawEllipse(byte[] sd, int x, int y, int width, int height) {
		draw(sd, g -> g.drawOval(x, y, width - 1, height - 1));
	}

	public static void fillEllipse(byte[] sd, int x, int y, int width, int height) {
		draw(sd, g -> g.fillOval(x, y, width, height));
	}

	/**
	 * Copies a region of an image or of the display, blended with an alpha from 0 (transparent) to 255 (opaque).
	 */
	public static void drawImage(byte[] sd, byte[] srcSd, int xSrc, int ySrc, int width, int height, int xDest, int yDest, int alpha) {
		if (width <= 0 || height <= 0) {
			return;
		}
		// the region is copied first, as the source may be the target itself
		BufferedImage region = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D copy = region.createGraphics();
		copy.drawImage(IMAGES.get(reference(srcSd)), -xSrc, -ySrc, null);
		copy.dispose();
		draw(sd, g -> {
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha / 255f));
			g.drawImage(region, xDest, yDest, null);
		});
	}

	/**
	 * Draws characters as boxes of the font's width and height, a space as nothing.
	 */
	public static void drawString(byte[] sd, char[] chars, int offset, int length, byte[] fontSd, int x, int y) {
		int width = FONT_WIDTHS.get(reference(fontSd)).intValue();
		int height = le(fontSd).getChar(4);
		draw(sd, g -> {
			for (int i = 0; i < length; i++) {
				if (chars[offset + i] > ' ') {
					// one pixel less than the advance keeps the characters apart
					g.fillRect(x + i * width, y, width - 1, height);
				}
			}
		});
	}

	public static int stringWidth(char[] chars, int offset, int length, byte[] fontSd) {
		return length * FONT_WIDTHS.get(reference(fontSd)).intValue();
	}

	/**
	 * Writes the code of each character into the renderable string's context, 4 bytes each.
	 *
	 * @return the width of the string
	 */
	public static int initializeRenderableStringSNIContext(char[] chars, int offset, int length, byte[] fontSd, byte[] renderableSd) {
		ByteBuffer context = le(renderableSd);
		for (int i = 0; i < length; i++) {
			context.putInt(4 * i, chars[offset + i]);
		}
		return stringWidth(chars, offset, length, fontSd);
	}

	public static void drawRenderableString(byte[] sd, char[] chars, int offset, int length, byte[] fontSd, int width, byte[] renderableSd, int x, int y) {
		drawString(sd, chars, offset, length, fontSd, x, y);
	}
}
