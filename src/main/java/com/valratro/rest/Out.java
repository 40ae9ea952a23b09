package com.valratro.rest;

/**
 * Response base. It has no fields, so subclasses are free to use any JSON key.
 */
public class Out {
}
