package ej.microui.event;

import ej.annotation.Nullable;
import ej.microui.AbstractPermission;

/**
 * An {@code EventPermission} controls operations on {@link EventGenerator}s.
 * See {@link #PERMISSION_SET} for details.
 *
 */
public class EventPermission extends AbstractPermission {

	/**
	 * id for serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Action name used by EventGenerator.checkEventHandlerPermission.
	 */
	static final String PERMISSION_SET = "set";

	@Nullable
	private final EventGenerator gen;

	/**
	 * Creates a new event permission.
	 *
	 * @param g
	 *            the associated {@link EventGenerator}
	 * @deprecated use {@link #EventPermission(EventGenerator, String)} instead
	 */
	@Deprecated
	public EventPermission(@Nullable EventGenerator g) {
		this(g, PERMISSION_SET);
	}

	/**
	 * Creates a new event permission.
	 *
	 * @param g
	 *            the associated event generator
	 * @param newName
	 *            the permission name
	 */
	public EventPermission(@Nullable EventGenerator g, String newName) {
		super(newName);
		// The generator may be null.
		gen = g;
	}

	/**
	 * Returns the {@link EventGenerator} targeted by this permission.
	 *
	 * @return the {@link EventGenerator} targeted by this permission
	 */
	@Nullable
	public EventGenerator getEventGenerator() {
		return gen;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality and hashing use only superclass state. The generator plays no part, so
		// permissions that differ only by generator compare equal.
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
