/*
 * Carries an optional topic id and star id, set through a fluent Builder and read back through
 * getTopic and getStar; a value never set stays null.
 */
package com.yixia.sdk.model;

public class ExtendParams {
	private String topicId;
	private String starId;

	private ExtendParams(Builder builder) {
		topicId = builder.topicId;
		starId = builder.starId;
	}

	public String getStar() {
		return starId;
	}

	public String getTopic() {
		return topicId;
	}

	@Override
	public String toString() {
		// Gives Object's default identity text, not the topic or star values.
		return super.toString();
	}

	public static class Builder {
		private String topicId;
		private String starId;

		public ExtendParams build() {
			return new ExtendParams(this);
		}

		public Builder star(String star) {
			this.starId = star;
			return this;
		}

		public Builder topic(String topic) {
			this.topicId = topic;
			return this;
		}
	}
}
