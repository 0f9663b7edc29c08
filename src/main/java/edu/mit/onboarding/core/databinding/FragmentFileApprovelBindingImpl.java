/*
 * Concrete binding for fragment_file_approvel. It collects the layout's views into a slot array,
 * passes those slots to the parent's final fields, and tracks a dirty flag. There are no variables
 * or observed fields, so a rebind only clears that flag.
 */
package edu.mit.onboarding.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import edu.mit.onboarding.core.R;

public class FragmentFileApprovelBindingImpl extends FragmentFileApprovelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 11 hold the views with ids; for example, edtReason is slot 11. Slot 0 is the
        // root and has no entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnSubmitReason, 1);
        sViewsWithIds.put(R.id.tvSubTitle, 2);
        sViewsWithIds.put(R.id.divider1, 3);
        sViewsWithIds.put(R.id.tvDueDate, 4);
        sViewsWithIds.put(R.id.divider2, 5);
        sViewsWithIds.put(R.id.tvTextDescription, 6);
        sViewsWithIds.put(R.id.contactButton, 7);
        sViewsWithIds.put(R.id.moreInformation, 8);
        sViewsWithIds.put(R.id.lvItems, 9);
        sViewsWithIds.put(R.id.spOptions, 10);
        sViewsWithIds.put(R.id.edtReason, 11);
    }

    public FragmentFileApprovelBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 slots cover the root plus the eleven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentFileApprovelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the parent's alphabetical parameter order; for example, btnSubmitReason is
        // slot 1, and relativeLayout receives slot 0, the root.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[7]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            , (android.widget.EditText) bindings[11]
            , (android.widget.ListView) bindings[9]
            , (android.widget.Button) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Spinner) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        // The root is exposed as relativeLayout, so its "layout/fragment_file_approvel_0" tag is
        // cleared through that field; setRootTag then records this binding on the root view.
        this.relativeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit used. requestRebind then schedules executeBindings,
                // which clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id and value are accepted, and nothing is stored.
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
            // There are no expressions to evaluate, so executing only marks the binding clean, and
            // hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    /**
     * Field initializers run after super() returns, so this all-ones value is replaced by 0x1 when
     * the constructor calls invalidateAll. Every read and write of this field holds this object's
     * lock.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
