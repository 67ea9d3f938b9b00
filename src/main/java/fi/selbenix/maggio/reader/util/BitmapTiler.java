/*
 * Cuts a bitmap of a given size into tiles of at most the tile size, row by row from the top-left,
 * with the last column and row clipped to the bitmap edge. nextTile moves a cursor kept in the
 * fields and reuses one Rect, so each result is only valid until the next call. allTiles drains
 * that cursor and copies each Rect. The cursor only moves forward: once the bottom-right tile is
 * returned, later calls return null, and allTiles after some nextTile calls yields only the
 * remaining tiles.
 */
package fi.selbenix.maggio.reader.util;

import android.graphics.Rect;

import fi.selbenix.common.Log;

import java.util.ArrayList;

/**
 * Simple utility class for splitting a given bitmap size into smaller rectangles (tiles).
 */
public class BitmapTiler {
    private int mBitmapHeight;
    private int mBitmapWidth;
    /**
     * Shared Rect returned by every nextTile call and overwritten by the next one.
     */
    private Rect mRect = new Rect();
    private int mTileHeight;
    private int mTileWidth;
    private int mBottom;
    private int mLeft;
    private int mRight;
    private int mTop;

    public BitmapTiler(int bitmapWidth, int bitmapHeight, int tileWidth, int tileHeight) {
        mBitmapWidth = bitmapWidth;
        mBitmapHeight = bitmapHeight;
        mTileWidth = tileWidth;
        mTileHeight = tileHeight;
        mTop = 0;
        // Sets up the first row; mLeft and mRight start at zero, so the first nextTile call begins
        // at the top-left corner.
        mBottom = Math.min(mTop + tileHeight, bitmapHeight);
        if ((tileWidth <= 0) || (mTileHeight <= 0)) {
            throw new IllegalArgumentException("cannot create tiles with tile size: " + mTileWidth + "x" + mTileHeight);
        }
        if ((bitmapWidth <= 0) || (mBitmapHeight <= 0)) {
            throw new IllegalArgumentException("cannot create tiles with bitmap size: " + mBitmapWidth + "x" + mBitmapHeight);
        }
    }

    public ArrayList<Rect> allTiles() {
        ArrayList<Rect> arrayList = new ArrayList<>();
        while (true) {
            Rect nextTile = nextTile();
            if (nextTile != null) {
                Log.debug("adding new tile, now: " + arrayList.size() + " size: " + mBitmapWidth + "x" + mBitmapHeight + ", rect: " + nextTile + ", tile size: " + mTileWidth + "x" + mTileHeight);
                arrayList.add(new Rect(nextTile));
            } else {
                return arrayList;
            }
        }
    }

    public Rect nextTile() {
        // Example: a 250x100 bitmap with 100x100 tiles gives (0,0,100,100), (100,0,200,100) and
        // (200,0,250,100); mRight is then 250 and mBottom 100, so null follows.
        if ((mRight != mBitmapWidth) || (mBottom != mBitmapHeight)) {
            // When the previous tile reached the right edge, wrap to the next row and clip its
            // bottom to the bitmap height.
            if (mRight == mBitmapWidth) {
                mRight = 0;
                mTop += mTileHeight;
                mBottom = Math.min(mTop + mTileHeight, mBitmapHeight);
            }
            mLeft = mRight;
            mRight = Math.min(mLeft + mTileWidth, mBitmapWidth);
            mRect.top = mTop;
            mRect.bottom = mBottom;
            mRect.left = mLeft;
            mRect.right = mRight;
            return mRect;
        }
        return null;
    }
}
