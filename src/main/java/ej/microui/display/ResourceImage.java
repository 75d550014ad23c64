package ej.microui.display;

import com.is2t.microbsp.microui.natives.NSystemDisplay;
import com.is2t.microbsp.microui.natives.NTools;
import com.is2t.vm.support.io.MemoryInputStream;

import ej.annotation.Nullable;
import ej.bon.Constants;
import ej.microui.MicroUIException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayInputStreamUtils;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An immutable image loaded from the resources or from a stream.<br>
 * The image holds native resources until {@link #close()} is called.
 *
 */
public class ResourceImage extends Image implements Closeable {

	/**
	 * Various pixel formats supported by {@link ResourceImage}.
	 */
	public enum OutputFormat {
		/**
		 * Each constant's number is the format code handed to the native loader. getFormat uses -1
		 * for "default format", so no constant may take that value.
		 */
		ARGB8888(2),
		RGB888(3),
		RGB565(4),
		ARGB1555(5),
		ARGB4444(6),
		A8(8);

		private final int val;

		private OutputFormat(int val) {
			this.val = val;
		}

		/**
		 * Gets the internal SNI context for this output format.
		 * @return the internal SNI context for this output format.
		 */

		public byte getSNIContext() {
			return (byte) this.val;
		}
	}

	ResourceImage(byte[] sd, int closeMethod, int logType) {
		super(sd, closeMethod, logType);
	}

	/**
	 * Test if it is possible to load an image from the specified path.<br>
	 * The path is tried as a resource image and as a raw image, both in the resources and in the external resources.
	 *
	 * @param path
	 *            the path from which the image should be looked for
	 * @return true if the image can be loaded, false otherwise. Valid conditions for loading images are
	 *         those of {@link #loadImage(String)}
	 * @throws IllegalArgumentException
	 *             if the specified path is null or an empty string
	 * @throws SecurityException
	 *             if a security manager is installed and it does not allow the retrieval permission
	 */
	public static boolean canLoadImage(String path) throws IllegalArgumentException, SecurityException {
		String fullpath = checkImagePathPrerequisites(path, "canload"); //$NON-NLS-1$

		// Tries the same four locations in the same order as the path loader: internal resource
		// image, internal raw image, external resource image, external raw image. Any nonzero
		// native code counts as "cannot load", not only not-found.
		if (canLoadImage(fullpath, false, false) //
				|| canLoadImage(fullpath, true, false) //
				|| canLoadImage(fullpath, false, true) //
				|| canLoadImage(fullpath, true, true)) {
			return true;

		}

		return false;
	}

	/**
	 * Creates a new {@link ResourceImage} instance from an image whose {@code path} is specified in the image resources.
	 *
	 * @param path
	 *            the path of the image, which can be prefixed by {@code "/"} if it is not relative of the current
	 *            resource folder
	 * @return a newly created image from the specified path. It is never cached and is unique
	 * @throws IllegalArgumentException
	 *             if the specified path is null or an empty string
	 * @throws MicroUIException
	 *             if the image is not found
	 * @throws MicroUIException
	 *             if the image cannot be loaded
	 * @throws SecurityException
	 *             if a security manager is installed and it does not allow the retrieval permission
	 * @see #canLoadImage(String)
	 */
	public static ResourceImage loadImage(String path) throws IllegalArgumentException, MicroUIException, SecurityException {
		return loadImage(path, -1, "load"); //$NON-NLS-1$
	}

	/**
	 * Creates a new {@link ResourceImage} instance from an image whose {@code path} is specified in the image resources
	 * and specifies the output format.
	 *
	 * @param path
	 *            the path of the image, which can be prefixed by {@code "/"} if it is not relative of the current
	 *            resource folder
	 * @param outputFormat
	 *            the output format of the final image, or {@code null} to use the default format
	 * @return A newly created image from the specified path. It is never cached and is unique
	 * @throws IllegalArgumentException
	 *             if the specified path is null or an empty string
	 * @throws MicroUIException
	 *             if the image is not found
	 * @throws MicroUIException
	 *             if the image cannot be loaded
	 * @throws SecurityException
	 *             if a security manager is installed and it does not allow the retrieval permission
	 * @see #canLoadImage(String)
	 */
	public static ResourceImage loadImage(String path, @Nullable OutputFormat outputFormat) throws IllegalArgumentException, MicroUIException, SecurityException {
		return loadImage(path, getFormat(outputFormat), "loadwithformat"); //$NON-NLS-1$
	}

	/**
	 * Walks the four locations in a fixed order and returns the first hit. The last argument (1 to
	 * 4) records which location succeeded and becomes the image's log type.
	 */
	private static ResourceImage loadImage(String path, int format, String permission) throws IllegalArgumentException, MicroUIException {
		String fullpath = checkImagePathPrerequisites(path, permission);
		logCreateImageStart(1);
		// One metadata array serves every attempt. Only the attempt that returns 0 wraps it in an
		// image.
		byte[] sd = SImageMetadata.allocate(false);

		ResourceImage i;
		i = loadImage(fullpath, sd, format, false, false, 1);
		if (i != null) {
			return i;
		}
		i = loadImage(fullpath, sd, format, true, false, 2);
		if (i != null) {
			return i;
		}
		i = loadImage(fullpath, sd, format, false, true, 3);
		if (i != null) {
			return i;
		}
		i = loadImage(fullpath, sd, format, true, true, 4);
		if (i != null) {
			return i;
		}
		// Reached only when no location produced an image. Other error codes were already passed
		// to NTools.checkError inside the helper.
		throw new MicroUIException(-4, fullpath);
	}

	/**
	 * A raw lookup goes through NTools.getRawImagePath. The external mapping is applied after
	 * that, so it wraps whichever path was chosen.
	 */
	private static String getImagePath(String path, boolean raw, boolean external) {
		String fullpath = raw ? NTools.getRawImagePath(path) : path;
		return external ? NTools.getExternalImagePath(fullpath) : fullpath;
	}

	private static boolean canLoadImage(String fullpath, boolean raw, boolean external) {
		fullpath = getImagePath(fullpath, raw, external);
		// Probe call with the default format (-1) and no metadata array.
		int error = NSystemDisplay.loadImageFromPath(fullpath.getBytes(), fullpath.length(), raw, external, false, -1, null);
		if (error == 0) {
			return true;
		}

		return false;
	}

	@Nullable
	private static ResourceImage loadImage(String path, byte[] sd, int format, boolean raw, boolean external,
			int logType) {
		final String fullpath = getImagePath(path, raw, external);
		int code = NSystemDisplay.loadImageFromPath(fullpath.getBytes(), fullpath.length(), raw, external, false, format, sd);
		// -4 means "not here", so the caller moves on to the next location. Any other nonzero code
		// goes to NTools.checkError with the caller's path rather than the location-specific one.
		// If that returns, null lets the search continue.
		switch (code) {
			case -4:
				// not found at this location
				return null;
			case 0:
				// Close method 1 marks a path-loaded image. logType records which of the four
				// locations matched.
				return new ResourceImage(sd, 1, logType);
			default:
				break;
		}
		NTools.checkError(code, path);
		return null;
	}

	/**
	 * Creates a new {@link ResourceImage} instance from a given stream.
	 *
	 * @param is
	 *            the stream from where the image is to be read
	 * @param length
	 *            the length to be read in the stream
	 * @return a newly created image from the specified input stream. It is never cached and is unique
	 * @throws SecurityException
	 *             if a security manager is installed and it does not allow the retrieval permission
	 * @throws MicroUIException
	 *             if the image cannot be loaded
	 * @throws MicroUIException
	 *             if an IO exception occurs
	 */
	public static ResourceImage loadImage(InputStream is, int length) throws IllegalArgumentException, MicroUIException, SecurityException {
		return loadImage(is, length, -1, "loadstream"); //$NON-NLS-1$
	}

	/**
	 * Creates a new {@link ResourceImage} instance from a given stream and specifies the output format.
	 *
	 * @param is
	 *            the stream from where the image is to be read
	 * @param length
	 *            the length to be read in the stream
	 * @param outputFormat
	 *            the output format of the final image, or {@code null} to use the default format
	 * @return a newly created image from the specified input stream. It is never cached and is unique
	 * @throws SecurityException
	 *             if a security manager is installed and it does not allow the retrieval permission
	 * @throws MicroUIException
	 *             if the image cannot be loaded
	 * @throws MicroUIException
	 *             if an IO exception occurs
	 */
	public static ResourceImage loadImage(InputStream is, int length, @Nullable OutputFormat outputFormat) throws IllegalArgumentException, MicroUIException, SecurityException {
		return loadImage(is, length, getFormat(outputFormat), "loadstreamwithformat"); //$NON-NLS-1$
	}

	/**
	 * The type value (5, 6 or 7) records which read strategy was used and is stored as the image's
	 * log type.
	 */
	private static ResourceImage loadImage(InputStream is, int length, int format, String permission) throws IllegalArgumentException, MicroUIException {
		assert is != null;

		checkPrerequisites(permission);

		logCreateImageStart(2);
		byte[] sd = SImageMetadata.allocate(false);
		int errorcode = 0;

		// 7: generic stream, read fully into a byte array
		int type = 7;
		try {
			// Both fast paths run only when this constant is true. Otherwise every stream is read
			// into a fresh array.
			if (Constants.getBoolean("com.microej.library.microui.impl.edc-internal")) {
				if (is instanceof MemoryInputStream) {
					type = 5;
					errorcode = NSystemDisplay.loadImageFromMIS((MemoryInputStream) is, length, format, sd);
				} else if (is instanceof ByteArrayInputStream) {
					// Reads from the stream's backing array in place, starting at its current
					// offset, without copying.
					byte[] data = ByteArrayInputStreamUtils.getByteArray((ByteArrayInputStream) is);
					int offset = ByteArrayInputStreamUtils.getOffset((ByteArrayInputStream) is);

					// Advances the stream past the image bytes, so the caller sees the same
					// position as after a normal read.
					is.skip(length);
					type = 6;
					errorcode = NSystemDisplay.loadImageFromBytes(data, offset, length, format, sd);
				}
			}
			if (7 == type) {
				// Closing a wrapper made here also closes is. A caller-supplied DataInputStream is
				// left open.
				DataInputStream dis = is instanceof DataInputStream ? (DataInputStream) is : new DataInputStream(is);
				// A negative length throws NegativeArraySizeException before any read.
				byte[] data = new byte[length];
				try {
					// A stream that ends before length bytes throws EOFException, which surfaces
					// as error -5.
					dis.readFully(data);
				} finally {
					if (!(is instanceof DataInputStream)) {
						dis.close();
					}
				}
				errorcode = NSystemDisplay.loadImageFromBytes(data, 0, length, format, sd);
			}
		} catch (IOException e) {
			// Every IOException maps to code -5 with no path attached.
			throw new MicroUIException(-5);
		}

		NTools.checkError(errorcode, null);
		// Close method 2 marks a stream-loaded image.
		return new ResourceImage(sd, 2, type);
	}

	/**
	 * Returns <code>true</code> if the image has been closed.
	 *
	 * @return <code>true</code> if the image has been closed.
	 *
	 */
	public boolean isClosed() {
		return this.sd == null;
	}

	@Override
	public void close() {
		// The field is cleared before the native close, so a second close does nothing and
		// isClosed reports true from then on.
		byte[] d = this.sd;
		if (d != null) {
			this.sd = null;
			NSystemDisplay.closeOffScreen(d);
		}
	}

	/**
	 * null selects the native default format, -1.
	 */
	private static int getFormat(@Nullable OutputFormat outputFormat) {
		return outputFormat == null ? -1 : outputFormat.val;
	}

	@Override
	public byte[] getSNIContext() {
		// Closed images fail here with -6 instead of passing null metadata to native code.
		if (this.sd == null) {
			throw new MicroUIException(-6);
		}
		return this.sd;
	}

}
