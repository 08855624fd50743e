package com.melneza.livemall.ui.custom.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the picture to crop, fitted into the view, with a centred square selection framed on
 * top; getCroppedImage cuts that square out of the full-size picture.
 */
public class ImageCropView extends View {

    private static final float SELECTION_RATIO = 0.8f;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean loading;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f);
    }

    /**
     * Decodes the picture (turned upright by its EXIF) while loadingView shows. Throws when the
     * file is no picture.
     */
    public void loadImage(String path, View loadingView) {
        loading = true;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        try {
            Bitmap decoded = CropBitmapUtils.loadBitmap(path, 2000, 2000);
            if (decoded == null) {
                throw new IllegalArgumentException("not a picture: " + path);
            }
            bitmap = decoded;
            invalidate();
        } finally {
            loading = false;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isBusy() {
        return loading || bitmap == null;
    }

    /** The selected square of the picture, or null when none is loaded. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        float[] image = imageRect();
        float[] selection = selectionRect(image);
        return new BitmapCropper(1f, image[2], selection[1], selection[0], image[1], image[0],
                selection[2], selection[2]).cropBitmap(bitmap);
    }

    /** left, top, width, height of the fitted picture (the picture itself when not laid out). */
    private float[] imageRect() {
        float viewWidth = getWidth() > 0 ? getWidth() : bitmap.getWidth();
        float viewHeight = getHeight() > 0 ? getHeight() : bitmap.getHeight();
        float scale = Math.min(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        return new float[]{(viewWidth - width) / 2, (viewHeight - height) / 2, width, height};
    }

    /** left, top, side of the selection square, centred on the picture. */
    private float[] selectionRect(float[] image) {
        float side = Math.min(image[2], image[3]) * SELECTION_RATIO;
        return new float[]{image[0] + (image[2] - side) / 2, image[1] + (image[3] - side) / 2, side};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float[] image = imageRect();
        canvas.save();
        canvas.translate(image[0], image[1]);
        canvas.scale(image[2] / bitmap.getWidth(), image[3] / bitmap.getHeight());
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
        float[] selection = selectionRect(image);
        canvas.drawRect(selection[0], selection[1], selection[0] + selection[2], selection[1] + selection[2], framePaint);
    }
}
