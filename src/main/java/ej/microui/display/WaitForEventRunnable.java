package ej.microui.display;

import ej.microui.MicroUI;

/**
 * A runnable that lets another thread wait until it has been executed or canceled.
 * <p>
 * The purpose of these classes is to notify an external thread when the {@link #executeEvent()} or
 * {@link #cancelEvent()} methods have been called.
 *
 */
public abstract class WaitForEventRunnable implements Runnable {

	/**
	 * State for pending.
	 */
	private static final int PENDING = 0;

	/**
	 * State for executed.
	 */
	private static final int EXECUTED = 1;

	/**
	 * State for canceled.
	 */
	private static final int CANCELED = 2;

	/**
	 * The event state.
	 */
	private int state = PENDING;

	@Override
	public final synchronized void run() {
		// Both run and cancel are synchronized, so only whichever comes first takes effect.
		if (this.state == PENDING) {
			executeEvent();
			this.state = EXECUTED;
			notifyWaitingThread();
		}
	}

	/**
	 * Notify the waiting thread that the event has been execute or canceled.
	 */
	protected synchronized void notifyWaitingThread() {
		// notify wakes a single waiting thread, not all of them.
		notify();
	}

	/**
	 * Wait for the event to be executed.
	 *
	 * @return whether the event has been executed or not
	 */
	public synchronized boolean waitForExecution() {
		// The loop absorbs spurious wakeups and ignores interrupts. It also gives up once MicroUI
		// stops, returning false while still pending.
		while (this.state == PENDING && MicroUI.isStarted()) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		if (this.state == EXECUTED) {
			return true;
		}

		return false;
	}

	/**
	 * Cancels the event.
	 */
	public synchronized void cancel() {
		if (this.state == PENDING) {
			cancelEvent();
			this.state = CANCELED;
			notifyWaitingThread();
		}
	}

	/**
	 * Method implemented to add the runnable behavior.
	 */
	protected abstract void executeEvent();

	/**
	 * Method implemented to handle cancellation.
	 */
	protected abstract void cancelEvent();

}
