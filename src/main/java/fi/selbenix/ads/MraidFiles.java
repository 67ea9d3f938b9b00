/*
 * Names the current MRAID script file as prefix plus suffix inside one directory, saves downloaded
 * script text to it and deletes stale copies. removeOldMraidFiles removes every other file in the
 * directory whose name ends with the same suffix. Example: with suffix ".js" and current file
 * "b.js", "a.js" is deleted and "b.js" is kept.
 */
package fi.selbenix.ads;

import androidx.annotation.NonNull;

import fi.selbenix.common.Helpers;
import fi.selbenix.common.Log;

import java.io.File;
import java.io.FilenameFilter;

class MraidFiles {
    private final File mBaseDirectory;
    private final File mMraidFile;
    private final String mFilenameSuffix;

    public MraidFiles(File mraidDirectory, String filenamePrefix, String filenameSuffix) {
        mBaseDirectory = mraidDirectory;
        mMraidFile = new File(mraidDirectory, filenamePrefix + filenameSuffix);
        mFilenameSuffix = filenameSuffix;
    }

    @NonNull
    public File getMraidFile() {
        return mMraidFile;
    }

    public void removeOldMraidFiles() {
        final File[] oldMraidFiles = mBaseDirectory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                return name.endsWith(mFilenameSuffix);
            }
        });

        // listFiles returns null when the directory is missing or unreadable, and then nothing is
        // deleted; a failed delete is only logged.
        if (oldMraidFiles != null && oldMraidFiles.length > 0) {
            for (File file : oldMraidFiles) {
                if (!file.getName().equals(mMraidFile.getName())) {
                    Log.debug("Deleting old MRAID file: " + file.getName());
                    boolean success = file.delete();

                    if (!success) {
                        Log.error("Could not delete file: " + file.getName());
                    }
                }
            }
        }
    }

    public void saveMraid(String mraid) {
        Helpers.saveStringToDisk(mMraidFile, mraid);
    }
}
