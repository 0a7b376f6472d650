/*
 * Static helpers for views: mapping a point between two views' screen positions, logging a view
 * tree at verbose level, and rendering a view into a new bitmap. The methods share no state and
 * can be called in any order.
 */
package com.teltavex.libalchemy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class ViewHelpers {
    /**
     * Adds viewB's screen offset from viewA to pt and returns a new Point. For example, viewA at
     * (10,20), viewB at (50,80) and pt (5,5) give (45,65).
     */
    public static Point convertPointFromChildOf(View viewA, View viewB, Point pt) {
        int[] viewBLocation = new int[] { 0, 0 };
        int[] viewALocation = new int[] { 0, 0 };
        viewA.getLocationOnScreen(viewALocation);
        viewB.getLocationOnScreen(viewBLocation);
        return new Point(pt.x + (viewBLocation[0] - viewALocation[0]), pt.y + (viewBLocation[1] - viewALocation[1]));
    }

    /**
     * Each child's description starts with its parent's full description, so nested lines carry
     * the whole path. Recursion goes depth-first into every ViewGroup child.
     */
    public static void printViewHierarchy(ViewGroup vg, String prefix) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            String desc = prefix + " | ";

            String vis = "visible";
            if (v.getVisibility() == View.GONE) {
                vis = "gone";
            } else if (v.getVisibility() == View.INVISIBLE) {
                vis = "invisible";
            }

            // The index is shown against the last index, so the first of three children reads
            // [0/2].
            desc += "[" + i + "/" + (vg.getChildCount() - 1) + "] " + v.getClass().getSimpleName() + " " + v.getId() + " [visible = " + vis + "] " + v.getLeft() + ", " + v.getTop() + " " + v.getWidth() + "x" + v.getHeight();
            Log.v("x", desc);
            if (v instanceof ViewGroup) {
                printViewHierarchy((ViewGroup) v, desc);
            }
        }
    }

    /**
     * The bitmap size comes from the caller, not from the view, so anything drawn outside width x
     * height is cut off.
     */
    public static Bitmap bitmapFromView(View view, int width, int height) {
        // Create a new bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Create a canvas from this bitmap
        Canvas canvas = new Canvas(bitmap);

        // Draw the view onto this bitmap
        view.draw(canvas);

        // REturn this bitmap
        return bitmap;
    }
}
