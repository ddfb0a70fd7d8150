/*
 * Runs the Jetty fake server end to end with real HttpURLConnection requests. Each test declares
 * expectations with the static oneOf, allowing and never builders, sends requests, then checks
 * status codes and the text isSatisfied writes into the shared description. The server is started
 * before every test and stopped after it.
 */
package se.pelleren.fakehttpserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static se.pelleren.fakehttpserver.expect.Expectations.allowing;
import static se.pelleren.fakehttpserver.expect.Expectations.never;
import static se.pelleren.fakehttpserver.expect.Expectations.oneOf;
import static se.pelleren.fakehttpserver.expect.Expectations.will;
import static se.pelleren.fakehttpserver.expect.ResponseActions.sendContent;
import static se.pelleren.fakehttpserver.expect.ResponseActions.sendContentType;
import static se.pelleren.fakehttpserver.expect.ResponseActions.sendHeader;
import static se.pelleren.fakehttpserver.expect.ResponseActions.sendStatus;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.hamcrest.Description;
import org.hamcrest.StringDescription;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import se.pelleren.fakehttpserver.expect.ExpectationState;
import se.pelleren.fakehttpserver.expect.IllegalExpectationStateException;
import se.pelleren.fakehttpserver.expect.UnexpectedRequestExpectation;
import se.pelleren.fakehttpserver.expect.matcher.RequestMatcher;

