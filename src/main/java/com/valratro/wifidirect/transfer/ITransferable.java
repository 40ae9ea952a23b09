/*
 * A peer message: the code selects the action, the type marks request or response.
 */
package com.valratro.wifidirect.transfer;

import java.io.Serializable;

/**
 * What goes over the wire: one serialized object per connection.
 */
public interface ITransferable extends Serializable {
    int getRequestCode();

    // "request" or "response"
    String getRequestType();

    // the JSON payload
    String getData();
}
