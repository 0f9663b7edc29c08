/*
 * Text input field that lets outside code react when the user pastes through the text context
 * menu. TravelEditTextListener objects register with addListener. onTextContextMenuItem lets the
 * superclass carry out cut, copy or paste first and then calls the matching hook. Only the paste
 * hook forwards to the listeners, in the order they were added.
 */
package edu.mit.atlas.presentation.ui.travel.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class TravelEditText extends TextInputEditText {
    /**
     * Holds listeners in registration order; ArrayList keeps duplicates, so a listener added twice
     * is notified twice per paste.
     */
    private ArrayList<TravelEditTextListener> listeners = new ArrayList<>();

    public TravelEditText(@NonNull Context context) {
        super(context);
    }

    public TravelEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TravelEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addListener(TravelEditTextListener listener) {
        try{listeners.add(listener);}
        catch(NullPointerException e){e.printStackTrace();}
    }

    public boolean onTextContextMenuItem(int id){
        // The superclass acts first, so when a hook fires the clipboard or the text already shows
        // the result of the action; its return value is passed back unchanged, so menu handling
        // stays the same.
        boolean consume = super.onTextContextMenuItem(id);

        switch(id){
            case android.R.id.cut:
                onTextCut();
                break;
            case android.R.id.copy:
                onTextCopy();
                break;
            case android.R.id.paste:
                onTextPaste();
                break;
        }

        return consume;
    }

    /**
     * Empty, as is onTextCopy, so cut and copy reach no listener.
     */
    public void onTextCut(){}

    public void onTextCopy(){}

    public void onTextPaste() {
        for(TravelEditTextListener listener: listeners) {
            listener.onTextPaste();
        }
    }
}
