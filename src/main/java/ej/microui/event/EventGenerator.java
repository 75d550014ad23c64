package ej.microui.event;

import ej.annotation.Nullable;
import ej.bon.Constants;
import ej.microui.MicroUI;
import ej.microui.MicroUIFactory;
import ej.microui.MicroUIPump;

/**
 * A generator of an {@link MicroUIPump pump}. An {@code EventGenerator} wraps input devices into single event entities.
 *
 */
public abstract class EventGenerator {

	@Nullable
	private EventHandler eventHandler;

	@Nullable
	private EventHandler defaultEventHandler;

	// 255: not registered in the system pool
	private int id = 255;

	/**
	 * Adds the current generator to the system pool for event generators, so that it can generate events.
	 *
	 * @return the ID of the event generator
	 */
	public int addToSystemPool() {
		// Returns the ID assigned by the system pool.
		return EventGeneratorsPool.SystemPool.add(this);
	}

	/**
	 * Removes the current generator from the system pool for event generators.
	 */
	public void removeFromSystemPool() {
		EventGeneratorsPool.SystemPool.remove(this);
	}

	/**
	 * Sets the event handler for the current generator. When a generator is created, no event handler is defined.
	 *
	 * @param eventHandler
	 *            the event handler, or {@code null} to remove the handler
	 *
	 * @throws SecurityException
	 *             if a security manager is installed and it does not allow the operation
	 */
	public void setEventHandler(@Nullable EventHandler eventHandler) throws SecurityException {
		// Goes through the factory rather than writing the field. setEventHandler0 is the plain
		// setter.
		MicroUIFactory.getInstance().setEventHandler(this, eventHandler);
	}

	/**
	 * Gets the event generator from its ID in the system pool.
	 *
	 * @param id
	 *            the ID of the event generator
	 * @return a generator from its ID
	 * @throws MicroUIException
	 *             if the MicroUI library has not started
	 */
	public static EventGenerator get(int id) {
		// Fails when MicroUI is not running, before any pool lookup.
		MicroUI.checkRunning();
		return EventGeneratorsPool.SystemPool.get(id);
	}

	/**
	 * Gets an {@link EventGenerator} from the system pool given its class and an index.
	 * <p>
	 * The index parameter allows the caller to iterate among the event generators of the desired class.
	 * <p>
	 * Here is an example of how to iterate among all instances of a given class:
	 *
	 * <pre>
	 * void iterateAmongEventGenerators(Class&lt;? extends EventGenerator&gt; zeClass) {
	 * 	int index = 0;
	 * 	while (EventGenerator.get(zeClass, index) != null) {
	 * 		// do something with it
	 * 		index++;
	 * 	}
	 * }
	 * </pre>
	 *
	 * @param <E>
	 *            the concrete event generator class
	 * @param clazz
	 *            the event generator {@link Class}
	 * @param index
	 *            the index of the {@link EventGenerator}
	 *
	 * @return the {@link EventGenerator}, or {@code null} of the index is missing in the system pool
	 * @throws MicroUIException
	 *             if the MicroUI library has not started
	 */
	@Nullable
	public static <E extends EventGenerator> E get(Class<E> clazz, int index) {
		assert (clazz != null);
		MicroUI.checkRunning();
		return EventGeneratorsPool.SystemPool.get(clazz, index);
	}

	/**
	 * Gets an array of {@link EventGenerator}s from the system pool given their class.
	 *
	 * @param <E>
	 *            the concrete event generator class
	 * @param clazz
	 *            the {@link EventGenerator} class
	 * @return the array of {@link EventGenerator}s for the given {@link Class}
	 * @throws MicroUIException
	 *             if the MicroUI library has not started
	 */
	public static <E extends EventGenerator> EventGenerator[] get(Class<E> clazz) {
		assert (clazz != null);
		MicroUI.checkRunning();
		return EventGeneratorsPool.SystemPool.get(clazz);
	}

	/**
	 * Gets the unique identifier in the system pool.
	 *
	 * @return the unique identifier in the system pool.
	 */
	public final int getId() {
		return this.id;
	}

	/**
	 * Gets the event handler.
	 *
	 * @return the event handler or {@code null} if none has been set
	 */
	@Nullable
	public EventHandler getEventHandler() {
		// Returns only the handler set through setEventHandler0. The default handler is kept
		// separately and is not returned here.
		return this.eventHandler;
	}

	/**
	 * Gets the type of event produced by this generator.
	 *
	 * @return the type of event produced by this generator
	 */
	public abstract int getEventType();

	/**
	 * Sends the given event to the internal event handler using the current pump.
	 *
	 * @param event
	 *            the event to send
	 * @see #sendEvent(int, EventHandler)
	 * @see #getEventHandler()
	 */
	protected void sendEvent(int event) {
		// Reads the handler at send time, so it may be null.
		sendEvent(event, getEventHandler());
	}

	/**
	 * Sends the given event to the given handler using the current pump.
	 *
	 * @param event
	 *            the event to send
	 * @param handler
	 *            the handler of this event
	 * @see #sendEvent(int)
	 */
	protected void sendEvent(int event, @Nullable EventHandler handler) {
		// The handler is forwarded as is, including null.
		MicroUIPump.callHandler(event, handler);
	}

	/**
	 * Implemented if the generator can convert an event.
	 *
	 * @param pump
	 *            the {@link MicroUIPump} in charge of the conversion
	 * @param inputEvent
	 *            the event to convert
	 * @param eventHandler
	 *            the handler used to deliver the converted event
	 * @throws InterruptedException if the operation is interrupted
	 */
	public void convert(MicroUIPump pump, int inputEvent, EventHandler eventHandler) throws InterruptedException {
		// do nothing
	}

	/**
	 * Checks the event handler security.
	 */
	public void checkEventHandlerPermission() {
		// The check happens only when this constant is true and a security manager is installed.
		// Otherwise the method does nothing.
		if (Constants.getBoolean("com.microej.library.edc.securitymanager.enabled")) {
			SecurityManager sm = System.getSecurityManager();
			if (sm != null) {
				// The permission names this generator and the "set" action.
				sm.checkPermission(new EventPermission(this, EventPermission.PERMISSION_SET));
			}
		}
	}

	/**
	 * This method is for internal use only!<br>
	 * Sets the event handler.
	 *
	 * @param handler
	 *            the event handler to set, or {@code null} to remove it
	 */
	public void setEventHandler0(@Nullable EventHandler handler) {
		// No permission check is made here.
		this.eventHandler = handler;
	}

	/**
	 * This method is for internal use only!<br>
	 * Sets the default event handler, only if none has been set yet.
	 *
	 * @param handler
	 *            the default event handler to set
	 */
	public void setDefaultEventHandler0(@Nullable EventHandler handler) {
		// The first non-null handler wins and can never be replaced or cleared. Passing null
		// leaves the slot open for a later call.
		if (this.defaultEventHandler == null) {
			this.defaultEventHandler = handler;
		}
	}

	/**
	 * This method is for internal use only!<br>
	 * Returns the default event handler.
	 *
	 * @return the default event handler or {@code null} if none has been set
	 */
	@Nullable
	public EventHandler getDefaultEventHandler() {
		return this.defaultEventHandler;
	}

	/**
	 * This method is for internal use only!<br>
	 * Sets the unique ID in the system pool.
	 *
	 * @param idIn
	 *            the unique identifier in the system pool
	 */
	public void setID(int idIn) {
		// The value is stored without any range check.
		this.id = idIn;
	}
}
