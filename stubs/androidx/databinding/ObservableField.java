// Stand-in for the unserved data-binding runtime library (androidx.databinding:databinding-runtime).
package androidx.databinding;

/** A value whose changes are reported to the bindings that read it. */
public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public ObservableField(T value) {
        mValue = value;
    }

    public ObservableField() {
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
