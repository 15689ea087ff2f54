package androidx.databinding;

/**
 * The app-level mapper DataBindingUtil loads: it merges the chat module's mapper (which brings in
 * the mappers it depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fenrovia.chat.DataBinderMapperImpl());
    }
}
