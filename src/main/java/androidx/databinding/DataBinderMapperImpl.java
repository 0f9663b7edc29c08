package androidx.databinding;

/**
 * The app's binding mapper, which DataBindingUtil creates (the data-binding compiler writes this
 * class for an app): it hands on to the mapper of each module with bound layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new edu.mit.onboarding.core.DataBinderMapperImpl());
    }
}
