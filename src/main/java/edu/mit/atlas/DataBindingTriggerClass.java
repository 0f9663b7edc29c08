package edu.mit.atlas;

/**
 * Dummy class to trigger generation of BindingAdapter classes.
 */
public class DataBindingTriggerClass {
}
