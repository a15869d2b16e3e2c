/*
 * Draws a 270-degree arc inside the view and spins the whole view with a rotation animator, which
 * starts on attach and is cancelled on detach. Each completed turn fires onAnimationRepeat, which
 * advances colorIndex and redraws. onDraw then takes the next color from the scheme, wrapping
 * around with a modulo.
 */
package mall.com.rmmall.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 不定进度的圆形加载圈：转动的圆弧，每转一圈换用配色中的下一种颜色
 */
public class CircleProgressBar extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = {Color.GRAY};
    private int colorIndex;
    private ObjectAnimator animator;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp converted to pixels with the screen density, e.g. 9 px at density 3.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Needs at least one id: an empty scheme leaves colors with length 0, and the modulo in onDraw
     * would then divide by zero.
     */
    public void setColorSchemeResources(int... colorResIds) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getResources().getColor(colorResIds[i]);
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Animates the View rotation property, so the spin itself needs no redraw; only the color
        // change calls invalidate.
        animator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                colorIndex++;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke so the stroke's outer edge stays inside the view
        // bounds; with a 9 px stroke the oval runs from 4.5 to width minus 4.5.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(colors[colorIndex % colors.length]);
        // Starts at 0 degrees (three o'clock) and sweeps 270 degrees clockwise, leaving a quarter
        // gap that makes the rotation visible.
        canvas.drawArc(oval, 0, 270, false, paint);
    }
}
