package fi.selbenix.maggio.reader.model;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An HTML overlay object of a page: its root directory within the issue, holding index.html, and
 * the size it is laid out at.
 */
public class HtmlOverlay extends BaseModel {
    private String mFilePath;
    private Size mIntrinsicSize;

    public HtmlOverlay() {
    }

    public HtmlOverlay(final JSONObject json) throws JSONParsingException, JSONException {
        super(json);
        mFilePath = json.optString("filePath", null);
        if (json.has("intrinsicSize")) {
            mIntrinsicSize = new Size(json.getJSONObject("intrinsicSize"));
        }
    }

    @Override
    public JSONObject jsonRepresentationInternal() throws JSONException {
        final JSONObject json = super.jsonRepresentationInternal();
        json.putOpt("filePath", mFilePath);
        if (mIntrinsicSize != null) {
            json.put("intrinsicSize", mIntrinsicSize.jsonRepresentation());
        }
        return json;
    }

    /**
     * The file URL of the overlay's index.html inside the directory of the page's issue.
     */
    public String getIndexHtmlPathUrl(final Page page) {
        final File root = new File(page.getIssue().getIssueBasePath(), mFilePath);
        return "file://" + new File(root, "index.html").getAbsolutePath();
    }

    public void setFilePath(final String filePath) {
        mFilePath = filePath;
    }

    public Size getIntrinsicSize() {
        return mIntrinsicSize;
    }

    public void setIntrinsicSize(final Size intrinsicSize) {
        mIntrinsicSize = intrinsicSize;
    }
}
