package se.pelleren.fakehttpserver.expect;

import se.pelleren.fakehttpserver.FakeHttpServletRequest;
import se.pelleren.fakehttpserver.FakeHttpServletResponse;

/**
 * 
 * Actions that affect the response in some way.</br>
 *
 */
public interface ResponseAction {
	/**
	 * Applied in the order given to will, before the response is flushed.
	 */
	void applyTo(FakeHttpServletRequest request, FakeHttpServletResponse response); 
}
