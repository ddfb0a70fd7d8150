/*
 * Holds one static current request builder shared by all servers and callers. Each create call
 * replaces it, and clearing it makes later will calls fail.
 */
package se.pelleren.fakehttpserver.expect;

import se.pelleren.fakehttpserver.FakeHttpServer;
import se.pelleren.fakehttpserver.expect.cardinality.Cardinality;

public class ExpectationState {
	private static Requests currentRequest;
	
	public static Requests createRequestExpectation(FakeHttpServer server, Cardinality cardinality) {
		currentRequest = new Requests(server, cardinality);
		return currentRequest;
	}
	
	public static Requests getCurrentRequest() {
		return currentRequest;
	}
	
	public static void clearExpectations() {
		currentRequest = null;
	}
}
