/*
 * Fake server that takes request expectations and reports its listening port.
 */
package se.pelleren.fakehttpserver;

import se.pelleren.fakehttpserver.expect.Expectation;

public interface FakeHttpServer extends FakeServer {
	void addExpectation(Expectation expectation);
	
	int getPort();
}
