/*
 * Immutable value object for one manifest entry: its remote URL, relative path, hash id, size and
 * an int encryption code, all set once in the constructor and read back through getters.
 */
package fi.selbenix.richiefetch.manifest;

public class ManifestFile
{
    /**
     * Values for the encryption code; the constructor accepts any int without checking it against
     * these.
     */
    public static final int NONE = 0;
    public static final int V1 = 1;

    private final String mRemoteUrl;
    private final String mRelativePath;
    private final String mHashId;
    private final long mSize;
    private final int mEncryptionType;

    public ManifestFile(String remoteUrl, String relativePath, String hashId, long size, int encryptionType)
    {
        mRemoteUrl = remoteUrl;
        mRelativePath = relativePath;
        mHashId = hashId;
        mSize = size;
        mEncryptionType = encryptionType;
    }

    public int getEncryptionType()
    {
        return mEncryptionType;
    }

    public String getHashId()
    {
        return mHashId;
    }

    public String getRelativePath()
    {
        return mRelativePath;
    }

    public String getRemoteUrl()
    {
        return mRemoteUrl;
    }

    public long getSize()
    {
        return mSize;
    }
}
