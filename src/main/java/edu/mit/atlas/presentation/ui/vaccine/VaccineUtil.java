/*
 * Keeps process-wide static state that the vaccine screens share: the CRUD mode, shot mode,
 * back-button flag, the manual shot list, the vaccine product list, exemption types, an ID, the
 * exempt-from filter, a text map, a profile, a barcode image and the selected exemption. One
 * screen stores a value through a setter and a later screen reads it back, so each value stays
 * until something overwrites it. The company lookups scan productList, so setProductList must have
 * been called before any of them. The class also offers a stream-to-bytes helper and two methods
 * that show a styled snackbar view inside a long Toast.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.graphics.Bitmap;
import android.widget.Toast;

import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import edu.mit.atlas.domain.covid19.vaccine.Exemption;
import edu.mit.atlas.domain.covid19.vaccine.VaccinationPost;
import edu.mit.atlas.domain.covid19.vaccine.VaccineCompany;
import edu.mit.atlas.domain.covid19.vaccine.VaccineExemptionType;
import edu.mit.authentication.domain.Profile;
import edu.mit.hui.snackbar.HuiSnackbar;
import edu.mit.hui.snackbar.HuiSnackbarType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VaccineUtil {
    enum ShotMode { BOOSTER, COVID, FLU }
    public enum eCRUDMode{ CREATE, UPDATE, VIEW }

    private static List<VaccinationPost> manualShots = new ArrayList<>();
    private static boolean bBackButton;

    /**
     * Starts as CREATE. Other code changes it; for example, VaccineShotListAdapter sets VIEW or
     * UPDATE before it opens the exemption screen.
     */
    private static eCRUDMode crud = eCRUDMode.CREATE;


    public static void setBackButton(boolean isBack) {
        bBackButton = isBack;
    }

    public static boolean isBackButton() {
        return bBackButton;
    }

    public static void setCrud(eCRUDMode crud) {
        VaccineUtil.crud = crud;
    }

    public static eCRUDMode getCrud() {
        return crud;
    }

    public static void setManualShots(List<VaccinationPost> manualShots) {
        VaccineUtil.manualShots = manualShots;
    }

    public static List<VaccinationPost> getManualShots() {
        return manualShots;
    }

    private static ShotMode shotMode;

    public static ShotMode getShotMode() {
        return shotMode;
    }

    public static void setShotMode(ShotMode shotMode) {
        VaccineUtil.shotMode = shotMode;
    }

    private static List<VaccineCompany> productList;
    private static List<VaccineExemptionType> mListExemptTypes;
    private static String mMitID;
    /**
     * Holds "ALL" until setExemptFrom replaces it.
     */
    private static String sExemptFrom = "ALL";

    public static List<VaccineExemptionType> getExemptionTypes() {
        return mListExemptTypes;
    }
    public static void setExemptionTypes( List<VaccineExemptionType> list) {
        mListExemptTypes = list;
    }

    public static void setMitId( String id ) {
        mMitID = id;
    }
    public static String getMitId() {
        return mMitID;
    }

    public static String getExemptFrom() {
        return sExemptFrom;
    }
    public static void setExemptFrom( String strFrom ) {
        sExemptFrom = strFrom;
    }
    public static List<VaccineCompany> getProductList() {
        return productList;
    }

    /**
     * Compares compName case-insensitively with each company name in list order and returns the
     * GUID of the first match, or an empty string when none matches. compName must be non-null
     * because equalsIgnoreCase is called on it.
     */
    public static String getCompanyIDByName(String compName) {
        for (int i = 0; i < productList.size(); i++) {
            if (compName.equalsIgnoreCase(productList.get(i).getCompanyName()) ) {
                return productList.get(i).getMedicalVaccineCompanyGuid();
            }
        }
        return "";
    }

    /**
     * Uses the same scan as getCompanyIDByName but returns the matching company itself, or null
     * when no name matches.
     */
    public static VaccineCompany getCompanyByName(String compName) {
        for (int i = 0; i < productList.size(); i++) {
            if (compName.equalsIgnoreCase(productList.get(i).getCompanyName()) ) {
                return productList.get(i);
            }
        }
        return null;
    }

    /**
     * Compares compID case-insensitively with each company GUID and returns that company's name,
     * or an empty string. It gives the same result as getCompanyNameByID.
     */
    public static String getCompanyIndexById(String compID) {
        for (int i = 0; i < productList.size(); i++) {
            if (compID.equalsIgnoreCase(productList.get(i).getMedicalVaccineCompanyGuid()) ) {
                return productList.get(i).getCompanyName();
            }
        }

        return "";
    }

    /**
     * Returns the first company whose GUID matches regardless of case, or null.
     */
    public static VaccineCompany getCompanyByID(String guid) {
        for (int i = 0; i < productList.size(); i++) {
            if (guid.equalsIgnoreCase(productList.get(i).getMedicalVaccineCompanyGuid()) ) {
                return productList.get(i);
            }
        }
        return null;
    }

    public static String getCompanyNameByID(String guid) {
        for (int i = 0; i < productList.size(); i++) {
            if (guid.equalsIgnoreCase(productList.get(i).getMedicalVaccineCompanyGuid()) ) {
                return productList.get(i).getCompanyName();
            }
        }
        return "";
    }

    public static void setProductList(List<VaccineCompany> listProduct) {
        productList = listProduct;
    }

    private static HashMap<String, String> mMapTexts;
    public static void setMapTexts( HashMap<String, String> map) {
        mMapTexts = map;
    }

    public HashMap<String,String> getMapTexts() {
        return mMapTexts;
    }

    private static Profile mProfile;
    public static void setProfile(Profile profile) {
        mProfile = profile;
    }

    public static Profile getProfile(){
        return mProfile;
    }

    private static Bitmap mBarcodeImg;
    public static void setBarcodeImage(Bitmap bitmap) {
        mBarcodeImg = bitmap;
    }
    public static Bitmap getBarcodeImage () {
        return mBarcodeImg;
    }

    private static Exemption exemption;
    public static Exemption getExemption() {
        return exemption;
    }

    public static void setExemption(Exemption exemption) {
        VaccineUtil.exemption = exemption;
    }

    /**
     * Reads the whole stream into memory up to 1024 bytes at a time and writes only the len bytes
     * each read returned, until read signals end of stream with -1. An empty stream gives a
     * zero-length array. The stream is not closed here, so the caller still owns it.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Builds a snackbar of the "good" type and shows its ComposeView through a Toast. The three
     * view-tree owners are set to base first because a ComposeView looks up its lifecycle,
     * ViewModel store and saved-state owners from the view tree, and a Toast window has no
     * activity to supply them.
     */
    public static void showSuccessToast( VaccineBase base, String message ) {
        HuiSnackbar snackbar = new HuiSnackbar(base, HuiSnackbarType.Companion.getGood(), message);
        ComposeView composeView = snackbar.getComposeView();
        ViewTreeLifecycleOwner.set(composeView, base);
        ViewTreeViewModelStoreOwner.set(composeView, base);
        ViewTreeSavedStateRegistryOwner.set(composeView, base);

        // Toast
        Toast toast = new Toast(base);
        toast.setView(composeView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Works like showSuccessToast, except that the snackbar uses the error type.
     */
    public static void showErrorToast( VaccineBase base, String message ) {
        HuiSnackbar snackbar = new HuiSnackbar(base, HuiSnackbarType.Companion.getError(), message);
        ComposeView composeView = snackbar.getComposeView();
        ViewTreeLifecycleOwner.set(composeView, base);
        ViewTreeViewModelStoreOwner.set(composeView, base);
        ViewTreeSavedStateRegistryOwner.set(composeView, base);

        // Toast
        Toast toast = new Toast(base);
        toast.setView(composeView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

}
