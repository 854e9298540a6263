/*
 * ImageView that can clip itself to a rounded rectangle and leaves image loading to IMHelper's
 * loader. Callers set the radius and the image list, then call load, which passes only the first
 * entry, or null for an empty list.
 */
package com.tencent.qcloud.tim.uikit.component.gatherimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qcloud.tim.uikit.IMHelper;

import java.util.ArrayList;
import java.util.List;

/** Avatar view with rounded corners; shows the first of its images through IMHelper's loader. */
public class SynthesizedImageView extends ImageView {
    private int radius;
    /**
     * Starts empty, so load before displayImage passes null instead of failing.
     */
    private List<Object> images = new ArrayList<>();
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public SynthesizedImageView(Context context) {
        super(context);
    }

    public SynthesizedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public SynthesizedImageView displayImage(List<Object> images) {
        this.images = images;
        return this;
    }

    public void load() {
        IMHelper.getImLoader().loadImage(this, images.isEmpty() ? null : images.get(0), true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or less draws unclipped. The path is rebuilt on each draw so it follows
        // size changes, and reusing one Path and one RectF avoids allocating in onDraw.
        if (radius > 0) {
            clip.reset();
            bounds.set(0, 0, getWidth(), getHeight());
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
