package edu.mit.atlas;

/**
 * Declares only the constant _all, fixed at 0, and nothing else.
 */
public class BR {
    public static final int _all = 0;
}
