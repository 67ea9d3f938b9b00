/*
 * Disposable that holds a Runnable; the overridden onDisposed runs the Runnable it is given.
 */
package fi.selbenix.rxjava.disposables;

import fi.selbenix.rxjava.annotations.NonNull;

final class RunnableDisposable extends ReferenceDisposable<Runnable>
{
    private static final long serialVersionUID = -8219729196779211169L;

    public RunnableDisposable(Runnable value)
    {
        super(value);
    }

    @Override
    public String toString()
    {
        // Shows the disposed flag together with the currently held value.
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
    }

    @Override
    public void onDisposed(@NonNull Runnable value)
    {
        value.run();
    }
}
