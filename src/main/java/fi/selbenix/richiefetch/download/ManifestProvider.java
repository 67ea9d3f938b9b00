package fi.selbenix.richiefetch.download;

import fi.selbenix.richiefetch.manifest.Manifest;

/**
 * Provides the manifest of a download, from memory, disk or network.
 */
public interface ManifestProvider {
    interface Completion {
        void onComplete(Manifest manifest, boolean success);
    }

    void start(Completion completion);

    void cancel();
}
