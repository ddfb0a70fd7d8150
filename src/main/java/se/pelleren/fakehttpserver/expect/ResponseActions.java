/*
 * Factory methods that each return a ResponseAction capturing its argument. Expectation.handle
 * runs these actions in the order given to will, then flushes the response.
 */
package se.pelleren.fakehttpserver.expect;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

import se.pelleren.fakehttpserver.FakeHttpServletRequest;
import se.pelleren.fakehttpserver.FakeHttpServletResponse;
import se.pelleren.fakehttpserver.FakeServerException;

public class ResponseActions {
	public static ResponseAction sendStatus(final int status) {
		return new ResponseAction() {
			@Override
			public void applyTo(FakeHttpServletRequest request, FakeHttpServletResponse response) {
				response.setStatus(status);
			}
		};
	}
	
	public static ResponseAction sendContentType(final String contentType) {
		return new ResponseAction() {
			@Override
			public void applyTo(FakeHttpServletRequest request, FakeHttpServletResponse response) {
				response.setContentType(contentType);
			}
		};
	}
	
	public static ResponseAction sendContent(final String content) {
		return new ResponseAction() {
			@Override
			public void applyTo(FakeHttpServletRequest request, FakeHttpServletResponse response) {
				try {
					// Uses the platform default charset. Once the response is committed, the
					// container ignores later status and header changes, so list those actions
					// before this one.
					IOUtils.write(content, response.getOutputStream());
				} catch (IOException e) {
					throw new FakeServerException("Failed writing content to response", e);
				}
			}
		};
	}
	
	public static ResponseAction sendHeader(final String headerName, final String headerValue) {
		return new ResponseAction() {
			@Override
			public void applyTo(FakeHttpServletRequest request, FakeHttpServletResponse response) {
				// addHeader appends, so repeating the same name sends several values rather than
				// replacing one.
				response.addHeader(headerName, headerValue);
			}
		};
	}
}
