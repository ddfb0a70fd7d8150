/*
 * Counts the invocations of one expectation and checks the count against the inclusive range from
 * required to maximum.
 */
package se.pelleren.fakehttpserver.expect.cardinality;

import org.hamcrest.Description;
import org.hamcrest.SelfDescribing;

/**
 * 
 * How many times an expectation may be invoked, and how many times it was.<br/>
 *
 */
public class Cardinality implements SelfDescribing {
	private final String expected;
	private final int required;
	private final int maximum;
	private int invocations;

	Cardinality(String expected, int required, int maximum) {
		this.expected = expected;
		this.required = required;
		this.maximum = maximum;
	}

	public void invoked() {
		invocations++;
	}

	public boolean isSatisfied() {
		// For oneOf, where both bounds are 1, two invocations fail the upper bound and zero fail
		// the lower.
		return invocations >= required && invocations <= maximum;
	}

	@Override
	public void describeTo(Description description) {
		// Gives text such as "exactly 1 time (invoked 2 times): ", and the trailing colon leads
		// into whatever text is appended next.
		description.appendText(expected + " (invoked " + invocations + " times): ");
	}
}
