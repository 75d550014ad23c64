package ej.microui.event;

import java.util.ArrayList;
import java.util.List;

import ej.annotation.Nullable;

/**
 * Holds the registered event generators under their ids, from 0 to 254: an input event names its generator by this id.
 */
public class EventGeneratorsPool {

	/**
	 * The pool of the generators whose events the pump dispatches.
	 */
	public static final EventGeneratorsPool SystemPool = new EventGeneratorsPool();

	private final EventGenerator[] generators = new EventGenerator[255];

	private EventGeneratorsPool() {
	}

	/**
	 * Adds a generator under the lowest free id and sets that id on it; a generator already in the pool keeps its id.
	 *
	 * @param generator
	 *            the generator to add
	 * @return the id of the generator
	 * @throws ArrayIndexOutOfBoundsException
	 *             if all ids are taken
	 */
	public synchronized int add(EventGenerator generator) {
		int free = -1;
		for (int id = generators.length; --id >= 0;) {
			if (generators[id] == generator) {
				return id;
			} else if (generators[id] == null) {
				free = id;
			}
		}
		generators[free] = generator;
		generator.setID(free);
		return free;
	}

	/**
	 * Removes a generator from the pool and sets its id back to 255, "not registered".
	 *
	 * @param generator
	 *            the generator to remove
	 */
	public synchronized void remove(EventGenerator generator) {
		for (int id = generators.length; --id >= 0;) {
			if (generators[id] == generator) {
				generators[id] = null;
			}
		}
		generator.setID(255);
	}

	/**
	 * Gets the generator registered under an id.
	 *
	 * @param id
	 *            the id
	 * @return the generator
	 * @throws IllegalArgumentException
	 *             if no generator has this id
	 */
	public synchronized EventGenerator get(int id) {
		EventGenerator generator = id >= 0 && id < generators.length ? generators[id] : null;
		if (generator == null) {
			throw new IllegalArgumentException("no event generator " + id); //$NON-NLS-1$
		}
		return generator;
	}

	/**
	 * Gets the generator of a class at an index, counted in id order among the generators of that class.
	 *
	 * @param <E>
	 *            the class of the generator
	 * @param clazz
	 *            the class of the generator
	 * @param index
	 *            the index among the generators of that class
	 * @return the generator, or <code>null</code> if there are not so many generators of that class
	 */
	@Nullable
	public synchronized <E extends EventGenerator> E get(Class<E> clazz, int index) {
		for (EventGenerator generator : generators) {
			if (clazz.isInstance(generator) && --index < 0) {
				return clazz.cast(generator);
			}
		}
		return null;
	}

	/**
	 * Gets all the generators of a class, in id order.
	 *
	 * @param <E>
	 *            the class of the generators
	 * @param clazz
	 *            the class of the generators
	 * @return the generators of that class
	 */
	public synchronized <E extends EventGenerator> EventGenerator[] get(Class<E> clazz) {
		List<EventGenerator> found = new ArrayList<>();
		for (EventGenerator generator : generators) {
			if (clazz.isInstance(generator)) {
				found.add(generator);
			}
		}
		return found.toArray(new EventGenerator[0]);
	}
}
