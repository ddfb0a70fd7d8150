/*
 * Static factories that each return a new Cardinality, so no two expectations share an invocation
 * count.
 */
package se.pelleren.fakehttpserver.expect.cardinality;

public abstract class Cardinalities {
	public static Cardinality oneOf() {
		return new Cardinality("exactly 1 time", 1, 1);
	}

	public static Cardinality allowing() {
		return new Cardinality("any number of times", 0, Integer.MAX_VALUE);
	}

	public static Cardinality never() {
		return new Cardinality("never", 0, 0);
	}
}
