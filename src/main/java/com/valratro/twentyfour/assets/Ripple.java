/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.valratro.twentyfour.assets;

public class Ripple {

}
