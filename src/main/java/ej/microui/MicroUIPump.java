package ej.microui;

import com.is2t.microbsp.microui.natives.NSystemInput;

import ej.annotation.Nullable;
import ej.microui.event.EventGenerator;
import ej.microui.event.EventGeneratorsPool;
import ej.microui.event.EventHandler;

/**
 * The thread that reads the input events of the device and hands each one to the event generator whose id is the
 * event's top byte.
 */
public class MicroUIPump extends Thread {

	/**
	 * Creates the pump; {@link MicroUI#start()} starts it.
	 */
	MicroUIPump() {
		super("MicroUI pump"); //$NON-NLS-1$
		setDaemon(true);
	}

	@Override
	public void run() {
		while (true) {
			try {
				int event = NSystemInput.read();
				EventGenerator generator = EventGeneratorsPool.SystemPool.get(event >>> 24);
				EventHandler handler = generator.getEventHandler();
				generator.convert(this, event, handler != null ? handler : generator.getDefaultEventHandler());
			} catch (InterruptedException e) {
				return;
			} catch (Throwable e) {
				MicroUI.MicroUI.errorLog(e);
			}
		}
	}

	/**
	 * Gives an event to a handler; an error of the handler is logged.
	 *
	 * @param event
	 *            the event
	 * @param handler
	 *            the handler, or <code>null</code> to drop the event
	 */
	public static void callHandler(int event, @Nullable EventHandler handler) {
		if (handler != null) {
			try {
				handler.handleEvent(event);
			} catch (Throwable e) {
				MicroUI.MicroUI.errorLog(e);
			}
		}
	}
}
