package edu.mit.visitorAccess.core.application;

/**
 * The visitor screens' name for the app's vibration helper (vibrate(context, milliseconds)).
 */
public class VibratorUtilities extends edu.mit.atlas.application.VibratorUtilities {
}
