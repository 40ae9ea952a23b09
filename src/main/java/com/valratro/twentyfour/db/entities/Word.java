/*
 * Holds a single word string, read only through its getter.
 */
package com.valratro.twentyfour.db.entities;

public class Word {
    private String mWord;

    public String getWord() {
        return mWord;
    }
}
