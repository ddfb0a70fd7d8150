package se.pelleren.fakehttpserver.expect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.hamcrest.Description;
import org.hamcrest.Matcher;

import se.pelleren.fakehttpserver.FakeHttpServletRequest;
import se.pelleren.fakehttpserver.FakeHttpServletResponse;
import se.pelleren.fakehttpserver.expect.cardinality.Cardinality;

/**
 * 
 * Expectation of requests, e.g. how many times that it should be invoked and actions to perform once invoked.
 *
 */
public class Expectation {
	/**
	 * Must be set before handle or isSatisfied is called. Requests sets it in its constructor;
	 * UnexpectedRequestExpectation overrides both methods and leaves it unset.
	 */
	private Cardinality cardinality;
	private List<Matcher<FakeHttpServletRequest>> requestMatchers = new ArrayList<Matcher<FakeHttpServletRequest>>();
	private List<ResponseAction> actions = new ArrayList<>();
	
	/**
	 * Package-private, so instances come from Requests or from subclasses.
	 */
	Expectation() {
	}

	List<Matcher<FakeHttpServletRequest>> getRequestMatchers() {
		return requestMatchers;
	}
	
	void addRequestMatcher(Matcher<FakeHttpServletRequest> requestMatcher) {
		requestMatchers.add(requestMatcher);
	}
	
	/**
	 * Check if the request matches all request matchers.
	 * If it does all configured actions will be applied and expectation considered to be invoked, otherwise nothing will happen. 
	 * 
	 * @param request - Fake http servlet request to handle
	 * @param response - Fake http servlet response to handle
	 * @return false if not handled
	 */
	public boolean handle(FakeHttpServletRequest request, FakeHttpServletResponse response) {
		// Every matcher must match; with no matchers at all, every request matches.
		if (expectationsAreMet(request)) {
			// The invocation is counted before the actions run, so an action that throws still
			// counts.
			cardinality.invoked();
			for (ResponseAction action : actions) {
				action.applyTo(request, response);
			}
			// Flushing commits the status, headers and body that the actions wrote.
			flushResponse(response);
			return true;
		}
		return false;
	}

	void setCardinality(Cardinality cardinality) {
		this.cardinality = cardinality;
	}

	void addAction(ResponseAction action) {
		actions.add(action);
	}

	/**
	 * Check whether or not this expectation is satisfied, e.g. has met the amount of invocations it was configured to meet
	 * 
	 * @param expectationDescription - Description of why not satisfied if it isn't
	 * @return false if not satisfied
	 */
	public boolean isSatisfied(Description expectationDescription) {
		// Text is appended even when the expectation is satisfied; the caller decides whether to
		// use it.
		expectationDescription.appendText("expected ");
		expectationDescription.appendDescriptionOf(cardinality);
		expectationDescription.appendValueList("", ",  ", "", requestMatchers);
		return cardinality.isSatisfied();
	}

	/**
	 * Stops at the first matcher that fails.
	 */
	private boolean expectationsAreMet(FakeHttpServletRequest request) {
		for (Matcher<FakeHttpServletRequest> requestMatcher : requestMatchers) {
			if (!requestMatcher.matches(request)) {
				return false;
			}
		}
		return true;
	}

	private void flushResponse(HttpServletResponse response) {
		try {
			// An IOException here is dropped, and handle still reports the request as handled.
			response.flushBuffer();
		} catch (IOException e) {
		}
	}
}
