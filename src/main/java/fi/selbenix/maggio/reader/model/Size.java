/*
 * A mutable float width and height pair that round-trips through BaseModel JSON and supports exact
 * equality, integer truncation, uniform scaling and aspect-preserving fitting. scaleToFitInSize
 * fills the tighter bounding axis exactly and rounds the other, then may snap to the exact
 * bounding size.
 */
package fi.selbenix.maggio.reader.model;

import android.graphics.Rect;

import fi.selbenix.common.IntSize;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Size extends BaseModel
{
    /**
     * Public and mutable; changing them directly also changes the results of equals and hashCode.
     */
    public float width;
    public float height;

    // -------------------------------------------------------------------------
    public static boolean doubleCompare(double a, double b, double epsilon, boolean withinEpsilon)
    {
        double diff = Math.abs(a - b);
        return withinEpsilon ? (diff <= epsilon) : (diff > epsilon);
    }

    public static Size sizeFromRect(Rect rect)
    {
        // Rect width and height are ints, widened to float.
        return new Size(rect.width(), rect.height());
    }

    // -------------------------------------------------------------------------
    public boolean equals(int width, int height)
    {
        // Exact comparison of float to int, so a width of 12.5 never equals 12.
        return this.width == width && this.height == height;
    }

    // -------------------------------------------------------------------------
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Builds a new Size from width and height only, like copy().
        return new Size(width, height);
    }

    // -------------------------------------------------------------------------
    public Size copy()
    {
        return new Size(width, height);
    }

    // -------------------------------------------------------------------------
    @Override
    public boolean equals(Object obj)
    {
        // Also returns false for null, because instanceof is false for null.
        if (!(obj instanceof Size))
        {
            return false;
        }

        Size otherSize = (Size)obj;
        // Exact float comparison with no tolerance; use doubleCompare when a tolerance is needed.
        return otherSize.width == width && otherSize.height == height;
    }

    // -------------------------------------------------------------------------
    public IntSize getIntSize()
    {
        // The casts truncate toward zero, so 12.9 x 7.2 becomes 12 x 7.
        return new IntSize((int) width, (int) height);
    }

    // -------------------------------------------------------------------------
    @Override
    public int hashCode()
    {
        // Bitwise OR of the truncated values: 3x4 gives 3|4 = 7, and so does 4x3. Sizes that are
        // equal under equals always get the same hash.
        return (int)width | (int)height;
    }

    // -------------------------------------------------------------------------
    @Override
    public JSONObject jsonRepresentationInternal() throws JSONException
    {
        JSONObject dictionary = super.jsonRepresentationInternal();

        // Values are written as doubles and read back with getDouble. A width of 12.7 therefore
        // round-trips as 12.7.
        dictionary.put("width", (double) width);
        dictionary.put("height", (double) height);

        return dictionary;
    }

    // -------------------------------------------------------------------------
    @Override
    public ArrayList<String> requiredJSONKeys()
    {
        ArrayList<String> list = super.requiredJSONKeys();
        list.add("width");
        list.add("height");
        return list;
    }

    // -------------------------------------------------------------------------
    public Size scale(float scaleFactor)
    {
        // Multiplies both axes by the same factor into a new Size and leaves this one unchanged.
        return new Size(width * scaleFactor, height * scaleFactor);
    }

    // -------------------------------------------------------------------------
    public Size scaleToFitInSize(Size boundingSize)
    {
        return this.scaleToFitInSize(boundingSize.width, boundingSize.height);
    }

    // -------------------------------------------------------------------------
    @Override
    public String toString()
    {
        return new StringBuilder("{ ").append(width).append(", ").append(height).append(" }").toString();
    }

    // -------------------------------------------------------------------------
    public Size scaleToFitInSize(double boundingWidth,double boundingHeight)
    {
        // Example: fitting 100x50 into 300x200 gives ratioX 3 and ratioY 4, so ratio is 3. Because
        // ratioX < ratioY, width becomes 300 and height becomes min(round(150), 200) = 150. The
        // snap test fails because 150 is not within 1 of 200, so the result is 300x150.
        double ratioX = boundingWidth / width;
        double ratioY = boundingHeight / height;
        double ratio = Math.min(ratioX, ratioY);
        Size scaleSize = new Size();

        // The tighter axis takes the bounding value exactly. The other axis is rounded to a whole
        // number and capped at its bound. When the two ratios tie, the else branch is taken.
        if (ratioX < ratioY)
        {
            scaleSize.width = (float)boundingWidth;
            scaleSize.height = (int)Math.min(Math.round(height * ratio), boundingHeight);
        }
        else
        {
            scaleSize.width = (int)Math.min(Math.round(width * ratio), boundingWidth);
            scaleSize.height = (float)boundingHeight;
        }

        // Aspect ratios here are height over width, for the scaled size, the original and the
        // bounding box.
        double scaleSizeRatio = (double) scaleSize.height / scaleSize.width;
        double imageRatio = (double) height / width;
        double boundingRatio = boundingHeight / boundingWidth;
        double boundingDiff = Math.abs(boundingRatio - imageRatio);
        double scaledDiff = Math.abs(scaleSizeRatio - imageRatio);
        // Prefer the exact bounding size when the scaled size is within one unit of it
        // and the bounding size keeps the aspect ratio better
        if (doubleCompare(scaleSize.height, boundingHeight, 1, true)
                && doubleCompare(scaleSize.width, boundingWidth, 1, true)
                && boundingDiff < scaledDiff)
            return new Size((float) boundingWidth, (float) boundingHeight);

        return scaleSize;
    }

    // -------------------------------------------------------------------------
    public Size()
    {
        super();
        this.width = 0.0f;
        this.height = 0.0f;
    }

    // -------------------------------------------------------------------------
    public Size(Size size)
    {
        // Copies both values into a new independent Size; the superclass no-argument constructor
        // still runs implicitly.
        this.width = size.width;
        this.height = size.height;
    }

    // -------------------------------------------------------------------------
    public Size(float width, float height)
    {
        super();
        this.width = width;
        this.height = height;
    }

    // -------------------------------------------------------------------------
    public Size(JSONObject dictionary) throws JSONParsingException, JSONException
    {
        super(dictionary);
        // getDouble keeps any fractional value stored in the JSON.
        width = (float)dictionary.getDouble("width");
        height = (float)dictionary.getDouble("height");
    }


}
