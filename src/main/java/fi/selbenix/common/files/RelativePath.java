package fi.selbenix.common.files;

import java.util.HashMap;

/**
 * A path relative to a named root directory, and where it currently resolves to.
 */
public class RelativePath {
    private static final String ROOT_KEY = "root";
    private static final String PATH_KEY = "path";

    private final String mRootName;
    private final String mRelativePath;
    private String mAbsolutePath;

    public RelativePath(String rootName, String relativePath, String absolutePath) {
        mRootName = rootName;
        mRelativePath = relativePath;
        mAbsolutePath = absolutePath;
    }

    /**
     * Reads the form stored in a hash map: the root name and the relative path.
     */
    public RelativePath(HashMap<String, String> pathHashMap) {
        this(pathHashMap.get(ROOT_KEY), pathHashMap.get(PATH_KEY), null);
    }

    public String relativePath() {
        return mRelativePath;
    }

    public void setAbsolutePath(String absolutePath) {
        mAbsolutePath = absolutePath;
    }
}
