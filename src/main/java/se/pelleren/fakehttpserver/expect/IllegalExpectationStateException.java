/*
 * Unchecked via FakeServerException; thrown by Expectations.will when no current expectation
 * exists.
 */
package se.pelleren.fakehttpserver.expect;

import se.pelleren.fakehttpserver.FakeServerException;

public class IllegalExpectationStateException extends FakeServerException {
	public IllegalExpectationStateException(String msg) {
		super(msg);
	}

}
