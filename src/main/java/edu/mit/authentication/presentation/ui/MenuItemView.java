/*
 * Declares an empty public class that has no fields or methods.
 */
package edu.mit.authentication.presentation.ui;

public class MenuItemView {
}
