/*
 * Runs an embedded Jetty server whose single handler passes each request through the registered
 * expectations in the order they were added. It stops at the first expectation that reports it
 * handled the request; if none does, the default expectation handles it, and unless replaced that
 * default records the request as unexpected. The constructors wire up the connector and handler,
 * so start follows configuration. Afterwards, isSatisfied asks every expectation, including the
 * default, whether it was met.
 */
package se.pelleren.fakehttpserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.hamcrest.Description;
import org.hamcrest.StringDescription;

import se.pelleren.fakehttpserver.expect.Expectation;
import se.pelleren.fakehttpserver.expect.UnexpectedRequestExpectation;

/**
 * 
 * Fake HTTP server implementation based on Jetty.<br/>
 *
 */
public class JettyFakeServer implements FakeHttpServer {
	private final org.eclipse.jetty.server.Server server = new org.eclipse.jetty.server.Server();
	private final SelectChannelConnector connector = new SelectChannelConnector();
	private String serverName;
	private final List<Expectation> expectations = new ArrayList<Expectation>();
	private Expectation defaultExpectation = new UnexpectedRequestExpectation();

	private final Handler handler = new AbstractHandler() {
		public void handle(String target, Request baseRequest, HttpServletRequest request,
				HttpServletResponse response) throws IOException, ServletException {
			FakeHttpServletRequest fakeHttpServletRequest = new FakeHttpServletRequest(request);
			FakeHttpServletResponse fakeHttpServletResponse = new FakeHttpServletResponse(response);
			for (Expectation expectation : expectations) {
				// Expectation.handle returns true only when all its matchers accept the request,
				// so an earlier, broader expectation shadows later ones.
				boolean handled = expectation.handle(fakeHttpServletRequest, fakeHttpServletResponse);
				if (handled) {
					return;
				}
			}
			defaultExpectation.handle(fakeHttpServletRequest, fakeHttpServletResponse);
		}
	};
	
	public JettyFakeServer(int port) {
		this(port, "jetty-server");
	}
	
	public JettyFakeServer() {
		this("jetty-server");
	}
	
	/**
	 * Delegates to the name-only constructor first so the connector is attached, then sets the
	 * port on that same connector.
	 */
	public JettyFakeServer(int port, String serverName) {
		this(serverName);
		connector.setPort(port);
	}
	
	public JettyFakeServer(String serverName) {
		this.serverName = serverName;
		server.setConnectors(new org.eclipse.jetty.server.Connector[] { connector });
		server.setHandler(handler);
	}
	
	public int getPort() {
		return connector.getLocalPort();
	}

	/**
	 * Set a default expectation that will be invoked if no other expectation matches
	 */
	public void setDefaultExpectation(Expectation defaultExpectation) {
		this.defaultExpectation = defaultExpectation;
	}
	
	public void addExpectation(Expectation expectation) {
		expectations.add(expectation);
	}

	public void start() {
		try {
			server.start();
		} catch (Exception e) {
			throw new FakeServerException("Failed starting jetty", e);
		}
	}

	public void stop() {
		// Stopping a server that never started or has already stopped does nothing.
		if (server.isRunning()) {
			try {
				server.stop();
			} catch (Exception e) {
				throw new FakeServerException("Failed stopping jetty", e);
			}
		}
	}

	@Override
	public boolean isSatisfied(Description mismatchDescription) {
		StringBuilder sb = new StringBuilder();
		StringDescription description = new StringDescription(sb);
		// This header line names the server and port, and it reaches the caller only when
		// something failed.
		description.appendText(serverName + ":<" + getPort() + ">:\n");
		boolean allSatisfied = true;
		for (Expectation expectation : expectations) {
			// Uses &= instead of && so every expectation is still checked and described after the
			// first failure.
			allSatisfied &= isExpectationSatisfied(expectation, description);
		}
		allSatisfied &= isExpectationSatisfied(defaultExpectation, description);
		if (!allSatisfied) {
			mismatchDescription.appendText(sb.toString());
		}
		return allSatisfied;
	}

	private boolean isExpectationSatisfied(Expectation expectation, Description description) {
		Description subDescription = new StringDescription(); 
		boolean isSatisfied = expectation.isSatisfied(subDescription);
		if (!isSatisfied) {
			// Each failing expectation contributes one line.
			description.appendValue(subDescription).appendText("\n");
		}
		return isSatisfied;
	}
}
