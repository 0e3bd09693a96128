// Stand-in for the Facebook SDK 3.x SessionState (sign-in is not rebuilt).
package com.facebook;

public enum SessionState {
    OPENED,
    CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }
}
