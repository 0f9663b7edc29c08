// STAND-IN: com.budiyev code-scanner (not served by any registry); the decode callback interface.
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

/** Receives each decoded code; called on the scanner's decoder thread, as in the library. */
public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}
