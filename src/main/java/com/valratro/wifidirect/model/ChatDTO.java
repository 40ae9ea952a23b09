/*
 * A serializable chat message with one text field and no setter.
 */
package com.valratro.wifidirect.model;

import java.io.Serializable;

public class ChatDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String message;

    public String getMessage() { return message; }
}
