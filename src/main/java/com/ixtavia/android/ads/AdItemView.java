/*
 * A RelativeLayout that shows one ad in one of two forms. A banner ad gets a FrameAnimationView
 * child over the banner drawable. Any other ad gets an optional icon with a hidden progress bar in
 * the same spot, bold text beside it, and a logo image or fallback name text at the bottom right.
 * SwapListener calls startRotation after the flip, which starts the text slide-in cycle or banner
 * playback. Touch, trackball and key handlers all feed the pressed state, and a release while
 * pressed runs playClickAnimation. That sets animating, animates the icon and posts AdClickTask to
 * open the link; ViewRevealTask clears animating afterwards.
 */
package com.ixtavia.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 广告内容对象，用于存储一个广告的展示内容（例如图片和文本）。
 */
final class AdItemView extends RelativeLayout {

    /**
     * Icon view, created only when the ad has an icon; ShowProgressTask, ViewRevealTask and the
     * click animation read it directly.
     */
    ImageView imageView;

    /**
     * Spinner that ShowProgressTask shows while the link opens; null when there is no icon.
     */
    ProgressBar progressBar;

    /**
     * True from the start of a click animation until ViewRevealTask runs; while true,
     * setPressed(true) is refused and further clicks are ignored.
     */
    boolean animating;

    /**
     * Target of the slide-in animations; TextCycleListener sets its text at each animation start.
     */
    TextView textView;

    AdContent adData;

    private TextView fallbackText;

    /**
     * Defaults to 8. For an icon it becomes (48 - height) / 2, so a 32-px icon gives 8 and a 48-px
     * icon gives 0; the text and logo margins reuse it.
     */
    private int imageMargin;

    /**
     * Background saved when the view becomes pressed and restored on release.
     */
    private Drawable normalBackground;

    /**
     * Pause in ms between text slides, used by TextCycleListener's postDelayed; the constructor
     * overwrites it.
     */
    long cycleDuration = 1000;

    /**
     * Length in ms of each text slide-in animation, read by SlideInTask.
     */
    long switchDuration = 1000;

    private boolean bannerMode = false;

    private FrameAnimationView bannerView;

    /**
     * Used by OpenLinkTask to start the browsing activity and to build an AdFetcher.
     */
    Context context = null;

