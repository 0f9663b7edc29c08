package edu.mit.atlas.domain.covid19.medical;

/**
 * An unobserved test kit, named by its barcode.
 */
public class UnobservedTest {
    private String barcode;

    public UnobservedTest() {
    }

    public UnobservedTest(String barcode) {
        this.barcode = barcode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
