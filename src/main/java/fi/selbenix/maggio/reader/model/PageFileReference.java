/*
 * Converts one page file reference between JSON and memory. The constructor requires "type", so a
 * missing key throws JSONException and an unknown name makes valueOf throw
 * IllegalArgumentException. Every path is optional and stays null when absent.
 * typeFromFileExtension maps a file extension to a type for callers that start from a file name.
 */
package fi.selbenix.maggio.reader.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The files of one page orientation inside an issue: the page image or document, and the MDF page
 * description with its content data, bitmap store and text store. Paths are relative to the issue
 * directory.
 */
public class PageFileReference extends BaseModel {
    /**
     * Stored in JSON by constant name, such as "JPEG", and not by its extension.
     */
    public enum PageFileReferenceType {
        /**
         * The empty extension means UNKNOWN names no file suffix.
         */
        UNKNOWN(""),
        JPEG("jpg"),
        PNG("png"),
        PDF("pdf"),
        /**
         * typeFromFileExtension returns UNKNOWN for "mdf", so this type is set only from JSON or
         * through setType.
         */
        MDF("mdf");

        private final String mFileExtension;

        PageFileReferenceType(String fileExtension) {
            mFileExtension = fileExtension;
        }

        public String getFileExtension() {
            return mFileExtension;
        }
    }

    /**
     * A reference made with the no-argument constructor is UNKNOWN until setType is called.
     */
    private PageFileReferenceType mType = PageFileReferenceType.UNKNOWN;
    private String mFilePath;
    private String mContentDataPath;
    private String mMdfPath;
    private String mBitmapStorePath;
    private String mTextStorePath;

    public PageFileReference() {
    }

    public PageFileReference(final JSONObject dictionary) throws JSONParsingException, JSONException {
        super(dictionary);
        // The only required key. It holds the constant name, which jsonRepresentationInternal
        // writes with name().
        mType = PageFileReferenceType.valueOf(dictionary.getString("type"));
        // Absent paths stay null, and putOpt then leaves them out of the output again.
        mFilePath = dictionary.optString("filePath", null);
        mContentDataPath = dictionary.optString("contentDataPath", null);
        mMdfPath = dictionary.optString("mdfPath", null);
        mBitmapStorePath = dictionary.optString("bitmapStorePath", null);
        mTextStorePath = dictionary.optString("textStorePath", null);
    }

    /**
     * "jpg" and "jpeg" give JPEG, "png" PNG and "pdf" PDF, in any case; anything else is UNKNOWN.
     */
    public static PageFileReferenceType typeFromFileExtension(String extension) {
        if (extension == null) {
            return PageFileReferenceType.UNKNOWN;
        }
        // Lowercasing with the root locale keeps the match independent of the device language, so
        // "JPG" or "Pdf" still match. "jpeg" and "jpg" both give JPEG, but getFileExtension
        // returns "jpg", so type to extension to type is not a round trip for "jpeg".
        switch (extension.toLowerCase(java.util.Locale.ROOT)) {
            case "jpg":
            case "jpeg":
                return PageFileReferenceType.JPEG;
            case "png":
                return PageFileReferenceType.PNG;
            case "pdf":
                return PageFileReferenceType.PDF;
            default:
                // A null extension never reaches the switch because of the check above. Any other
                // unmatched text ends here.
                return PageFileReferenceType.UNKNOWN;
        }
    }

    @Override
    public JSONObject jsonRepresentationInternal() throws JSONException {
        JSONObject dictionary = super.jsonRepresentationInternal();
        // Written by name so that the constructor's valueOf reads it back unchanged.
        dictionary.put("type", mType.name());
        dictionary.putOpt("filePath", mFilePath);
        dictionary.putOpt("contentDataPath", mContentDataPath);
        dictionary.putOpt("mdfPath", mMdfPath);
        dictionary.putOpt("bitmapStorePath", mBitmapStorePath);
        dictionary.putOpt("textStorePath", mTextStorePath);
        return dictionary;
    }

    public PageFileReferenceType getType() {
        return mType;
    }

    public void setType(PageFileReferenceType type) {
        mType = type;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getContentDataPath() {
        return mContentDataPath;
    }

    public void setContentDataPath(String contentDataPath) {
        mContentDataPath = contentDataPath;
    }

    public String getMdfPath() {
        return mMdfPath;
    }

    public void setMdfPath(String mdfPath) {
        mMdfPath = mdfPath;
    }

    public String getBitmapStorePath() {
        return mBitmapStorePath;
    }

    public void setBitmapStorePath(String bitmapStorePath) {
        mBitmapStorePath = bitmapStorePath;
    }

    public String getTextStorePath() {
        return mTextStorePath;
    }

    public void setTextStorePath(String textStorePath) {
        mTextStorePath = textStorePath;
    }
}
