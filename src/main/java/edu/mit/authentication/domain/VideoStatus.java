package edu.mit.authentication.domain;

public enum VideoStatus {
    NONE,
    NOT_STARTED,
    LIVE,
    REPLAY;

    /**
     * Lower-cased enum name, e.g. NOT_STARTED gives "not_started".
     */
    public String getVideoStatusDto(){
        return toString().toLowerCase();
    }
}
