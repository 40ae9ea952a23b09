/*
 * Square adds no members, so it behaves like a plain Shape and paints only text.
 */
package com.valratro.shapes;

public class Square extends Shape {
}
