/*
 * Builds one Expectation. The constructor sets its cardinality, and a method call such as get adds
 * a method matcher and registers the expectation on the server. The returned RequestExpectations
 * then keeps adding matchers to that same, already registered object.
 */
package se.pelleren.fakehttpserver.expect;

import org.hamcrest.core.IsNot;

import se.pelleren.fakehttpserver.FakeHttpServer;
import se.pelleren.fakehttpserver.expect.cardinality.Cardinality;
import se.pelleren.fakehttpserver.expect.matcher.MethodMatcher;
import se.pelleren.fakehttpserver.expect.matcher.RequestMatcher;

public class Requests {
	private final FakeHttpServer server;
    private Expectation expectation = new Expectation();

	Requests(FakeHttpServer server, Cardinality cardinality) {
		expectation.setCardinality(cardinality);
		this.server = server;
	}

	public RequestExpectations post() {
		expectation.addRequestMatcher(MethodMatcher.methodMatcher("POST"));
		// Registration happens before with or without add their matchers; those still apply
		// because the server holds this same instance.
		server.addExpectation(expectation);
		return new RequestExpectations();
	}

	public RequestExpectations get() {
		expectation.addRequestMatcher(MethodMatcher.methodMatcher("GET"));
		server.addExpectation(expectation);
		return new RequestExpectations();
	}

	public RequestExpectations put() {
		expectation.addRequestMatcher(MethodMatcher.methodMatcher("PUT"));
		server.addExpectation(expectation);
		return new RequestExpectations();
	}

	public RequestExpectations delete() {
		expectation.addRequestMatcher(MethodMatcher.methodMatcher("DELETE"));
		server.addExpectation(expectation);
		return new RequestExpectations();
	}

	public RequestExpectations head() {
		expectation.addRequestMatcher(MethodMatcher.methodMatcher("HEAD"));
		server.addExpectation(expectation);
		return new RequestExpectations();
	}

	public RequestExpectations options() {
		expectation.addRequestMatcher(MethodMatcher.methodMatcher("OPTIONS"));
		server.addExpectation(expectation);
		return new RequestExpectations();
	}

	public RequestExpectations method(String method) {
		expectation.addRequestMatcher(MethodMatcher.methodMatcher(method));
		server.addExpectation(expectation);
		return new RequestExpectations();
	}

	/**
	 * Used by Expectations.will; the actions run in the order they were added.
	 */
	void addAction(ResponseAction action) {
		expectation.addAction(action);
	}
	
	/**
	 * An inner class, so it mutates the enclosing expectation; every matcher must accept a request
	 * for it to count.
	 */
	public class RequestExpectations {

		public RequestExpectations with(RequestMatcher... requestMatchers) {
			for (RequestMatcher requestMatcher : requestMatchers) {
				expectation.addRequestMatcher(requestMatcher);
			}
			return this;
		}
		
		public RequestExpectations without(RequestMatcher... requestMatchers) {
			for (RequestMatcher requestMatcher : requestMatchers) {
				// Wraps each matcher in hamcrest's not, so the expectation matches only requests
				// that this matcher rejects.
				expectation.addRequestMatcher(IsNot.not(requestMatcher));
			}
			return this;
		}
	}
}
