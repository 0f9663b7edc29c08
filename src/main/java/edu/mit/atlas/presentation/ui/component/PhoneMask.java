/*
 * Text watcher that keeps only digits, caps them at 11, and formats them with dashes, such as
 * 1-234-567-8901. onTextChanged builds the formatted string into updatedText, and afterTextChanged
 * replaces the whole text with it. The editing flag stops that replacement from re-entering the
 * watcher.
 */
package edu.mit.atlas.presentation.ui.component;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

public class PhoneMask implements TextWatcher {
    private final static int MIN_LENGTH = 1;
    private final static int MAX_LENGTH = 11;

    private boolean editing;
    private String updatedText;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        /* DO NOTHING!! leave it empty */
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The text this watcher just wrote comes back as a change, and matching it skips the
        // recomputation.
        if (charSequence.toString().equals(this.updatedText)) {
            return;
        }

        if (this.editing) {
            return;
        }

        String phone = charSequence.toString().replaceAll("\\D", "");
        int length = phone.length();

        // With zero or one digit no dash is added, and the digits alone are written back.
        if (length <= PhoneMask.MIN_LENGTH) {
            this.updatedText = phone;
            return;
        }

        if (length > PhoneMask.MAX_LENGTH) {
            phone = phone.substring(0, PhoneMask.MAX_LENGTH);
        }

        String newValue;
        // length is the count before trimming, so more than 11 digits still takes the four-group
        // branch. For example, 123456 gives 1-234-56.
        if (length <= 4) {
            String begin = phone.substring(0, 1);
            String end  = phone.substring(1);
            newValue = String.format(Locale.US, "%s-%s",begin,end);
        } else if (length <= 7) {
            String one = phone.substring(0, 1);
            String two  = phone.substring(1, 4);
            String three  = phone.substring(4);
            newValue = String.format(Locale.US, "%s-%s-%s",one,two,three);
        } else {
            String one = phone.substring(0, 1);
            String two  = phone.substring(1, 4);
            String three  = phone.substring(4, 7);
            String four  = phone.substring(7);
            newValue = String.format(Locale.US, "%s-%s-%s-%s",one,two, three, four);
        }
        this.updatedText = newValue;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (this.editing) {
            return;
        }

        this.editing = true;
        editable.clear();
        editable.insert(0, this.updatedText);
        this.editing = false;
    }
}
