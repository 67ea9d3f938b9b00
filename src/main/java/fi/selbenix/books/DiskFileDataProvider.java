package fi.selbenix.books;

import fi.selbenix.common.Helpers;

import java.io.File;

/**
 * Implements the `FileDataProvider` interface by reading files from a directory on the disk.
 * The base path is set in the constructor.
 */
class DiskFileDataProvider implements FileDataProvider {
  private final File mBasePath;

  public DiskFileDataProvider(final File basePath) {
    mBasePath = basePath;
  }

  /* FileDataProvider */

  @Override
  public byte[] dataForFile(final String relativePath) {
    // relativePath is resolved against the base directory; what a missing file yields is decided
    // by Helpers.loadBytesFromDisk.
    return Helpers.loadBytesFromDisk(new File(mBasePath, relativePath));
  }
}
