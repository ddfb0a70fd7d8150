package se.pelleren.fakehttpserver.expect.matcher;

import org.hamcrest.TypeSafeMatcher;

import se.pelleren.fakehttpserver.FakeHttpServletRequest;

/**
 * 
 * Matcher of requests, to narrow an expectation with with(...) or without(...).<br/>
 *
 */
public abstract class RequestMatcher extends TypeSafeMatcher<FakeHttpServletRequest> {
}
