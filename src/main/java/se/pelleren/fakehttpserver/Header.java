/*
 * Immutable pair of a request header's name and one of its values, built through the nested
 * Builder; only the value has a getter.
 */
package se.pelleren.fakehttpserver;

/**
 * 
 * A single header value of a request, with the header's name.<br/>
 *
 */
public class Header {
	private final String name;
	private final String value;

	private Header(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public static class Builder {
		private String name;
		private String value;

		public static Builder aHeader() {
			return new Builder();
		}

		public Builder withName(String name) {
			this.name = name;
			return this;
		}

		public Builder withValue(String value) {
			this.value = value;
			return this;
		}

		/**
		 * Fields never set stay null, because build does no checks.
		 */
		public Header build() {
			return new Header(name, value);
		}
	}
}
