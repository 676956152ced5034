// Stand-in for com.devs.vectorchildfinder.VectorChildFinder (devsideal VectorChildFinder, not served
// by Maven): loads a <vector> drawable into an ImageView and gives access to its named paths, so
// one path's fill colour can be changed. Only the members the app calls.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VectorChildFinder {

    private final VectorDrawable drawable = new VectorDrawable();

    /**
     * This stub reads only width, height and viewport from <vector>, and name, pathData and
     * fillColor from each <path>. Its draw just fills each path. The library's parser also handles
     * groups, strokes and alpha, which are ignored here.
     */
    public VectorChildFinder(Context context, int vectorRes, ImageView imageView) {
        int[] vectorAttrs = sorted(android.R.attr.width, android.R.attr.height,
                android.R.attr.viewportWidth, android.R.attr.viewportHeight);
        int[] pathAttrs = sorted(android.R.attr.name, android.R.attr.pathData, android.R.attr.fillColor);
        try (XmlResourceParser parser = context.getResources().getXml(vectorRes)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if ("vector".equals(parser.getName())) {
                    TypedArray a = context.getResources().obtainAttributes(parser, vectorAttrs);
                    drawable.width = a.getDimensionPixelSize(index(vectorAttrs, android.R.attr.width), 0);
                    drawable.height = a.getDimensionPixelSize(index(vectorAttrs, android.R.attr.height), 0);
                    drawable.viewportWidth = a.getFloat(index(vectorAttrs, android.R.attr.viewportWidth), drawable.width);
                    drawable.viewportHeight = a.getFloat(index(vectorAttrs, android.R.attr.viewportHeight), drawable.height);
                    a.recycle();
                } else if ("path".equals(parser.getName())) {
                    TypedArray a = context.getResources().obtainAttributes(parser, pathAttrs);
                    VFullPath path = new VFullPath(a.getString(index(pathAttrs, android.R.attr.name)),
                            PathParser.createPathFromPathData(a.getString(index(pathAttrs, android.R.attr.pathData))),
                            a.getColor(index(pathAttrs, android.R.attr.fillColor), 0));
                    a.recycle();
                    drawable.paths.add(path);
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read vector drawable " + vectorRes, e);
        }
        imageView.setImageDrawable(drawable);
    }

    /** The path with this android:name, or null when the vector has none. */
    public VFullPath findPathByName(String pathName) {
        for (VFullPath path : drawable.paths) {
            if (pathName.equals(path.name)) return path;
        }
        return null;
    }

    private static int[] sorted(int... attrs) {
        Arrays.sort(attrs);
        return attrs;
    }

    private static int index(int[] attrs, int attr) {
        return Arrays.binarySearch(attrs, attr);
    }

    /**
     * This stub's path exposes only its fill colour. The library's VFullPath also lets stroke and
     * alpha values be read and changed.
     */
    public class VFullPath {
        final String name;
        final Path path;
        int fillColor;

        VFullPath(String name, Path path, int fillColor) {
            this.name = name;
            this.path = path;
            this.fillColor = fillColor;
        }

        public int getFillColor() {
            return fillColor;
        }

        public void setFillColor(int fillColor) {
            this.fillColor = fillColor;
            drawable.invalidateSelf();
        }
    }

    private static class VectorDrawable extends Drawable {
        final List<VFullPath> paths = new ArrayList<>();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Matrix matrix = new Matrix();
        final Path scaled = new Path();
        int width, height;
        float viewportWidth, viewportHeight;

        @Override
        public void draw(Canvas canvas) {
            matrix.setScale(getBounds().width() / viewportWidth, getBounds().height() / viewportHeight);
            matrix.postTranslate(getBounds().left, getBounds().top);
            for (VFullPath p : paths) {
                p.path.transform(matrix, scaled);
                paint.setColor(p.fillColor);
                canvas.drawPath(scaled, paint);
            }
        }

        @Override public int getIntrinsicWidth() { return width; }
        @Override public int getIntrinsicHeight() { return height; }
        @Override public void setAlpha(int alpha) { paint.setAlpha(alpha); }
        @Override public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); }
        @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
    }
}
