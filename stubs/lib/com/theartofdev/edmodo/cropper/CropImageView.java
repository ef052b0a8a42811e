// Stand-in for Android Image Cropper's CropImageView (com.theartofdev.edmodo.cropper, see CropImage.java):
// shows a bitmap fitted to the view with a crop frame over it (the whole image at first); dragging a
// corner resizes the frame, dragging inside it moves it; getCroppedImage() cuts the frame out.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    /**
     * Has no ON_TOUCH value, unlike the library's Guidelines, which also shows the guidelines only
     * while the frame is touched.
     */
    public enum Guidelines { OFF, ON }

    private Bitmap mBitmap;
    private Guidelines mGuidelines = Guidelines.OFF;
    // the frame, in bitmap pixels
    private final RectF mFrame = new RectF();
    private final Paint mLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShade = new Paint();
    // bitmap -> view: view = bitmap * mScale + (mDx, mDy)
    private float mScale = 1, mDx, mDy, mLastX, mLastY;
    // 0..3: the corner being dragged (left-top, right-top, left-bottom, right-bottom), 4: moving, -1: none
    private int mHandle = -1;

    /**
     * There is only a Context constructor, so this view cannot be inflated from an XML layout,
     * unlike the library's CropImageView, which also has a (Context, AttributeSet) constructor.
     */
    public CropImageView(Context context) {
        super(context);
        mLine.setColor(Color.WHITE);
        mLine.setStyle(Paint.Style.STROKE);
        mLine.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mShade.setColor(Color.parseColor("#99000000"));
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mFrame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    public Bitmap getCroppedImage() {
        Rect r = new Rect();
        mFrame.round(r);
        r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        return Bitmap.createBitmap(mBitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) return;
        mScale = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
        mDx = (getWidth() - mBitmap.getWidth() * mScale) / 2;
        mDy = (getHeight() - mBitmap.getHeight() * mScale) / 2;
        RectF image = new RectF(mDx, mDy, mDx + mBitmap.getWidth() * mScale, mDy + mBitmap.getHeight() * mScale);
        RectF f = new RectF(mDx + mFrame.left * mScale, mDy + mFrame.top * mScale, mDx + mFrame.right * mScale, mDy + mFrame.bottom * mScale);
        canvas.drawBitmap(mBitmap, null, image, null);
        // shade the image outside the frame
        canvas.drawRect(image.left, image.top, image.right, f.top, mShade);
        canvas.drawRect(image.left, f.bottom, image.right, image.bottom, mShade);
        canvas.drawRect(image.left, f.top, f.left, f.bottom, mShade);
        canvas.drawRect(f.right, f.top, image.right, f.bottom, mShade);
        canvas.drawRect(f, mLine);
        if (mGuidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(f.left + f.width() * i / 3, f.top, f.left + f.width() * i / 3, f.bottom, mLine);
                canvas.drawLine(f.left, f.top + f.height() * i / 3, f.right, f.top + f.height() * i / 3, mLine);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        float x = Math.max(0, Math.min(mBitmap.getWidth(), (event.getX() - mDx) / mScale));
        float y = Math.max(0, Math.min(mBitmap.getHeight(), (event.getY() - mDy) / mScale));
        float min = Math.max(1, Math.min(mBitmap.getWidth(), mBitmap.getHeight()) / 10f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = 24 * getResources().getDisplayMetrics().density / mScale;
                mHandle = -1;
                float[][] corners = {{mFrame.left, mFrame.top}, {mFrame.right, mFrame.top}, {mFrame.left, mFrame.bottom}, {mFrame.right, mFrame.bottom}};
                for (int i = 0; i < 4 && mHandle < 0; i++) {
                    if (Math.abs(x - corners[i][0]) < reach && Math.abs(y - corners[i][1]) < reach) mHandle = i;
                }
                if (mHandle < 0 && mFrame.contains(x, y)) mHandle = 4;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHandle == 4) {
                    float dx = Math.max(-mFrame.left, Math.min(mBitmap.getWidth() - mFrame.right, x - mLastX));
                    float dy = Math.max(-mFrame.top, Math.min(mBitmap.getHeight() - mFrame.bottom, y - mLastY));
                    mFrame.offset(dx, dy);
                } else if (mHandle >= 0) {
                    if (mHandle % 2 == 0) mFrame.left = Math.min(x, mFrame.right - min);
                    else mFrame.right = Math.max(x, mFrame.left + min);
                    if (mHandle < 2) mFrame.top = Math.min(y, mFrame.bottom - min);
                    else mFrame.bottom = Math.max(y, mFrame.top + min);
                }
                invalidate();
                break;
        }
        mLastX = x;
        mLastY = y;
        return mHandle >= 0;
    }
}
