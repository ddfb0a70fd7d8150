package se.pelleren.fakehttpserver;

/**
 * 
 * Parent to all fake server exceptions.<br/>
 *
 */
@SuppressWarnings("serial")
public class FakeServerException extends RuntimeException {

	/**
	 * Unchecked, so start, stop and response actions can fail without throws clauses.
	 */
	public FakeServerException(String msg, Exception e) {
		super(msg, e);
	}

	public FakeServerException(String msg) {
		super(msg);
	}

}
