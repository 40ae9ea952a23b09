/*
 * Carries one received websocket frame, either text or binary, tagged MESSAGE. Exactly one of the
 * two fields is set, depending on the constructor, and the other stays null.
 */
package com.valratro.rxwebsocket.entities;

import com.valratro.rxwebsocket.SocketEventTypeEnum;

import okio.ByteString;

public class SocketMessageEvent extends SocketEvent {
    private final ByteString bytes;
    private final String text;

    public SocketMessageEvent(String text) {
        super(SocketEventTypeEnum.MESSAGE);
        this.text = text;
        this.bytes = null;
    }

    public SocketMessageEvent(ByteString byteString) {
        super(SocketEventTypeEnum.MESSAGE);
        this.text = null;
        this.bytes = byteString;
    }

    public String getText() {
        return this.text;
    }

    public ByteString getBytes() {
        return this.bytes;
    }

    /**
     * Decided only by bytes being null, so an event built from a null ByteString also reports
     * true, while one built from a null String still counts as text.
     */
    public boolean isText() {
        return this.bytes == null;
    }

    public String toString() {
        return "SocketMessageEvent{text='" + this.text + "', bytes=" + this.bytes + "}";
    }
}
