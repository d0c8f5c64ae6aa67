package androidx.databinding;

/** The merged mapper DataBindingUtil loads by name: the app's own layouts. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new net.c306.ttsuper.DataBinderMapperImpl());
    }
}
