/*
 * Stand-in for the device's resource helpers. The external resources are the files under the folder
 * named by the system property ej.microui.external.folder.
 */
package com.is2t.microbsp.microui.natives;

import java.io.File;

import ej.annotation.Nullable;
import ej.microui.MicroUIException;

/**
 * Image paths and error codes of the device.
 */
public class NTools {

	private NTools() {
	}

	/**
	 * Gets the path of the generated form of an image.
	 *
	 * @param path
	 *            the path of the image
	 * @return the path of its generated form
	 */
	public static String getRawImagePath(String path) {
		return path + "_raw"; //$NON-NLS-1$
	}

	/**
	 * Gets the file of an image in the external resources.
	 *
	 * @param path
	 *            the path of the image
	 * @return the path of its file
	 */
	public static String getExternalImagePath(String path) {
		return new File(System.getProperty("ej.microui.external.folder"), path).getPath(); //$NON-NLS-1$
	}

	/**
	 * Turns an error code of the device into an exception.
	 *
	 * @param code
	 *            the code: 0 for success
	 * @param path
	 *            the path of the resource concerned, or <code>null</code>
	 * @throws MicroUIException
	 *             if the code is not 0
	 */
	public static void checkError(int code, @Nullable String path) {
		if (code != 0) {
			throw new MicroUIException(code, path);
		}
	}
}
