package ej.microui;

import ej.annotation.Nullable;
import ej.microui.event.EventGenerator;
import ej.microui.event.EventHandler;

/**
 * Performs the library operations that need a permission check.
 */
public class MicroUIFactory {

	private static final MicroUIFactory INSTANCE = new MicroUIFactory();

	private MicroUIFactory() {
	}

	/**
	 * Gets the factory.
	 *
	 * @return the only factory
	 */
	public static MicroUIFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * Sets the event handler of a generator once the permission to do so is checked.
	 *
	 * @param generator
	 *            the event generator
	 * @param handler
	 *            the event handler, or <code>null</code> to remove it
	 * @throws SecurityException
	 *             if a security manager is installed and it does not allow the operation
	 */
	public void setEventHandler(EventGenerator generator, @Nullable EventHandler handler) {
		generator.checkEventHandlerPermission();
		generator.setEventHandler0(handler);
	}
}
