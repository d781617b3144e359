// Stand-in for SimpleRatingBar (com.willy.ratingbar), written from this app's calls: a plain View showing five stars
// as simple shapes; a touch sets the rating (never below the minimum) and tells the listener.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a fixed five stars as painted shapes on a plain View, and a finger lifted over a star sets
 * a whole-star rating that is never below the minimum; the real library's BaseRatingBar is a
 * LinearLayout of star images whose count and step size can be set.
 */
public class BaseRatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private static final int NUM_STARS = 5;

    private float mRating = 0f;
    private float mMinimumStars = 0f;
    private OnRatingChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseRatingBar(Context context) {
        super(context);
    }

    /**
     * The attributes only reach View here, so srb_ attributes such as srb_numStars or srb_rating
     * in a layout have no effect, unlike the library, which reads them.
     */
    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getRating() {
        return mRating;
    }

    public void setMinimumStars(float minimumStars) {
        mMinimumStars = Math.max(0f, Math.min(NUM_STARS, minimumStars));
        if (mRating < mMinimumStars) setRatingFrom(mMinimumStars, false);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    private void setRatingFrom(float rating, boolean fromUser) {
        mRating = Math.max(mMinimumStars, Math.min(NUM_STARS, rating));
        invalidate();
        if (mListener != null) mListener.onRatingChange(this, mRating, fromUser);
    }

    private float starSize() {
        return getResources().getDisplayMetrics().density * 36f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (starSize() * NUM_STARS) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(starSize(), (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) NUM_STARS);
        for (int i = 0; i < NUM_STARS; i++) {
            float cx = getPaddingLeft() + size * i + size / 2f;
            float cy = getPaddingTop() + size / 2f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(i < Math.round(mRating) ? Color.rgb(255, 179, 0) : Color.rgb(224, 224, 224));
            canvas.drawPath(star(cx, cy, size * 0.45f), mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.rgb(158, 158, 158));
            canvas.drawPath(star(cx, cy, size * 0.45f), mPaint);
        }
    }

    private static Path star(float cx, float cy, float radius) {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? radius : radius * 0.45f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        return path;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float size = Math.min(starSize(), (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) NUM_STARS);
            float stars = (float) Math.ceil((event.getX() - getPaddingLeft()) / size);
            setRatingFrom(stars, true);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
