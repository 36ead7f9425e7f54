/*
 * Registers one module's mapper in the merged lookup; each new instance adds it again.
 */
package androidx.databinding;

/**
 * The app's mapper, which DataBindingUtil uses. The app module's mapper brings in those of the
 * modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.teldadex.shanghui.DataBinderMapperImpl());
  }
}
