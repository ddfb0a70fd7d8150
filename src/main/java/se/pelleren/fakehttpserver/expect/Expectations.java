/*
 * Static entry points for declaring expectations. Each of oneOf, allowing and never starts a new
 * Requests with the matching cardinality and makes it current, and will then attaches actions to
 * that current one, e.g. oneOf(server).get(); will(sendStatus(200)).
 */
package se.pelleren.fakehttpserver.expect;

import se.pelleren.fakehttpserver.FakeHttpServer;
import se.pelleren.fakehttpserver.expect.cardinality.Cardinalities;

public abstract class Expectations {
	public static Requests oneOf(FakeHttpServer server) {
		return ExpectationState.createRequestExpectation(server, Cardinalities.oneOf());
	}

	public static Requests allowing(FakeHttpServer server) {
		return ExpectationState.createRequestExpectation(server, Cardinalities.allowing());
	}

	public static Requests never(FakeHttpServer server) {
		return ExpectationState.createRequestExpectation(server, Cardinalities.never());
	}

	public static void will(ResponseAction... actions) {
		Requests currentRequest = ExpectationState.getCurrentRequest();
		// Fails if no expectation was started or the state was cleared.
		if (currentRequest == null) {
			throw new IllegalExpectationStateException("must have an expectation (e.g. oneOf) before adding an action");
		}
		for (ResponseAction action : actions) {
			currentRequest.addAction(action);
		}
	}
	
}
