package com.helpshift;

/**
 * Stand-in for the Helpshift SDK (not to be had here): a user to log in.
 */
public class HelpshiftUser {
	private final String identifier;
	private final String email;
	private final String name;

	private HelpshiftUser(String identifier, String email, String name) {
		this.identifier = identifier;
		this.email = email;
		this.name = name;
	}

	public String getIdentifier() { return identifier; }

	public String getEmail() { return email; }

	public String getName() { return name; }

	public static class Builder {
		private final String identifier;
		private final String email;
		private String name;

		public Builder(String identifier, String email) {
			this.identifier = identifier;
			this.email = email;
		}

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public HelpshiftUser build() {
			return new HelpshiftUser(identifier, email, name);
		}
	}
}
