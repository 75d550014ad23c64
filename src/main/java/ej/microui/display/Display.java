package ej.microui.display;

import com.is2t.microbsp.microui.natives.NSystemDisplay;

/**
 * The screen of the device.
 */
public class Display {

	private static final Display DISPLAY = new Display();

	private final GraphicsContext graphicsContext;

	private Display() {
		byte[] sd = SImageMetadata.allocate(true);
		NSystemDisplay.initializeDisplay(sd);
		this.graphicsContext = new GraphicsContext(sd);
	}

	/**
	 * Gets the display.
	 *
	 * @return the only display
	 */
	public static Display getDisplay() {
		return DISPLAY;
	}

	/**
	 * Gets the graphics context that draws on the display.
	 *
	 * @return the graphics context of the display
	 */
	public GraphicsContext getGraphicsContext() {
		return this.graphicsContext;
	}
}
