/*
 * Hamcrest request matcher that accepts a request only when its method equals the stored string,
 * by String.equals. It describes itself as "method X", which shows up inside unmet-expectation
 * reports.
 */
package se.pelleren.fakehttpserver.expect.matcher;

import org.hamcrest.Description;

import se.pelleren.fakehttpserver.FakeHttpServletRequest;

/**
 * 
 * Matches requests by their HTTP method.<br/>
 *
 */
public class MethodMatcher extends RequestMatcher {
	private final String method;

	private MethodMatcher(String method) {
		this.method = method;
	}

	public static MethodMatcher methodMatcher(String method) {
		return new MethodMatcher(method);
	}

	@Override
	protected boolean matchesSafely(FakeHttpServletRequest request) {
		return method.equals(request.getMethod());
	}

	@Override
	public void describeTo(Description description) {
		description.appendText("method " + method);
	}
}