    /**
     * 设置{@link AdItemView} 的数据内容
     * 
     * @param adData
     * @param cycleDuration
     *            文字切换间隔（秒）
     */
    public AdItemView(Context context, AdContent adData, int cycleDuration) {
        super(context);
        this.context = context;
        this.adData = adData;
        this.progressBar = null;
        this.animating = false;
        imageMargin = 8;

        // With null adData the view stays unfocusable and unclickable, bannerMode stays false, and
        // only the logo or fallback name is added.
        if (adData != null) {
            setFocusable(true);
            setClickable(true);

            // For banner ads we put the text inside the banner.
            if (adData.getType() == AdType.Banner) {
                bannerMode = true;
                // Seconds become ms: 5 gives 5000, while 0 or a negative value gives 1000.
                this.cycleDuration = cycleDuration > 0 ? cycleDuration * 1000
                        : 1000;
                if (this.adData != null) {
                    // The banner child gets this item and the context; startRotation later calls
                    // its play().
                    bannerView = new FrameAnimationView(this, context);
                    addView(bannerView);
                    setBackgroundDrawable(this.adData.getBanner());// 设置动画后显示画面
                }
            } else {// For house ads we put the text next to the icon.
                bannerMode = false;
                this.cycleDuration = cycleDuration > 0 ? cycleDuration * 1000
                        : 1000;
                if (this.adData != null) {
                    Bitmap icon = this.adData.getIcon();
                    // Show the icon
                    if (icon != null) {
                        // The centring margin is computed before any view is built, so the text
                        // and logo margins below also use it.
                        imageMargin = (48 - icon.getHeight()) / 2;
                        imageView = new ImageView(context);
                        imageView.setImageBitmap(icon);
                        RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(
                                icon.getWidth(), icon.getHeight());
                        iconLayout.setMargins(imageMargin, imageMargin, 0,
                                imageMargin);
                        imageView.setLayoutParams(iconLayout);
                        imageView.setId(1);
                        addView(imageView);

                        // The progress bar reuses the icon's layout params so it sits exactly
                        // where the icon is; it starts INVISIBLE and ShowProgressTask swaps the
                        // two.
                        progressBar = new ProgressBar(context);
                        progressBar.setIndeterminate(true);
                        progressBar.setId(1);
                        progressBar.setLayoutParams(iconLayout);
                        progressBar.setVisibility(View.INVISIBLE);
                        addView(progressBar);
                    }
                    // Show the text.
                    textView = new TextView(context);
                    textView.setTypeface(AdDrawables.boldTypeface);
                    textView.setTextColor(AdDrawables.textColor);
                    textView.setTextSize(AdDrawables.boldSize);
                    textView.setId(2);

                    // The text fills the parent and is placed right of the view with id 1 only
                    // when an icon was added; otherwise it starts at the left margin.
                    RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(
                            LayoutParams.FILL_PARENT,
                            LayoutParams.FILL_PARENT);
                    if (icon != null) {
                        textLayout.addRule(RelativeLayout.RIGHT_OF, 1);
                    }
                    textLayout.setMargins(imageMargin, imageMargin, imageMargin,
                            imageMargin);
                    textLayout.addRule(ALIGN_PARENT_RIGHT);
                    textLayout.addRule(ALIGN_PARENT_TOP);
                    textView.setLayoutParams(textLayout);// 布局设置
                    addView(textView);
                }
            }
        }

        // Show the Tinmoo logo.
        if (bannerMode == false) {
            // Logo or fallback name is added only when not in banner mode, anchored bottom-right
            // with imageMargin.
            Bitmap logo = AdDrawables.logoBitmap;
            if (logo != null) {
                // Display the Tinmoo logo.
                ImageView logoView = new ImageView(context);
                logoView.setImageBitmap(logo);
                RelativeLayout.LayoutParams logoLayout = new RelativeLayout.LayoutParams(
                        logo.getWidth(), logo.getHeight());// 设置图片的大小
                logoLayout.setMargins(0, 0, imageMargin, imageMargin);
                logoLayout.addRule(ALIGN_PARENT_RIGHT);
                logoLayout.addRule(ALIGN_PARENT_BOTTOM);
                logoView.setLayoutParams(logoLayout);
                this.addView(logoView);
            } else {
                // Without the logo image, show the name as text.
                fallbackText = new TextView(context);
                fallbackText.setGravity(Gravity.RIGHT);// 设置字体的位置
                fallbackText.setText("Tinmoo");
                fallbackText.setTypeface(AdDrawables.regularTypeface);
                fallbackText.setTextColor(AdDrawables.textColor);
                fallbackText.setTextSize(AdDrawables.regularSize);
                fallbackText.setId(3);

                RelativeLayout.LayoutParams nameLayout = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                nameLayout.setMargins(0, 0, imageMargin, imageMargin);
                nameLayout.addRule(ALIGN_PARENT_RIGHT);
                nameLayout.addRule(ALIGN_PARENT_BOTTOM);
                fallbackText.setLayoutParams(nameLayout);
                this.addView(fallbackText);
            }
        }
    }

    protected final AdContent getAdData() {
        return adData;
    }

    /**
     * Does nothing for a null or empty URL; otherwise a new OpenLinkTask thread shows the spinner,
     * starts the ACTION_VIEW intent, reports the click and posts ViewRevealTask.
     */
    public final void openLink() {
        // Requires adData to be non-null; playClickAnimation checks this before reaching here.
        String url = adData.getTargetUrl();
        if ((url != null) && !url.equals("")) {
            new OpenLinkTask(this, url)
                    .start();
        }
    }

    /**
     * 移动到下一个文字内容，如果有多个文字可以实行滚动展示
     */
    public final void startRotation() {
        // Text ads rotate through their texts; banner ads start the frame animation; other types
        // and null adData do nothing.
        if (adData != null) {
            if (adData.getType() == AdType.Text) {
                if (adData.getTexts() != null && adData.getTexts().length > 0) {
                    int textsCount = adData.getTexts().length;
                    if (textsCount > 0) {
                        // The main text goes first, then the extras: main "A" with extras
                        // {"B","C"} gives {"A","B","C"}, and the cycle starts at index 0.
                        String[] texts = new String[textsCount + 1];
                        texts[0] = adData.getText();
                        for (int i = 0; i < textsCount; i++) {
                            texts[i + 1] = adData.getTexts()[i];
                        }
                        // Posted so the first slide starts on the UI thread after the current
                        // message.
                        post(new SlideInRunnable(this, texts, 0));
                    }
                } else {
                    // With no or empty extra texts, the single text just slides in once.
                    post(new SlideInTask(this));
                }
            } else if (adData.getType() == AdType.Banner) {
                if (bannerView != null) {
                    bannerView.play();
                }
            }
        }
    }

