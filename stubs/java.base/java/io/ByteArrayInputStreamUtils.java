/*
 * Stand-in for the platform class library's access to a ByteArrayInputStream's own buffer. It is
 * compiled into java.base (through --patch-module), where the stream's protected fields can be read.
 */
package java.io;

/**
 * Gives the backing array and current position of a {@link ByteArrayInputStream}.
 */
public class ByteArrayInputStreamUtils {

	private ByteArrayInputStreamUtils() {
	}

	/**
	 * Gets the array that the stream reads from.
	 *
	 * @param stream
	 *            the stream
	 * @return the stream's backing array
	 */
	public static byte[] getByteArray(ByteArrayInputStream stream) {
		return stream.buf;
	}

	/**
	 * Gets the index of the next byte that the stream reads.
	 *
	 * @param stream
	 *            the stream
	 * @return the stream's current position in its backing array
	 */
	public static int getOffset(ByteArrayInputStream stream) {
		return stream.pos;
	}
}
