/*
 * One of these values names the app-wide phase at any moment.
 */
package com.valratro.opengl.framework;

/**
 * What the app as a whole is doing; screens show the busy overlay until it is Running.
 */
public enum AppState {
	Initializing, Loading, Loaded, Running, Saving, Moving, Attacking
}
