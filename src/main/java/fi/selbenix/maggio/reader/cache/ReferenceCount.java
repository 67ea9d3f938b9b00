package fi.selbenix.maggio.reader.cache;

/**
 * Counts the holders of an object. When the last holder releases it, the owner is told so it can
 * free or reuse the object.
 */
public class ReferenceCount<T> {
    public interface Owner<T> {
        void referencesReleased(T object);
    }

    private final T mObject;
    private final Owner<T> mOwner;
    private int mCount;

    public ReferenceCount(T object, int initialCount, Owner<T> owner) {
        mObject = object;
        mCount = initialCount;
        mOwner = owner;
    }

    public T getObject() {
        return mObject;
    }

    public synchronized void retain() {
        mCount++;
    }

    public void release() {
        final boolean freed;
        synchronized (this) {
            mCount--;
            freed = mCount == 0;
        }
        if (freed && mOwner != null) {
            mOwner.referencesReleased(mObject);
        }
    }

    @Override
    public String toString() {
        return "ReferenceCount{count=" + mCount + ", object=" + mObject + "}";
    }
}