    private void playClickAnimation() {
        // Acts only on a real press, so key-up without a matching key-down does nothing.
        if (adData == null || !isPressed()) {
            return;
        }

        // Unpressing comes before the animating check, so a repeated click still restores the
        // normal background.
        setPressed(false);

        // Don't do anything if it's already in progress.
        if (animating) {
            return;
        }
        // Set before the animation starts, which blocks re-entry and blocks setPressed(true) until
        // ViewRevealTask resets it.
        animating = true;

        if (imageView != null) {

            AnimationSet set = new AnimationSet(true);
            // The pivot is the icon centre, so the icon grows and shrinks in place.
            float startX = imageView.getWidth() / 2f;
            float startY = imageView.getHeight() / 2f;
            // Grow in 200ms.
            ScaleAnimation a1 = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, startX,
                    startY);
            a1.setDuration(200);
            set.addAnimation(a1);
            // Then shrink to the middle in 299ms leaving 1ms to call AdClickTask
            // !
            ScaleAnimation a2 = new ScaleAnimation(1.2f, 0.001f, 1.2f, 0.001f,
                    startX, startY);
            a2.setDuration(299);
            // The offset makes the shrink run from 200 to 499 ms, after the grow step.
            a2.setStartOffset(200);
            a2.setAnimationListener(new ClickAnimationListener(this));
            set.addAnimation(a2);
            // Open the link once the animation is over.
            postDelayed(new AdClickTask(this), 500);
            // The AdClickTask queued above is a Thread, but postDelayed runs its run() on the UI
            // thread, so openLink is called there after 500 ms.
            imageView.startAnimation(set);
        } else {
            // No icon to animate, open the link right away.
            openLink();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Tracks press state by hand so the accent background follows the finger; the event is
        // still passed on to super.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(true);
        } else if (action == MotionEvent.ACTION_MOVE) {
            final float x = event.getX();
            final float y = event.getY();
            final int left = getLeft();
            final int top = getTop();
            final int right = getRight();
            final int bottom = getBottom();
            // Coordinates are local, so they are checked against width and height: for a
            // 320-px-wide view, x = 330 unpresses it and x = 100 presses it again.
            if (x < 0 || x > right - left || y < 0 || y > bottom - top) {
                setPressed(false);
            } else {
                setPressed(true);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // A click fires only if the finger was still inside on release.
            if (isPressed()) {
                playClickAnimation();
            }
            setPressed(false);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean dispatchTrackballEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setPressed(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Trackball release clicks only while the view has focus.
            if (hasFocus()) {
                playClickAnimation();
            }
            setPressed(false);
        }
        return super.onTrackballEvent(event);
    }

    @Override
    protected final void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Focus swaps between the highlight and normal backgrounds from AdDrawables.
        if (gainFocus) {
            setBackgroundDrawable(AdDrawables.highlightBackground);
        } else {
            setBackgroundDrawable(AdDrawables.normalBackground);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // ENTER and DPAD_CENTER mirror a touch press.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            setPressed(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // playClickAnimation returns unless the view is pressed, so this needs a prior
            // key-down.
            playClickAnimation();
        }
        // Any key release clears the press, not only ENTER and DPAD_CENTER.
        setPressed(false);
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Sets the 'pressed' state if the ad is eligible, backgrounds are swapped
     * if the state has changed.
     */
    @Override
    public final void setPressed(boolean pressed) {
        // While a click animation runs, new presses are ignored.
        if (pressed && animating) {
            return;
        }
        // An unchanged state returns early, so a second press cannot overwrite normalBackground
        // with the accent drawable.
        if (isPressed() == pressed) {
            return;
        }
        Drawable background = null;
        if (pressed) {
            // The current background is saved before the accent replaces it, so release restores
            // whatever was shown, such as the focus highlight.
            normalBackground = this.getBackground();
            background = AdDrawables.accentBackground;
        } else {
            background = normalBackground;
        }
        this.setBackgroundDrawable(background);

        super.setPressed(pressed);
        invalidate();
    }
}
