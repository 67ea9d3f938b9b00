package fi.selbenix.books;

/**
 * Provides the contents of files addressed by a relative path.
 */
interface FileDataProvider {
  /**
   * Returns the whole file's bytes. Callers treat null as "not available".
   */
  byte[] dataForFile(String relativePath);
}
