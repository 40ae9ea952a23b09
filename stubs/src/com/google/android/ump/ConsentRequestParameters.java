// Stand-in for com.google.android.ump.ConsentRequestParameters (User Messaging Platform SDK, not
// served here): the parameters of a consent update, none of which the stand-in reads.
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
