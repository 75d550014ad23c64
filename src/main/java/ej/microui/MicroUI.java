package ej.microui;

import ej.annotation.Nullable;

/**
 * Entry point of the library: starts and stops the {@link MicroUIPump pump} that dispatches the input events, and logs
 * the errors that no caller can receive.
 */
public class MicroUI {

	/**
	 * The only instance of the library.
	 */
	public static final MicroUI MicroUI = new MicroUI();

	/**
	 * The running pump, or <code>null</code> when the library is stopped.
	 */
	@Nullable
	private static volatile MicroUIPump pump;

	private MicroUI() {
	}

	/**
	 * Starts the library: the pump starts reading the input events. Does nothing when already started.
	 */
	public static synchronized void start() {
		if (pump == null) {
			pump = new MicroUIPump();
			pump.start();
		}
	}

	/**
	 * Stops the library and its pump. Does nothing when not started.
	 */
	public static synchronized void stop() {
		MicroUIPump running = pump;
		if (running != null) {
			pump = null;
			running.interrupt();
		}
	}

	/**
	 * Tells whether the library is started.
	 *
	 * @return <code>true</code> between {@link #start()} and {@link #stop()}
	 */
	public static boolean isStarted() {
		return pump != null;
	}

	/**
	 * Checks that the library is started.
	 *
	 * @throws MicroUIException
	 *             if the library is not started
	 */
	public static void checkRunning() {
		if (!isStarted()) {
			throw new MicroUIException(-1);
		}
	}

	/**
	 * Prints an error that occurred outside of any caller to the error stream.
	 *
	 * @param e
	 *            the error to log
	 */
	public void errorLog(Throwable e) {
		e.printStackTrace();
	}
}
