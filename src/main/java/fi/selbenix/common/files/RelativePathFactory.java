package fi.selbenix.common.files;

import java.io.File;
import java.util.HashMap;

/**
 * Returns a relative path object.
 */
public class RelativePathFactory {
    private final String mRootPath;

    /**
     * The trailing slash makes prefix matching stop at a directory boundary. A root of "/data"
     * becomes "/data/", so "/database/x" does not match.
     */
    public RelativePathFactory(String path) {
        if (!path.endsWith("/")) {
            mRootPath = path + "/";
        } else {
            mRootPath = path;
        }
    }

    /**
     * Determine if the given absolutePath is within the mRootPath, if so return a RelativePath.
     * @return A RelativePath object, or null if the path is not within the root path.
     */
    public RelativePath relativePath(String absolutePath) {
        if (!absolutePath.startsWith(mRootPath)) {
            return null;
        }

        // For example, "/data/a/b" under root "/data/" gives "a/b".
        String relativePath = absolutePath.substring(mRootPath.length());
        return new RelativePath("Default", relativePath, absolutePath);
    }

    /**
     * Given a hash map tries to create a relative path object. Returns null if the resulting
     * object has no relative path.
     * @param pathHashMap HashMap containing keys for relative paths.
     */
    public RelativePath relativePath(HashMap<String, String> pathHashMap) {
        RelativePath relativePath = new RelativePath(pathHashMap);
        String relPath = relativePath.relativePath();
        if (relPath == null) {
            return null;
        }

        // Unlike the string overload, this path is built with File, so the platform separator is
        // used.
        File absolutePath = new File(mRootPath, relPath);
        relativePath.setAbsolutePath(absolutePath.getAbsolutePath());
        return relativePath;
    }

}
