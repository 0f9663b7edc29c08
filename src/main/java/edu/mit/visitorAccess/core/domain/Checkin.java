/*
 * Plain holder of a check-in's message, success flag and visitor, with no checks; until set they
 * read null, false and null.
 */
package edu.mit.visitorAccess.core.domain;

/**
 * The result of checking a visitor in at an event.
 */
public class Checkin {

    private String message;
    private boolean success;
    private Visitor visitor;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Visitor getVisitor() {
        return visitor;
    }

    public void setVisitor(Visitor visitor) {
        this.visitor = visitor;
    }
}
