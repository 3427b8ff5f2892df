package com.solsavio.gamesdk.Loading;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solsavio.gamesdk.base.GRR;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of dot views that jump up one after another. A single ValueAnimator drives every dot from a
 * per-dot timetable computed ahead in calculateCachedValues.
 */
public class LoadingDots extends LinearLayout {
    public static final int DEFAULT_DOTS_COUNT = 3;
    public static final int DEFAULT_DOTS_COLOR = 0xFFFFFFFF;
    public static final int DEFAULT_DOTS_SIZE = 6;
    public static final int DEFAULT_DOTS_SPACE = 10;
    public static final int DEFAULT_LOOP_START_DELAY = 0;
    public static final int DEFAULT_LOOP_DURATION = 2000;
    public static final int DEFAULT_JUMP_DURATION = 500;
    public static final int DEFAULT_JUMP_HEIGHT = 10;

    /**
     * If automatic playing is turned on.
     */
    private boolean mAutoPlay = true;

    /**
     * The dots' color.
     */
    private int mDotsColor;

    /**
     * How many dots.
     */
    private int mDotsCount;

    /**
     * The size of the dots.
     */
    private int mDotSize;

    /**
     * The space between the dots.
     */
    private int mDotSpace;

    /**
     * The dots' delay time before start.
     */
    private int mLoopStartDelay;

    /**
     * The loop duration.
     */
    private int mLoopDuration;

    /**
     * How much time a dot will take to jump.
     */
    private int mJumpDuration;

    /**
     * The jump's height.
     */
    private int mJumpHeight;

    private List<View> mDots;
    private boolean mIsAttachedToWindow;
    private ValueAnimator mAnimation;

    private int[] mDotsStartTime;
    private int[] mDotsJumpUpEndTime;
    private int[] mDotsJumpDownEndTime;
    private int mJumpHalfTime;

