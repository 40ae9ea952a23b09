package com.valratro.rest;

/**
 * Marker for the Retrofit service interface an app container holds.
 */
public interface RESTAPI {
}
