package ej.microui.display;

import ej.annotation.Nullable;
import ej.bon.Constants;
import ej.microui.MicroUI;
import ej.microui.MicroUIException;

/**
 * An image: a picture held by the device, described by its metadata (see {@link SImageMetadata}).
 */
public class Image {

	/**
	 * The metadata of the image, <code>null</code> once the image is closed.
	 */
	@Nullable
	byte[] sd;

	/**
	 * Creates an image over its metadata.
	 *
	 * @param sd
	 *            the metadata filled by the device
	 * @param closeMethod
	 *            how the image was made, logged with it
	 * @param logType
	 *            where the image came from, logged with it
	 */
	Image(byte[] sd, int closeMethod, int logType) {
		this.sd = sd;
		if (Constants.getBoolean("ej.microui.trace")) { //$NON-NLS-1$
			System.out.println("MicroUI: image created, type " + logType + ", close method " + closeMethod); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Gets the metadata of the image.
	 *
	 * @return the metadata of the image
	 */
	public byte[] getSNIContext() {
		return this.sd;
	}

	/**
	 * Gets the width of the image.
	 *
	 * @return the width in pixels
	 */
	public int getWidth() {
		return SImageMetadata.getWidth(getSNIContext());
	}

	/**
	 * Gets the height of the image.
	 *
	 * @return the height in pixels
	 */
	public int getHeight() {
		return SImageMetadata.getHeight(getSNIContext());
	}

	/**
	 * Checks that the library is started and that the security manager, if any, allows an image operation.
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
				sm.checkPermission(new ImagePermission(action));
			}
		}
	}

	/**
	 * Checks the prerequisites of an image operation and the path of the image.
	 *
	 * @param path
	 *            the path of the image
	 * @param action
	 *            the name of the operation
	 * @return the path, starting with <code>/</code>
	 * @throws IllegalArgumentException
	 *             if the path is <code>null</code> or empty
	 */
	static String checkImagePathPrerequisites(String path, String action) {
		checkPrerequisites(action);
		return MicroUIException.checkResourcePath(path);
	}

	/**
	 * Logs the start of an image creation.
	 *
	 * @param type
	 *            where the image comes from: 1 a path, 2 a stream
	 */
	static void logCreateImageStart(int type) {
		if (Constants.getBoolean("ej.microui.trace")) { //$NON-NLS-1$
			System.out.println("MicroUI: image creation start, type " + type); //$NON-NLS-1$
		}
	}
}
