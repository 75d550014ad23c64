package ej.microui.event;

/**
 * Receives the events of an {@link EventGenerator}.
 */
public interface EventHandler {

	/**
	 * Handles an event.
	 *
	 * @param event
	 *            the event
	 * @return <code>true</code> if the event has been consumed
	 */
	boolean handleEvent(int event);
}
