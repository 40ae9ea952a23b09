package com.valratro.rxwebsocket;

public final class R {
    private R() {
    }
}