    public LoadingDots(Context context) {
        super(context);
        init(null);
    }

    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LoadingDots(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(21)
    public LoadingDots(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Size defaults are in dp and are converted to pixels here, while timing values are
     * milliseconds. The timetable is computed before the dots are built, and both steps pass
     * verifyNotRunning because no animator exists yet.
     */
    private void init(AttributeSet attrs){
        Context context = getContext();

        this.mDotsColor = DEFAULT_DOTS_COLOR;
        this.mDotsCount = DEFAULT_DOTS_COUNT;
        this.mDotSize = dip2px(context, DEFAULT_DOTS_SIZE);;
        this.mDotSpace = dip2px(context, DEFAULT_DOTS_SPACE);

        this.mLoopDuration = DEFAULT_LOOP_DURATION;
        this.mLoopStartDelay = DEFAULT_LOOP_START_DELAY;
        this.mJumpDuration = DEFAULT_JUMP_DURATION;
        this.mJumpHeight = dip2px(context, DEFAULT_JUMP_HEIGHT);

        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.BOTTOM);

        calculateCachedValues();
        initializeDots(context);
    }

    /**
     * Rounds to the nearest pixel. For example, 6dp at density 2.75 gives 16.5 + 0.5, truncated to
     * 17.
     */
    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentHeight = getMeasuredHeight();
        // Adds mJumpHeight to the height so a dot raised by up to mJumpHeight still fits, since
        // the bottom gravity keeps resting dots at the bottom edge.
        setMeasuredDimension(getMeasuredWidth(), parentHeight + mJumpHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Set before the animator is created so that later startAnimation or setVisibility calls
        // know they may start it.
        mIsAttachedToWindow = true;

        createAnimationIfAutoPlay();

        if (mAnimation != null
                && getVisibility() == View.VISIBLE) {
            mAnimation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mIsAttachedToWindow = false;

        if (mAnimation != null) {
            // The animator is ended but kept, so reattaching or becoming visible can start it
            // again without rebuilding the dots.
            mAnimation.end();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        switch (visibility) {
            case VISIBLE:
                createAnimationIfAutoPlay();
                startAnimationIfAttached();
                break;
            case INVISIBLE:
            case GONE:
                if (mAnimation != null) {
                    mAnimation.end();
                }
                break;
        }
    }

    private View createDotView(Context context) {
        final ImageView dot = new ImageView(context);
        dot.setImageResource(GRR.drawable.solsavio_loading_dots_dot);

        ((GradientDrawable)dot.getDrawable()).setColor(mDotsColor);

        return dot;
    }

    private void startAnimationIfAttached() {
        // The isRunning check avoids restarting a running loop from time zero.
        if (mIsAttachedToWindow && mAnimation != null && !mAnimation.isRunning()) {
            mAnimation.start();
        }
    }

    private void createAnimationIfAutoPlay() {
        if (mAutoPlay){
            createAnimation();
        }
    }

    /**
     * Creates the animation that will be taken to animate the dots.
     */
    private void createAnimation() {
        // An existing animator is reused unchanged. Because verifyNotRunning throws whenever
        // mAnimation is set, new property values only apply after stopAnimation clears it.
        if (mAnimation != null) return;

        // First recalculate all the values since they may have changed.
        calculateCachedValues();
        initializeDots(getContext());
        // The animated value is the loop time in milliseconds. Because setDuration uses the same
        // mLoopDuration, the value equals the elapsed time within the loop.
        mAnimation = ValueAnimator.ofInt(0, mLoopDuration);
        mAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int dotsCount = mDots.size();
                final int currentTime = (int) animation.getAnimatedValue();

                final int jumpUpBound = 0;
                // Negative because moving a view up means a negative Y translation.
                final int jumpDownBound = - mJumpHeight;

                // This code assume the start delay haven't reached yet, don't run it against all
                // the iterations wasting the cpu.
                if (currentTime < mLoopStartDelay) return;

                // Each dot's jump fraction rises linearly from 0 to 1 over the first half of its
                // jump and falls back to 0 over the second half. Outside its window the fraction
                // is 0, so the dot rests.
                for (int i=0; i<dotsCount; i++ ){
                    final View dot = mDots.get(i);
                    final int dotStartTime = mDotsStartTime[i];
                    float jumpPercentage = 0.0f;
                    if ( currentTime >= dotStartTime ) {
                        if ( currentTime < mDotsJumpUpEndTime[i]) {
                            // With the defaults the half time is 250 and the second dot starts at
                            // 750. At t=875 the fraction is 125/250 = 0.5, giving translationY =
                            // -0.5 * mJumpHeight.
                            jumpPercentage = (float)((currentTime-dotStartTime)) / mJumpHalfTime;
                        } else if ( currentTime < mDotsJumpDownEndTime[i]) {
                            jumpPercentage = 1.0f - (float) ((currentTime-dotStartTime) - mJumpHalfTime) / mJumpHalfTime;
                        }
                    }

                    // (jumpDownBound - jumpUpBound) equals -mJumpHeight.
                    dot.setTranslationY((jumpDownBound-jumpUpBound) * jumpPercentage);
                }
            }
        });

        mAnimation.setDuration(mLoopDuration);
        // Each repeat restarts at time 0, so the timetable replays on every loop.
        mAnimation.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * Starts the animation.
     */
    public final void startAnimation() {
        // Already started?
        if (mAnimation != null && mAnimation.isRunning()) return;
        // Needed when autoPlay is off, because otherwise no animator is created on attach or when
        // the view becomes visible.
        createAnimation();
        startAnimationIfAttached();
    }

    /**
     * Stops the animation.
     */
    public final void stopAnimation() {
        if (mAnimation != null) {
            mAnimation.end();
            // Clearing the field is what lets the setters and the next createAnimation run again.
            mAnimation = null;
        }
    }

    /**
     * Calculates the cached values that the animation need in order to run.
     */
    private void calculateCachedValues() {
        verifyNotRunning();

        // This is the window over which dot start times are spread. With the defaults it is 2000 -
        // (500 + 0) = 1500, which for 3 dots gives a gap of 750, start times 0, 750 and 1500, and
        // jump ends at 500, 1250 and 2000. Integer division drops any remainder.
        final int totalJumpAreaSize = mLoopDuration - (mJumpDuration + mLoopStartDelay);
        final int dotsJumpGap = totalJumpAreaSize / (mDotsCount-1);

        // Integer half, so for an odd duration the fall phase lasts 1ms longer than the rise.
        mJumpHalfTime = mJumpDuration/2;

        mDotsStartTime = new int[mDotsCount];
        mDotsJumpUpEndTime = new int[mDotsCount];
        mDotsJumpDownEndTime = new int[mDotsCount];

        for (int i=0, lastDotStartTime=mLoopStartDelay ; i<mDotsCount ; i++) {
            mDotsStartTime[i] = lastDotStartTime;
            mDotsJumpUpEndTime[i] = lastDotStartTime + mJumpHalfTime;
            mDotsJumpDownEndTime[i] = lastDotStartTime + mJumpDuration;
            lastDotStartTime += dotsJumpGap;
        }
    }

    /**
     * Any existing animator counts, whether it is running or not.
     */
    private void verifyNotRunning() {
        if (mAnimation != null) {
            throw new IllegalStateException("Can't change properties while animation is running!");
        }
    }

    /**
     * Inflate the dots into the container.
     */
    private void initializeDots(Context context){
        verifyNotRunning();

        // Clears both the dots and the spacer views before rebuilding them.
        removeAllViews();
        mDots = new ArrayList<>(mDotsCount);

        final LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(mDotSize, mDotSize);
        // Spacers are mDotSpace wide and go only between dots, so n dots get n-1 spacers.
        final LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(mDotSpace, mDotSize);

        for (int i=0; i<mDotsCount; i++) {
            final View dot = createDotView(context);
            this.addView(dot, dotParams);
            mDots.add(dot);

            if (i<mDotsCount-1) {
                final View space = new View(context);
                this.addView(space, spaceParams);
            }
        }
    }

    /**
     * @param autoPlay {@code true} to automatically play, {@code false} to manually
     *                 {@link #startAnimation()}.
     */
    public void setAutoPlay(boolean autoPlay) {
        // Only read when the view is attached or set visible. It does not stop an animation that
        // is already running.
        mAutoPlay = autoPlay;
    }

    /**
     * @return If animation should automatically be played.
     */
    public boolean getAutoPlay() {
        return mAutoPlay;
    }

    /**
     * @param dotsColor Sets the dots color.
     */
    public void setDotsColor(int dotsColor) {
        // Like the other setters, this throws while an animator exists. The new value takes effect
        // when the next animator is created, which rebuilds the timetable and the dots.
        verifyNotRunning();
        this.mDotsColor = dotsColor;
    }

    /**
     * @param dotsColorRes Sets the dots color by resource id.
     */
    public void setDotsColorRes(int dotsColorRes) {
        setDotsColor(getContext().getResources().getColor(dotsColorRes));
    }

    /**
     * @return The dots color.
     */
    public int getDotsColor() {
        return mDotsColor;
    }

    /**
     * @param dotsCount Sets the dots count.
     */
    public void setDotsCount(int dotsCount) {
        verifyNotRunning();
        this.mDotsCount = dotsCount;
    }

    /**
     * @return The dots count.
     */
    public int getDotsCount() {
        return mDotsCount;
    }

    /**
     * @param dotsSize Sets the dots size.
     */
    public void setDotsSize(int dotsSize) {
        // Takes pixels, unlike the dp defaults, which init converts.
        verifyNotRunning();
        this.mDotSize = dotsSize;
    }

    /**
     * @param dotsSizeResId Sets the dots size by a resource id.
     */
    public void setDotsSizeRes(int dotsSizeResId) {
        setDotsSize(getContext().getResources()
                .getDimensionPixelSize(dotsSizeResId));
    }

    /**
     * @return The dots size.
     */
    public int getDotsSize() {
        return mDotSize;
    }

    /**
     * @param dotsSpace Sets the dots space.
     */
    public void setDotsSpace(int dotsSpace) {
        verifyNotRunning();
        this.mDotSpace = dotsSpace;
    }

    /**
     * @param dotsSpaceResId Set dots space dimension res id.
     */
    public void setDotsSpaceRes(int dotsSpaceResId) {
        setDotsSpace(getContext().getResources().getDimensionPixelSize(dotsSpaceResId));
    }

    /**
     * @return The dots space.
     */
    public int getDotsSpace() {
        return mDotSpace;
    }

    /**
     * @param loopDuration The duration of the animation loop.
     */
    public void setLoopDuration(int loopDuration) {
        verifyNotRunning();
        this.mLoopDuration = loopDuration;
    }

    /**
     * @return The duration of the loop.
     */
    public int getLoopDuration() {
        return mLoopDuration;
    }

    /**
     * @param loopStartDelay The delay before the animation loop starts.
     */
    public void setLoopStartDelay(int loopStartDelay) {
        verifyNotRunning();
        this.mLoopStartDelay = loopStartDelay;
    }

    /**
     * @return The delay of the loop.
     */
    public int getLoopStartDelay() {
        return mLoopStartDelay;
    }

    /**
     * @param jumpDuraiton How much time a dot will take to jump once.
     */
    public void setJumpDuraiton(int jumpDuraiton) {
        verifyNotRunning();
        this.mJumpDuration = jumpDuraiton;
    }

    /**
     * @return How much time a dot will take to jump once.
     */
    public int getJumpDuration() {
        return mJumpDuration;
    }

    /**
     * @param jumpHeight The jump's height.
     */
    public void setJumpHeight(int jumpHeight) {
        verifyNotRunning();
        this.mJumpHeight = jumpHeight;
    }

    /**
     * @param jumpHeightResId Set the jump height by a dimension resource id.
     */
    public void setJumpHeightRes(int jumpHeightResId) {
        setJumpHeight(getContext().getResources()
                .getDimensionPixelSize(jumpHeightResId));
    }

    /**
     * @return The jump's height.
     */
    public int getJumpHeight() {
        return mJumpHeight;
    }
}
