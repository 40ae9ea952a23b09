/*
 * Marks music objects; it declares no methods.
 */
package com.valratro.opengl.framework;

public interface Music {
}
