package se.pelleren.fakehttpserver;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * 
 * Wrapper around {@link HttpServletResponse} that does nothing at the moment.<br/>
 *
 */
public class FakeHttpServletResponse extends HttpServletResponseWrapper {

	/**
	 * Passes every call straight through to the wrapped response.
	 */
	public FakeHttpServletResponse(HttpServletResponse response) {
		super(response);
	}

}
