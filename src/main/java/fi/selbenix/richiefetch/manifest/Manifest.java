package fi.selbenix.richiefetch.manifest;

import java.util.List;

/**
 * The files of one download: where each comes from, where it goes and what content it has.
 */
public class Manifest
{
    private final List<ManifestFile> mFiles;

    public Manifest(List<ManifestFile> files)
    {
        mFiles = files;
    }

    public List<ManifestFile> getFiles()
    {
        return mFiles;
    }
}
