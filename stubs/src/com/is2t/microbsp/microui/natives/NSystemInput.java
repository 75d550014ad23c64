/*
 * Stand-in for the device's input queue: raw input events are sent to it in memory, where the
 * device's drivers would push them.
 */
package com.is2t.microbsp.microui.natives;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The queue of the raw input events; an event's top byte is the id of its event generator.
 */
public class NSystemInput {

	private static final BlockingQueue<Integer> EVENTS = new LinkedBlockingQueue<>();

	private NSystemInput() {
	}

	/**
	 * Waits for the next raw event.
	 *
	 * @return the event
	 * @throws InterruptedException
	 *             if the waiting thread is interrupted
	 */
	public static int read() throws InterruptedException {
		return EVENTS.take().intValue();
	}

	/**
	 * Queues a raw event.
	 *
	 * @param event
	 *            the event
	 */
	public static void send(int event) {
		EVENTS.add(Integer.valueOf(event));
	}
}
