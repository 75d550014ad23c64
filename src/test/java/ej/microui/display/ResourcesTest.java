/*
 * Tests how fonts are read from the font list and how images are loaded from resource paths, their
 * generated form, the external folder and streams. It also covers the error codes, permission
 * checks, closing and metadata that go with these. Errors are matched on the whole
 * MicroUIException message: "MicroUI error ", the code and, for resources, the absolute path.
 * MicroUI is started once for the class. The loading test stops it and restarts it in a finally
 * block so the other tests still find it running, and the permission test removes its security
 * manager and property in the same way.
 */
package ej.microui.display;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Permission;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import ej.microui.MicroUI;
import ej.microui.MicroUIException;

/**
 * Fonts of the font list and images of the resources, the external folder and streams.
 */
class ResourcesTest {

	@BeforeAll
	static void start() {
		MicroUI.start();
	}

	private static void assertError(String message, Executable executable) {
		// Matching the full message checks both the code and the path text.
		assertEquals(message, assertThrows(MicroUIException.class, executable).getMessage());
	}

	@Test
	void readsTheFontsOfTheList() {
		// the list's third entry lacks its leading '/', the fourth has no file: both are skipped
		Font[] fonts = Font.getAllFonts();
		// Only the first two entries of the list are usable.
		assertEquals(2, fonts.length);
		Font small = fonts[0];
		Font bold = fonts[1];
		// The default font is the first of the list, the very same instance.
		assertSame(small, Font.getDefaultFont());
		assertSame(small, Font.getFont("/fonts/small.ejf"));
		// A relative path finds the same font as its absolute form.
		assertSame(bold, Font.getFont("fonts/bold.ejf"));
		// Error -4 names the absolute path; the _raw form of a listed font's path is not a font of
		// the list.
		assertError("MicroUI error -4: /fonts/small.ejf_raw", () -> Font.getFont("/fonts/small.ejf_raw"));
		assertError("MicroUI error -4: /fonts/missing.ejf", () -> Font.getFont("/fonts/missing.ejf"));

		assertEquals("small", small.getDescriptor());
		assertEquals(12, small.getHeight());
		assertEquals(10, small.getBaselinePosition());
		// Style 0 is plain, while bold's 3 below is bold (1) plus italic (2).
		assertEquals(0, small.getStyle());
		assertTrue(small.isPlain() && !small.isBold() && !small.isItalic() && small.isMonospaced());
		assertArrayEquals(new int[] { 1, 2 }, small.getIdentifiers());
		assertTrue(small.isIdentifierSupported(2));
		assertFalse(small.isIdentifierSupported(3));

		assertEquals("bold", bold.getDescriptor());
		assertEquals(16, bold.getHeight());
		assertEquals(3, bold.getStyle());
		assertTrue(!bold.isPlain() && bold.isBold() && bold.isItalic() && !bold.isMonospaced());
	}

	@Test
	void loadsImagesFromTheFourLocationsInOrder() {
		// red.png is 4 x 4 and its generated form, red.png_raw, 2 x 2: the path itself comes first
		assertTrue(ResourceImage.canLoadImage("/images/red.png"));
		assertEquals(4, ResourceImage.loadImage("/images/red.png").getWidth());
		// A relative path and an explicit output format still load the 4 x 4 file.
		assertEquals(4, ResourceImage.loadImage("images/red.png", ResourceImage.OutputFormat.RGB565).getHeight());
		// a path that is only in its generated form, generated.png_raw (2 x 2)
		assertTrue(ResourceImage.canLoadImage("/images/generated.png"));
		assertEquals(2, ResourceImage.loadImage("/images/generated.png").getWidth());
		// ext.png, 3 x 3, is only in the external folder
		assertTrue(ResourceImage.canLoadImage("/images/ext.png"));
		assertEquals(3, ResourceImage.loadImage("/images/ext.png").getWidth());

		assertFalse(ResourceImage.canLoadImage("/images/none.png"));
		assertError("MicroUI error -4: /images/none.png", () -> ResourceImage.loadImage("/images/none.png"));
		// An empty path gives IllegalArgumentException instead of a MicroUIException.
		assertThrows(IllegalArgumentException.class, () -> ResourceImage.loadImage(""));
		MicroUI.stop();
		try {
			// Once stopped, loading fails because the running check comes first.
			assertThrows(MicroUIException.class, () -> ResourceImage.loadImage("/images/red.png"));
		} finally {
			// Restarted in finally because the other tests share the running library.
			MicroUI.start();
		}
	}

	@Test
	void checksImagePermissions() {
		// Named like the constant that gates the security checks in checkPrerequisites; the test
		// relies on it being read from the system properties.
		System.setProperty("com.microej.library.edc.securitymanager.enabled", "true");
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
				// Permissions are equal by class and name, so only the "canload" image operation
				// is refused.
				if (permission.equals(new ImagePermission("canload"))) {
					throw new SecurityException();
				}
			}
		});
		try {
			assertThrows(SecurityException.class, () -> ResourceImage.canLoadImage("/images/red.png"));
			// Loading passes, so its check uses a different operation name.
			assertEquals(4, ResourceImage.loadImage("/images/red.png").getWidth());
		} finally {
			// Restored in finally so the other tests run with no manager.
			System.setSecurityManager(null);
			System.clearProperty("com.microej.library.edc.securitymanager.enabled");
		}
	}

	@Test
	void loadsImagesFromStreams() throws IOException {
		byte[] png;
		try (InputStream in = ResourcesTest.class.getResourceAsStream("/images/red.png")) {
			png = in.readAllBytes();
		}
		assertEquals(4, ResourceImage.loadImage(new ByteArrayInputStream(png), png.length).getWidth());
		assertEquals(4, ResourceImage.loadImage(new ByteArrayInputStream(png), png.length, ResourceImage.OutputFormat.A8).getHeight());
		// A declared size one byte longer than the data fails with -5 and no path, and so does an
		// 8-byte stream of zeros.
		assertError("MicroUI error -5", () -> ResourceImage.loadImage(new ByteArrayInputStream(png), png.length + 1));
		assertError("MicroUI error -5", () -> ResourceImage.loadImage(new ByteArrayInputStream(new byte[8]), 8));
	}

	@Test
	void closesImages() {
		ResourceImage image = ResourceImage.loadImage("/images/red.png");
		assertFalse(image.isClosed());
		image.close();
		assertTrue(image.isClosed());
		// A second close() is accepted.
		image.close();
		assertError("MicroUI error -6", image::getSNIContext);
		// getWidth reads through getSNIContext, so it fails with -6 as well.
		assertError("MicroUI error -6", image::getWidth);
	}

	@Test
	void readsImageMetadata() {
		byte[] image = ResourceImage.loadImage("/images/ext.png").getSNIContext();
		assertEquals(3, SImageMetadata.getWidth(image));
		assertEquals(3, SImageMetadata.getHeight(image));
		assertTrue(SImageMetadata.getImageReference(image) > 0);

		byte[] display = Display.getDisplay().getGraphicsContext().getSNIContext();
		// The display has reference 0, while a loaded image has a positive one.
		assertEquals(0, SImageMetadata.getImageReference(display));
		// The display's clip covers its whole width and height.
		assertEquals(SImageMetadata.getWidth(display), SImageMetadata.getClipWidth(display));
		assertEquals(SImageMetadata.getHeight(display), SImageMetadata.getClipHeight(display));
		assertEquals(0, SImageMetadata.getClipX1(display) + SImageMetadata.getClipY1(display));
		assertFalse(SImageMetadata.hasBackgroundColor(display) || SImageMetadata.isFreed(display));
	}
}
