/*
 * Models a rectangle that JSON stores as left, top, width and height and that the object holds as
 * an Android RectF with right and bottom edges. The JSON constructor converts the size into edge
 * coordinates, and jsonRepresentationInternal converts back through width() and height(). All four
 * keys are required in both directions, and subclasses add their own keys on top.
 */
package fi.selbenix.maggio.reader.model;

import android.graphics.RectF;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines a rectangular area in the content data.
 */
public class ContentDataArea extends BaseModel {
    /**
     * Public and null until it is set, either here or through setArea.
     */
    public RectF mArea;

    public ContentDataArea() {}

    /**
     * Returns the area.
     */
    public RectF getArea() {
        return mArea;
    }

    @Override
    public JSONObject jsonRepresentationInternal() throws JSONException {
        JSONObject json = super.jsonRepresentationInternal();
        // With no area nothing is written, and jsonRepresentation then throws JSONException
        // because all four keys are required.
        if (mArea != null) {
            json.put("left", mArea.left);
            json.put("top", mArea.top);
            json.put("width", mArea.width());
            json.put("height", mArea.height());
        }
        return json;
    }

    @Override
    public ArrayList<String> requiredJSONKeys() {
        ArrayList<String> keys = super.requiredJSONKeys();
        keys.add("left");
        keys.add("top");
        keys.add("width");
        keys.add("height");
        return keys;
    }

    /**
     * Sets the area.
     */
    public void setArea(final RectF area) {
        mArea = area;
    }

    @Override
    public String toString() {
        return "ContentDataArea@"
                + Integer.toHexString(hashCode())
                + "{ area='"
                + mArea
                + "' }";
    }

    public ContentDataArea(final JSONObject json) throws JSONParsingException, JSONException {
        super(json);
        float left = (float) json.getDouble("left");
        float top = (float) json.getDouble("top");
        float width = (float) json.getDouble("width");
        float height = (float) json.getDouble("height");
        // For left 10, top 20, width 100 and height 50, the result is RectF(10, 20, 110, 70); the
        // values are narrowed from double to float.
        mArea = new RectF(left, top, left + width, top + height);
    }
}
