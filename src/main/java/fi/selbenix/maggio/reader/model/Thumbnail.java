/*
 * Holds a thumbnail's page file reference and size, read from the "fileReference" and "size" JSON
 * objects and written back under the same keys, both of which requiredJSONKeys adds to the base
 * list.
 */
package fi.selbenix.maggio.reader.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Thumbnail extends BaseModel {
	private PageFileReference mFileReference;
	private Size mSize;

	public Thumbnail() {
	}

	/**
	 * getJSONObject throws JSONException when either key is missing or not an object.
	 */
	public Thumbnail(final JSONObject dictionary) throws JSONParsingException, JSONException {
		super(dictionary);

		mFileReference = new PageFileReference(dictionary.getJSONObject("fileReference"));
		mSize = new Size(dictionary.getJSONObject("size"));
	}

	public PageFileReference getFileReference() {
		return mFileReference;
	}

	/**
	 * Throws IllegalStateException rather than returning null, for example after the no-argument
	 * constructor when setSize was never called.
	 */
	public Size getSize() {
		if (mSize == null) {
			throw new IllegalStateException("Size is null");
		}
		return mSize;
	}

	@Override
	public JSONObject jsonRepresentationInternal() throws JSONException {
		JSONObject dictionary = super.jsonRepresentationInternal();

		// Null fields are left out, so output from an unfilled thumbnail lacks keys that
		// requiredJSONKeys demands.
		if (mFileReference != null) {
			dictionary.put("fileReference", mFileReference.jsonRepresentation());
		}
		if (mSize != null) {
			dictionary.put("size", mSize.jsonRepresentation());
		}

		return dictionary;
	}

	@Override
	public ArrayList<String> requiredJSONKeys() {
		ArrayList<String> keys = super.requiredJSONKeys();

		keys.add("fileReference");
		keys.add("size");

		return keys;
	}

	public void setFileReference(final PageFileReference fileReference) {
		this.mFileReference = fileReference;
	}

	public void setSize(final Size size) {
		this.mSize = size;
	}

	@Override
	public String toString() {
		final StringBuilder sbuf = new StringBuilder();
		sbuf.append("Thumbnail@");
		sbuf.append(Integer.toHexString(hashCode()));
		sbuf.append("{");
		sbuf.append(" path='").append(mFileReference != null ? mFileReference.getFilePath() : null).append("'");
		sbuf.append(", size=").append(mSize);
		sbuf.append(" }");

		return sbuf.toString();
	}
}
