/*
 * Wraps a servlet request to give cached access to its body and a case-insensitive view of its
 * headers, grouped by name. Both are computed lazily on the first call and then kept. Later calls
 * therefore see the same data, even though the body stream can only be consumed once.
 */
package se.pelleren.fakehttpserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.io.IOUtils;

/**
 * 
 * Wrapper around {@link HttpServletRequest} that adds some useful API.<br/>
 *
 */
public class FakeHttpServletRequest extends HttpServletRequestWrapper  {

	private Map<String, List<Header>> headers;
	private byte[] content;

	public FakeHttpServletRequest(HttpServletRequest request) {
		super(request);
	}
	
	public byte[] getContent() throws IOException {
		if (content == null) {
			// Reads the whole stream once; later calls return this same array rather than
			// attempting an empty second read.
			content = IOUtils.toByteArray(super.getInputStream());
		}
		return content;
	}
	
	public Map<String, List<Header>> getHeaders() {
		if (headers == null) {
			populateHeaders();
		}
		return Collections.unmodifiableMap(headers);
	}
	
    public List<Header> getHeadersWithName(String name) {
    	List<Header> headersWithMatchingName = getHeaders().get(name);
    	if (headersWithMatchingName != null) {
    		return headersWithMatchingName;
    	} else {
    		// A missing name yields an empty list, never null.
    		return Collections.emptyList();
    	}
    }
	
	private void populateHeaders() {
		// Case-insensitive ordering lets a lookup such as "content-type" find "Content-Type", and
		// iteration follows name order.
		headers = new TreeMap<String, List<Header>>(String.CASE_INSENSITIVE_ORDER);
		Enumeration<String> headerNames = getHeaderNames();
		while (headerNames.hasMoreElements()) {
			String headerName = headerNames.nextElement();
			List<Header> headersWithSameName = new ArrayList<Header>();
			Enumeration<String> headerValues = getHeaders(headerName);
			while (headerValues.hasMoreElements()) {
				headersWithSameName.add(Header.Builder.aHeader().withName(headerName).withValue(headerValues.nextElement()).build());
			}
			headers.put(headerName, headersWithSameName);
		}
	}
}
