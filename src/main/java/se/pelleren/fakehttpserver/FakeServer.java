package se.pelleren.fakehttpserver;

import org.hamcrest.Description;

/**
 * Contract for a fake server: start it, stop it, then verify that every expectation was met.
 */
public interface FakeServer {
	/**
	 * Starts fake server
	 */
	void start();
	
	/**
	 * Stops fake server
	 */
	void stop();

	/**
	 * Checks whether or not all expectations have been satisfied, e.g. has done the expected amount
	 * invocations.
	 * 
	 * @param mismatchDescription add description about failing expectations if not satisfied
	 * @return true if all expectations are satisfied
	 */
	boolean isSatisfied(Description mismatchDescription);
}
