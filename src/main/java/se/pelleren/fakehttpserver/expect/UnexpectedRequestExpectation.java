/*
 * Default fallback that accepts every request it is given, records it, and reports a failure at
 * verification if any request arrived. It overrides both handle and isSatisfied, so the inherited
 * cardinality, matchers and actions are never used. The response is left untouched.
 */
package se.pelleren.fakehttpserver.expect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.hamcrest.Description;

import se.pelleren.fakehttpserver.FakeHttpServletRequest;
import se.pelleren.fakehttpserver.FakeHttpServletResponse;
import se.pelleren.fakehttpserver.Header;

/**
 * 
 * Expectation that simply keeps track of and reports unexpected requests.</br>
 *
 */
public class UnexpectedRequestExpectation extends Expectation {
	private StringBuilder message = new StringBuilder();
	private List<HttpServletRequest> unexpectedRequests = new ArrayList<HttpServletRequest>();

	public boolean handle(FakeHttpServletRequest request, FakeHttpServletResponse response) {
		addMessage(request);
		unexpectedRequests.add(request);
		// Always true, so the server treats the request as handled.
		return true;
	}
	
	public boolean isSatisfied(Description description) {
		if (!unexpectedRequests.isEmpty()) {
			description.appendText("Unexpected request(s):\n");
			description.appendText(message.toString());
			return false;
		}
		return true;
	}
	
	private void addMessage(FakeHttpServletRequest request) {
		if (message.length() > 0) {
			message.append("\n");
		}
		message.append(describeRequest(request));
	}
	
	private String describeRequest(FakeHttpServletRequest request) {
		// Example: GET to /a with Accept values x and y gives "GET to /a (headers: [Accept: x,
		// y])".
		return String.format("%s to %s (headers: %s)", request.getMethod(), request.getRequestURI(), commaSeparated(request.getHeaders()));
	}

	private String commaSeparated(Map<String, List<Header>> headers) {
		StringBuilder sb = new StringBuilder();
		// Entries arrive in case-insensitive name order from the request's header map; a name with
		// no values prints as "[Name: ]".
		for (Map.Entry<String, List<Header>> entry : headers.entrySet()) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append("[" + entry.getKey() + ": ");
			List<Header> headerValues = entry.getValue();
			if (headerValues.size() > 0) {
				sb.append(headerValues.get(0).getValue());
				for (int i = 1; i < headerValues.size(); i++) {
					sb.append(", ").append(headerValues.get(i).getValue());
				}
			}
			sb.append("]");
		}
		return sb.toString();
	}
}
