// STAND-IN: CanHub image cropper (com.canhub.cropper, not served by any registry); the option
// types of the crop window.
package com.canhub.cropper;

public class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }

    public enum CropShape { RECTANGLE, OVAL }
}
