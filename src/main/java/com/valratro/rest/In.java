/*
 * Base for request inputs: a Builder subclass wraps one instance, fills it through setters that
 * return getThis(), and build() returns that same object.
 */
package com.valratro.rest;

/**
 * Request input. ToJson gives the text sent as the request's path parameter.
 */
public abstract class In {

	public abstract String ToJson();

	public static class Builder<IN extends In, BUILDER extends Builder<IN, BUILDER>> {

		protected IN mIn;

		protected Builder(IN mIn) {
			this.mIn = mIn;
		}

		protected BUILDER getThis() {
			return (BUILDER) this;
		}

		public IN build() {
			return mIn;
		}
	}

}
