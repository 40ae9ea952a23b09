/*
 * FetchData reads this at run time from the service method's annotation.
 */
package com.valratro.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service method whose call FetchData tries again, up to value() more times, when it
 * gets no response or a 5xx status.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Retry {
	/**
	 * The default of 3 allows up to four executions in all.
	 */
	int value() default 3;
}
