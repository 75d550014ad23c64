/*
 * Tests event generators, their handlers, the pump and WaitForEventRunnable against a running
 * MicroUI. MicroUI is started once before all tests. A test that stops it starts it again in a
 * finally block, so later tests still find it running. Generators added to the system pool are
 * removed at the end of each test, which frees their ids. Raw events go in through NSystemInput,
 * where the top byte picks the generator, and Received queues let a test block until a handler has
 * run.
 */
package ej.microui.event;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.Permission;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.is2t.microbsp.microui.natives.NSystemInput;

import ej.microui.MicroUI;
import ej.microui.MicroUIException;
import ej.microui.MicroUIPump;
import ej.microui.display.WaitForEventRunnable;

/**
 * Event generators, their handlers and the pump; the runnables that wait for their execution.
 */
class EventTest {

	/**
	 * Passes each input event on to the handler that the pump gives.
	 */
	static class Keys extends EventGenerator {
		@Override
		public int getEventType() {
			return 1;
		}

		@Override
		public void convert(MicroUIPump pump, int inputEvent, EventHandler eventHandler) {
			sendEvent(inputEvent, eventHandler);
		}
	}

	/**
	 * Subclassing Keys lets lookups by Keys.class find a Buttons too, which is why get(Keys.class,
	 * 2) returns the Buttons below.
	 */
	static class Buttons extends Keys {
	}

	/**
	 * A handler that keeps the events it receives.
	 */
	static class Received extends LinkedBlockingQueue<Integer> implements EventHandler {
		@Override
		public boolean handleEvent(int event) {
			// add on an unbounded LinkedBlockingQueue returns true, so every event is reported as
			// handled.
			return add(Integer.valueOf(event));
		}
	}

	static class Waiting extends WaitForEventRunnable {
		/**
		 * The field is volatile because the runnable may run on a thread other than the one
		 * asserting. Appending rather than assigning means a second callback would show up, for
		 * example as "executecancel".
		 */
		volatile String called = "";

		@Override
		protected void executeEvent() {
			called += "execute";
		}

		@Override
		protected void cancelEvent() {
			called += "cancel";
		}
	}

	@BeforeAll
	static void start() {
		MicroUI.start();
	}

	@Test
	void waitsForExecutionOrCancellation() {
		Waiting executed = new Waiting();
		new Thread(executed).start();
		// run on the other thread makes waitForExecution return true, and the later cancel must
		// not reach cancelEvent.
		assertTrue(executed.waitForExecution());
		executed.cancel();
		assertEquals("execute", executed.called);

		Waiting canceled = new Waiting();
		// When cancel comes first, waitForExecution returns false and a later run calls
		// cancelEvent instead of executeEvent.
		new Thread(canceled::cancel).start();
		assertFalse(canceled.waitForExecution());
		canceled.run();
		assertEquals("cancel", canceled.called);

		// With MicroUI stopped, waitForExecution returns false even though no thread runs or
		// cancels the runnable.
		MicroUI.stop();
		try {
			assertFalse(new Waiting().waitForExecution());
		} finally {
			MicroUI.start();
		}
	}

	@Test
	void registersGeneratorsInTheSystemPool() {
		Keys first = new Keys();
		Keys second = new Keys();
		Buttons third = new Buttons();
		int id = first.addToSystemPool();
		try {
			assertNotEquals(id, second.addToSystemPool());
			assertEquals(id, first.getId());
			// Adding a generator that is already pooled returns its current id and does not give
			// it a second one.
			assertEquals(id, first.addToSystemPool());
			third.addToSystemPool();
			assertSame(first, EventGenerator.get(id));
			assertSame(third, EventGenerator.get(Buttons.class, 0));
			assertSame(third, EventGenerator.get(Keys.class, 2));
			// Lookups by class count pooled instances in the order they were added: first, second,
			// third, so index 3 is past the end.
			assertNull(EventGenerator.get(Keys.class, 3));
			assertArrayEquals(new EventGenerator[] { first, second, third }, EventGenerator.get(Keys.class));

			first.removeFromSystemPool();
			assertEquals(255, first.getId());
			assertThrows(IllegalArgumentException.class, () -> EventGenerator.get(id));
			// the lowest free id is given again
			assertEquals(id, new Keys().addToSystemPool());
			MicroUI.stop();
			assertThrows(MicroUIException.class, () -> EventGenerator.get(second.getId()));
		} finally {
			MicroUI.start();
			// This loop also removes the unnamed Keys added above and the Buttons, so no ids stay
			// taken after the test.
			for (EventGenerator generator : EventGenerator.get(Keys.class)) {
				generator.removeFromSystemPool();
			}
		}
	}

	@Test
	void setsHandlersUnderTheSecurityManager() throws InterruptedException {
		Keys keys = new Keys();
		Received handler = new Received();
		keys.setEventHandler(handler);
		assertSame(handler, keys.getEventHandler());
		keys.sendEvent(7);
		assertEquals(7, handler.take().intValue());

		Received defaultHandler = new Received();
		keys.setDefaultEventHandler0(defaultHandler);
		// A second default handler is ignored once one is set, as the next assertion shows.
		keys.setDefaultEventHandler0(new Received());
		assertSame(defaultHandler, keys.getDefaultEventHandler());

		System.setProperty("com.microej.library.edc.securitymanager.enabled", "true");
		// The system property and this security manager together make setEventHandler check an
		// EventPermission, which is refused here.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
				if (permission instanceof EventPermission) {
					throw new SecurityException();
				}
			}
		});
		try {
			assertThrows(SecurityException.class, () -> keys.setEventHandler(null));
			assertSame(handler, keys.getEventHandler());
		} finally {
			System.setSecurityManager(null);
			System.clearProperty("com.microej.library.edc.securitymanager.enabled");
		}
	}

	@Test
	void pumpsInputEventsToTheirGenerator() throws InterruptedException {
		Keys keys = new Keys();
		Received handler = new Received();
		Received defaultHandler = new Received();
		keys.setEventHandler(handler);
		keys.setDefaultEventHandler0(defaultHandler);
		int id = keys.addToSystemPool();
		try {
			// an event of no generator is logged, and the pump goes on
			NSystemInput.send(254 << 24);
			// The full raw int reaches the handler, because Keys.convert passes it on unchanged.
			// For example, id 3 gives 0x03000005. A poll that times out returns null, and intValue
			// then fails the test.
			NSystemInput.send(id << 24 | 5);
			assertEquals(id << 24 | 5, handler.poll(5, TimeUnit.SECONDS).intValue());
			// With no handler set, the pump routes events to the default handler.
			keys.setEventHandler(null);
			NSystemInput.send(id << 24 | 6);
			assertEquals(id << 24 | 6, defaultHandler.poll(5, TimeUnit.SECONDS).intValue());
			assertTrue(handler.isEmpty());
		} finally {
			keys.removeFromSystemPool();
		}
	}

	@Test
	void comparesPermissionsByName() {
		Keys keys = new Keys();
		EventPermission permission = new EventPermission(keys, EventPermission.PERMISSION_SET);
		assertEquals("set", permission.getName());
		assertSame(keys, permission.getEventGenerator());
		@SuppressWarnings("deprecation")
		EventPermission other = new EventPermission(new Keys());
		// The deprecated constructor names another generator, yet the two compare equal, so
		// equality and hashCode go by the permission name only.
		assertEquals(permission, other);
		assertEquals(permission.hashCode(), other.hashCode());
		assertNotEquals(permission, new EventPermission(keys, "get"));
	}
}
