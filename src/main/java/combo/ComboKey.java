/*
 * Immutable key made of two selections and a counter, used wherever ComboKey is compared or
 * hashed. Equality and hashing both use null-safe checks on these three fields only.
 */
package combo;

import selection.Counter;
import selection.Selection2;

final class ComboKey {

	private final Selection2 first;
	private final Selection2 second;
	private final Counter counter;
	/**
	 * Takes no part in equals or hashCode, so two keys that differ only here are equal.
	 */
	private final boolean exclusive;

	ComboKey(Selection2 first, Selection2 second, Counter counter, boolean exclusive) {
		this.first = first;
		this.second = second;
		this.counter = counter;
		this.exclusive = exclusive;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof ComboKey))
			return false;
		ComboKey key = (ComboKey)object;
		return safeEquals(first, key.first) && safeEquals(second, key.second) && safeEquals(counter, key.counter);
	}

	@Override
	public String toString() {
		// A null counter prints as "null"; otherwise the counter's value is printed.
		return "[ " + first + " , " + second + " : " + (counter == null ? "null" : counter.getValue()) + " ]";
	}

	private static boolean safeEquals(Object first, Object second) {
		return first == null ? second == null : first.equals(second);
	}
	
	private static int safeHash(Object object) {
		return object == null ? 0 : object.hashCode();
	}

	Counter getCounter() {
		return counter;
	}

	Selection2 getFirst() {
		return first;
	}

	Selection2 getSecond() {
		return second;
	}

	public boolean hasNoSecond() {
		return second == null;
	}

	@Override
	public int hashCode() {
		// A null field adds 0. Swapping first and second yields the same hash, but equals still
		// tells such keys apart because it compares fields by position.
		return safeHash(first) ^ safeHash(second) ^ safeHash(counter);
	}

}
