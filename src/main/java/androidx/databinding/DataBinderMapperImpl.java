// The app-level mapper that a data-binding compiler would generate: the brand module's mapper,
// whose dependencies reach every module mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.fenravo.snap.aluemedia.DataBinderMapperImpl());
  }
}