public class JettyFakeServerTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own server. The name
	 * "test-server" begins the satisfaction report.
	 */
	private final JettyFakeServer server = new JettyFakeServer("test-server");
	private final StringDescription description = new StringDescription();

	@Before
	public void start() {
		server.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void startsOnFreePortAndStops() throws IOException {
		allowing(server).get();
		assertEquals(200, request("GET", "/", null, null).getResponseCode());
		// Calls stop twice, and then @After calls it again, so repeated stops must not throw.
		server.stop();
		server.stop();
		try {
			// After stop the connection attempt fails with an IOException, which the empty catch
			// accepts.
			request("GET", "/", null, null).getResponseCode();
			fail("server still answers after stop");
		} catch (IOException expected) {
		}
	}

	@Test(expected = FakeServerException.class)
	public void startOnTakenPortThrows() {
		// A second server on the port the running one already holds must fail to start with
		// FakeServerException.
		new JettyFakeServer(server.getPort()).start();
	}

	@Test
	public void expectsRequestsByMethod() throws IOException {
		oneOf(server).post();
		oneOf(server).method("PUT");
		// No expectation matches GET, so it gets 404 and is recorded as an unexpected request. The
		// two met expectations add no "expected" text to the report.
		assertEquals(404, request("GET", "/", null, null).getResponseCode());
		assertEquals(200, request("POST", "/", null, null).getResponseCode());
		assertEquals(200, request("PUT", "/", null, null).getResponseCode());
		assertFalse(server.isSatisfied(description));
		assertTrue(description.toString(), description.toString().contains("GET to /"));
		assertFalse(description.toString(), description.toString().contains("expected exactly"));
	}

	@Test
	public void countsInvocations() throws IOException {
		oneOf(server).get();
		never(server).delete();
		allowing(server).put();
		// Two GETs exceed oneOf's maximum of one, and one DELETE exceeds never's maximum of zero.
		// The unused allowing(PUT) is satisfied at zero calls, so it stays out of the report.
		request("GET", "/", null, null).getResponseCode();
		request("GET", "/", null, null).getResponseCode();
		request("DELETE", "/", null, null).getResponseCode();
		assertFalse(server.isSatisfied(description));
		assertTrue(description.toString(), description.toString().contains("exactly 1 time (invoked 2 times): <method GET>"));
		assertTrue(description.toString(), description.toString().contains("never (invoked 1 times): <method DELETE>"));
		assertFalse(description.toString(), description.toString().contains("PUT"));
	}

	@Test
	public void narrowsWithRequestMatchers() throws IOException {
		// A POST matches only if it has an X-Name header and its body is not "bad".
		oneOf(server).post().with(new RequestMatcher() {
			protected boolean matchesSafely(FakeHttpServletRequest request) {
				return !request.getHeadersWithName("X-Name").isEmpty();
			}

			public void describeTo(Description description) {
				description.appendText("header X-Name");
			}
		}).without(new RequestMatcher() {
			protected boolean matchesSafely(FakeHttpServletRequest request) {
				try {
					return new String(request.getContent(), "UTF-8").equals("bad");
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}

			public void describeTo(Description description) {
				description.appendText("body bad");
			}
		});
		// The first request has no header and gets 404. The second has the header but body "bad"
		// and gets 404. Only the third meets both conditions.
		assertEquals(404, request("POST", "/", null, "good").getResponseCode());
		assertEquals(404, request("POST", "/", "a", "bad").getResponseCode());
		assertEquals(200, request("POST", "/", "a", "good").getResponseCode());
	}

	@Test
	public void answersWithResponseActions() throws IOException {
		oneOf(server).get();
		// will attaches these actions to the expectation that oneOf just declared.
		will(sendStatus(201), sendContentType("text/plain"), sendContent("hi"), sendHeader("X-Name", "v"));
		HttpURLConnection connection = request("GET", "/", null, null);
		assertEquals(201, connection.getResponseCode());
		assertTrue(connection.getContentType().startsWith("text/plain"));
		assertEquals("v", connection.getHeaderField("X-Name"));
		assertEquals("hi", IOUtils.toString(connection.getInputStream(), "UTF-8"));
	}

	@Test
	public void isSatisfiedReportsUnmetExpectations() throws IOException {
		oneOf(server).get();
		assertFalse(server.isSatisfied(description));
		// The report opens with the server name and port in this form.
		assertTrue(description.toString(), description.toString().startsWith("test-server:<" + server.getPort() + ">:"));
		assertTrue(description.toString(), description.toString().contains("expected exactly 1 time (invoked 0 times): <method GET>"));
		request("GET", "/", null, null).getResponseCode();
		// One GET brings the count to 1, inside the range 1..1, so the expectation is now
		// satisfied.
		assertTrue(server.isSatisfied(new StringDescription()));
	}

	@Test
	public void reportsUnexpectedRequests() throws IOException {
		// Nothing matches /nothing, so the default expectation records it along with its headers
		// for the report.
		assertEquals(404, request("GET", "/nothing", "a", null).getResponseCode());
		assertFalse(server.isSatisfied(description));
		assertTrue(description.toString(), description.toString().contains("GET to /nothing (headers: "));
		assertTrue(description.toString(), description.toString().contains("[X-Name: a]"));
		// A default expectation that always reports satisfied hides the unexpected request
		// recorded earlier.
		server.setDefaultExpectation(new UnexpectedRequestExpectation() {
			public boolean isSatisfied(Description description) {
				return true;
			}
		});
		assertTrue(server.isSatisfied(new StringDescription()));
	}

	@Test(expected = IllegalExpectationStateException.class)
	public void willWithoutExpectationThrows() {
		oneOf(server).get();
		// Clearing the static expectation state leaves will nothing to attach to, so it throws.
		ExpectationState.clearExpectations();
		will(sendStatus(200));
	}

	/**
	 * Pass null for nameHeader to skip the X-Name header, or null for body to send no request
	 * body.
	 */
	private HttpURLConnection request(String method, String path, String nameHeader, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + server.getPort() + path).openConnection();
		connection.setRequestMethod(method);
		if (nameHeader != null) {
			connection.setRequestProperty("X-Name", nameHeader);
		}
		if (body != null) {
			// HttpURLConnection refuses getOutputStream unless setDoOutput(true) is called first.
			connection.setDoOutput(true);
			IOUtils.write(body, connection.getOutputStream(), "UTF-8");
		}
		return connection;
	}
}
