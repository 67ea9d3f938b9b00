/*
 * Shared size holder: totalFileSize stays -1 until set, and ArchiveReadStage waits on its monitor.
 */
package fi.selbenix.maggio.reader.loading.pipeline;

public class FileStatus {

    public long totalFileSize = -1L;

    @Override
    public String toString() {
        return "FileStatus{" +
                "totalFileSize=" + totalFileSize +
                '}';
    }
}
