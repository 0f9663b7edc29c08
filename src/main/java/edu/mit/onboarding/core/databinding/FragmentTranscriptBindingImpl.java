/*
 * Maps the transcript screen's ScrollView root and its eight views that carry ids into the fields
 * of FragmentTranscriptBinding. The public constructor collects the views by slot. The private
 * constructor casts them into the superclass fields, including an IconButton and a GridView, tags
 * the root and marks the binding dirty. A single dirty flag is the only state, and each method
 * that touches it does so under synchronized(this).
 */
package edu.mit.onboarding.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import edu.mit.onboarding.core.R;

/**
 * Binding with no variables or observed fields: it maps the views and clears its dirty flag.
 */
public class FragmentTranscriptBindingImpl extends FragmentTranscriptBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so the ids fill slots 1 through 8 and the mapped array has 9
        // entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvSubTitle, 1);
        sViewsWithIds.put(R.id.divider1, 2);
        sViewsWithIds.put(R.id.tvDueDate, 3);
        sViewsWithIds.put(R.id.tvTextDescription, 4);
        sViewsWithIds.put(R.id.ibQRCode, 5);
        sViewsWithIds.put(R.id.lvItems, 6);
        sViewsWithIds.put(R.id.contactButton, 7);
        sViewsWithIds.put(R.id.moreInformation, 8);
    }

    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentTranscriptBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an Object[9] from the root's tree before the private constructor casts
        // its entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentTranscriptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: contactButton comes first from slot 7,
        // and ibQRCode is cast to IconButton from slot 5. lvItems is cast to GridView from slot 6.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.view.View) bindings[2]
            , (edu.mit.hui.button.IconButton) bindings[5]
            , (android.widget.GridView) bindings[6]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's plain tag once mapping has read it; setRootTag then attaches this
        // binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0 so the rebind that follows runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means pending. With no included layouts there are no child bindings
            // to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound to the views, so a pass just resets the flag.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits set until the constructor's invalidateAll narrows the value to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
