// Stand-in for the unserved data-binding runtime library (androidx.databinding:databinding-runtime).
package androidx.databinding;

/** A boolean whose changes are reported to the bindings that read it. */
public class ObservableBoolean extends BaseObservable {
    private boolean mValue;

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public ObservableBoolean() {
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
