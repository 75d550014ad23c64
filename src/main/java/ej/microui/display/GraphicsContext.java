package ej.microui.display;

/**
 * The state in which {@link Painter} draws on a drawable: its native metadata and the translation added to every
 * position.
 */
public class GraphicsContext {

	private final byte[] sniContext;

	/**
	 * Horizontal translation added to every x position.
	 */
	int translateX;

	/**
	 * Vertical translation added to every y position.
	 */
	int translateY;

	/**
	 * Creates a graphics context over the metadata of a drawable.
	 *
	 * @param sniContext
	 *            the metadata (see {@link SImageMetadata})
	 */
	GraphicsContext(byte[] sniContext) {
		this.sniContext = sniContext;
	}

	/**
	 * Gets the metadata of the drawable.
	 *
	 * @return the metadata
	 */
	public byte[] getSNIContext() {
		return this.sniContext;
	}

	/**
	 * Moves the origin of the next drawings.
	 *
	 * @param x
	 *            the value added to the horizontal translation
	 * @param y
	 *            the value added to the vertical translation
	 */
	public void translate(int x, int y) {
		this.translateX += x;
		this.translateY += y;
	}
}
