/*
 * Forwards start and cancel unchanged, so a ManifestProvider can be built from any object
 * implementing the two Delegate calls.
 */
package fi.selbenix.richiefetch.download;

/**
 * A ManifestProvider that hands both calls to its delegate.
 */
public class ManifestDelegateProvider implements ManifestProvider {
    public interface Delegate {
        void start(ManifestProvider.Completion completion);

        void cancel();
    }

    private final Delegate mDelegate;

    public ManifestDelegateProvider(Delegate delegate) {
        this.mDelegate = delegate;
    }

    @Override
    public void start(ManifestProvider.Completion completion) {
        mDelegate.start(completion);
    }

    @Override
    public void cancel() {
        mDelegate.cancel();
    }
}
