package fi.selbenix.ads;

import fi.selbenix.common.Log;

import java.io.File;
import java.net.URI;
import java.net.URL;

/**
 * An Ad represents an actual Ad that has been downloaded from an external
 * source.
 */
public class Ad {

    /**
     * Every ad starts as NEW. Only EXISTS, COPYING and DOWNLOADING count as being, or becoming,
     * available on disk.
     */
    public enum State { EXISTS, COPYING, DOWNLOADING, DELETED, NEW };

    /**
     * Ad kind codes. 0 means the kind is unknown.
     */
    public static final int UNKNOWN_AD = 0;
    public static final int NATIVE_AD = 1;
    public static final int MRAID_AD = 2;

    private State mState = State.NEW;
    private final AdManagerInternal mAdManager;
    private final File mContainerDir;
    private final String mIdentifier;
    private final URL mRemoteURL;

    /**
     * Stays 0, meaning unknown, until setByteSize is called.
     */
    private long mByteSize;

    /**
     * Construct a new Ad with the given identifier.
     * @param identifier the identifier of the new Ad object.
     * @param remoteURL the remote URL of the Ad.
     * @param containerDirectory the containing directory of the new Ad (must not be <code>null</code>).
     * @param adManager the adManager instance.
     */
    public Ad(String identifier, final URL remoteURL, File containerDirectory,
            final AdManagerInternal adManager) {
        // The identifier becomes a directory name under the container. A blank one would make
        // getDir() point at the container itself. A null identifier throws NullPointerException
        // here.
        if (identifier.length() == 0) {
            throw new IllegalArgumentException("identifier cannot be blank");
        }

        this.mIdentifier = identifier;
        this.mRemoteURL = remoteURL;
        this.mContainerDir = containerDirectory;
        this.mAdManager = adManager;
    }

    /**
     * Get the {@link AdManagerInternal} instance of this Ad.
     * @return an AdManagerInternal instance.
     */
    public AdManagerInternal getAdManagerInternal() {
        return mAdManager;
    }

    /**
     * The size of the Ad bundle.
     *
     * @return size of creative ad bundle in bytes or 0 if unknown
     */
    public long getByteSize() {
        return mByteSize;
    }

    /**
     * Get the containing directory of the Ad.
     * @return the containing directory.
     */
    public File getContainerDir() {
        return mContainerDir;
    }

    /**
     * Get the {@link File} of this Ad on the disk of the device.
     * @return a File item.
     */
    public File getDir() {
        // The ad's own files live in container/identifier.
        return new File(mContainerDir, mIdentifier);
    }

    /**
     * The identifier of the Ad.
     * @return an identifier as a String.
     */
    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * Get the <code>index.html</code> file of this Ad on the disk of the device.
     * @return a File item.
     */
    public File getLocalIndex() {
        // Same directory as getDir(), plus index.html.
        return new File(getContainerDir(),
                getIdentifier() + File.separator + "index.html");
    }

    /**
     * Get the url of the <code>index.html</code> file. This is the URL of the Ad
     * file as in browser's address bar.
     * @return an URL to this Ad's <code>index.html</code>
     */
    public String getLocalIndexURL() {
        URI uri = getLocalIndex().toURI();
        return uri.getScheme() + "://" + uri.getPath();
    }

    /**
     * Get the original (remote) Url of the Ad.
     * @return the URL of the Ad (on server).
     */
    public URL getRemoteURL() {
        return mRemoteURL;
    }

    /**
     * The {@link State} of the Ad. This will be NEW when first created.
     * @return the State of the Ad.
     */
    public State getState() {
        return mState;
    }

    /**
     * Get the File of the temporary Ad storage.
     */
    public File getTempDir() {
        // One temporary directory with a fixed name, shared by every ad in this container.
        return new File(mContainerDir, "RichieTempDir");
    }

    /**
     * @return true if the associated ad is or will be available on disk.
     */
    public boolean isOrWillBeAvailableOnDisk() {
        if (mState == State.EXISTS || mState == State.COPYING || mState == State.DOWNLOADING) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param byteSize The expected size of the ad in bytes
     */
    public void setByteSize(long byteSize) {
        this.mByteSize = byteSize;
    }

    /**
     * @param state the state of the Ad.
     */
    public void setState(State state) {
        // A null state throws here, before the assignment, leaving the current state unchanged.
        Log.debug("Setting state: " + state.toString());
        this.mState = state;
    }

    /**
     * Representation of the Ad as a String object. This will be of the form:<br>
     * <code>"Ad@hexhash{ identifier='theIdentifier', url='theRemoteURL', container='theContainingPath'"</code>
     */
    @Override
    public String toString() {
        // The identity hash tells apart distinct Ad objects that share an identifier, since equals
        // and hashCode are not overridden.
        return "Ad@" + Integer.toHexString(super.hashCode()) + "{"
                + " identifier='" + getIdentifier()
                + "', url='" + getRemoteURL()
                + "', container='" + getContainerDir()
                + "'";
    }
}
