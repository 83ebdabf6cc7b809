/*
 * Stand-in for the class the data-binding compiler generates into every app that uses data binding
 * (the compiler and androidx.databinding:databinding-runtime are not served by any registry
 * reachable here): the app's mapper, found by DataBindingUtil, holding the app's own generated
 * com.soltevia.DataBinderMapperImpl.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.soltevia.DataBinderMapperImpl());
    }
}
