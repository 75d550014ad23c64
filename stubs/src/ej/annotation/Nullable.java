/*
 * Stand-in for the platform's annotation library: marks what may be null.
 */
package ej.annotation;

/**
 * The annotated field, parameter or return value may be <code>null</code>.
 */
public @interface Nullable {
}
