/*
 * Stand-in for the platform's array helpers.
 */
package com.is2t.tools;

import java.util.Arrays;

/**
 * Checks and grows arrays.
 */
public class ArrayTools {

	private ArrayTools() {
	}

	/**
	 * Checks that a range lies within an array.
	 *
	 * @param arrayLength
	 *            the length of the array
	 * @param offset
	 *            the start of the range
	 * @param length
	 *            the length of the range
	 * @throws ArrayIndexOutOfBoundsException
	 *             if the range does not fit in the array
	 */
	public static void checkArrayBounds(int arrayLength, int offset, int length) {
		if (offset < 0 || length < 0 || offset > arrayLength - length) {
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	/**
	 * Adds an element at the end of an array.
	 *
	 * @param array
	 *            the array
	 * @param element
	 *            the element to add
	 * @return a copy of the array, of the same component type, one longer and ending with the element
	 */
	public static Object[] add(Object[] array, Object element) {
		Object[] grown = Arrays.copyOf(array, array.length + 1);
		grown[array.length] = element;
		return grown;
	}
}
