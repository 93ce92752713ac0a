/*
 * Converts pixel sizes designed for a 720 by 1280 base screen into pixels for the current display,
 * for the widget subclasses in this package. The display size is read once from the default
 * display through WindowManager and kept in static fields. A scale for each axis and their minimum
 * are also cached there, each computed lazily on first use under the class lock, and no method
 * here clears them once set. scaleShortSide and scaleLongSide turn a base size into device pixels.
 * scaleView, scaleHorizontal, scaleVertical and scaleLayoutParams send a view's sizes to them,
 * leaving sizes unchanged for an AutoLayoutable view whose isAutoFit returns false.
 */
package android.arch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.arch.autofit.R;

public final class AutoFitUtils {
    /**
     * Both flags are read only by EditText.setTypeface: loadTypeface is tried only while
     * autoFitEnabled is true, and its result is used only while autoFitDisabled is false.
     */
    public static boolean autoFitDisabled;
    public static boolean autoFitEnabled = true;
    /**
     * Design sizes of the short and long screen sides; each axis scale is a real side divided by
     * one of these.
     */
    private static float baseShortSide = 720;//px
    private static float baseLongSide = 1280;//px
    /**
     * The three scales stay 0 until first computed, and the lazy getters test for that 0.
     */
    private static float minScale;
    private static float longScale;
    private static float shortScale;
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Set with the screen size: a screen taller than wide takes the portrait branches below.
     */
    private static boolean isPortrait;

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            synchronized (AutoFitUtils.class) {
                if (screenHeight == 0) {
                    screenHeight = loadScreenSize(context, true);
                }
            }
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            synchronized (AutoFitUtils.class) {
                if (screenWidth == 0) {
                    screenWidth = loadScreenSize(context, false);
                }
            }
        }
        return screenWidth;
    }

    /**
     * The smaller of the two axis scales. For example, 1080 by 2340 portrait gives min(1080/720,
     * 2340/1280) = min(1.5, about 1.83) = 1.5.
     */
    public static float getMinScale(Context context) {
        if (minScale == 0) {
            synchronized (AutoFitUtils.class) {
                if (minScale == 0) {
                    minScale = Math.min(getShortScale(context), getLongScale(context));
                }
            }
        }
        return minScale;
    }

    /**
     * The width over its base: on a landscape screen the long side over 1280, e.g. 1920/1280 =
     * 1.5; on a portrait one the short side over 720.
     */
    public static float getShortScale(Context context) {
        if (shortScale == 0) {
            synchronized (AutoFitUtils.class) {
                if (shortScale == 0) {
                    // Loading the screen size sets isPortrait.
                    loadScreenSize(context, false);
                    // A square screen is not portrait, so 1080 by 1080 takes the landscape branch:
                    // 1080/1280, about 0.84, here and 1080/720 = 1.5 for the long scale.
                    if (isPortrait) {
                        //竖屏
                        shortScale = Math.min(getScreenWidth(context), getScreenHeight(context)) / baseShortSide;
                    } else {
                        //横屏
                        shortScale = Math.max(getScreenWidth(context), getScreenHeight(context)) / baseLongSide;
                    }
                }
            }
        }
        return shortScale;
    }

    /**
     * The height over its base: on a landscape screen the short side over 720, e.g. 1080/720 =
     * 1.5; on a portrait one the long side over 1280.
     */
    public static float getLongScale(Context context) {
        if (longScale == 0) {
            synchronized (AutoFitUtils.class) {
                if (longScale == 0) {
                    // Loading the screen size sets isPortrait.
                    loadScreenSize(context, false);
                    if (isPortrait) {
                        //竖屏
                        longScale = Math.max(getScreenWidth(context), getScreenHeight(context)) / baseLongSide;
                    } else {
                        //横屏
                        longScale = Math.min(getScreenWidth(context), getScreenHeight(context)) / baseShortSide;
                    }
                }
            }
        }
        return longScale;
    }

    /**
     * Uses the short-side scale unless the view is AutoLayoutable with autoFit off; views of any
     * other type are always scaled.
     */
    public static int scaleView(View view, int size) {
        return scaleShortSide(view.getContext(), size, view instanceof AutoLayoutable ? ((AutoLayoutable) view).isAutoFit() : true);
    }

    public static int scaleShortSide(Context context, int size, boolean isAutoFit) {
        if (!isAutoFit) {
            return size;
        }
        // When the axis scales differ by less than 0.15, each axis uses its own scale; otherwise
        // both axes use the smaller one, so content keeps its proportions. For example, 1080 by
        // 2340 gives 1.5 and about 1.83, so 100 becomes 150 on both axes.
        float scale = getMinScale(context);
        if (Math.abs(getShortScale(context) - getLongScale(context)) < 0.15) {
            scale = getShortScale(context);
        }
        // The cast truncates toward zero. A nonzero size that would truncate to 0 becomes 1 or -1
        // by its sign, so 1 at scale 0.5 stays 1 and small offsets never vanish.
        int result = (int) (size * scale);
        if (result == 0 && size != 0) {
            if (size > 0) {
                result = 1;
            } else {
                result = -1;
            }
        }
        return result;
    }

    public static int scaleShortSide(Context context, int size) {
        return scaleShortSide(context, size, true);
    }

    public static int scaleHorizontal(View view, int size) {
        return scaleView(view, size);
    }

    public static int scaleHorizontal(Context context, int size, boolean isAutoFit) {
        return scaleShortSide(context, size, isAutoFit);
    }

    public static int scaleLongSide(Context context, int size) {
        return scaleLongSide(context, size, true);
    }

    public static int scaleVertical(View view, int size) {
        return scaleLongSide(view.getContext(), size, view instanceof AutoLayoutable ? ((AutoLayoutable) view).isAutoFit() : true);
    }

    public static int scaleLongSide(Context context, int size, boolean isAutoFit) {
        if (!isAutoFit) {
            return size;
        }
        // Same choice as scaleShortSide, but a close pair takes the height's scale. For example,
        // 720 by 1440 portrait gives 1.0 and 1.125, which differ by 0.125, so 100 becomes 112 here
        // and stays 100 horizontally.
        float scale = getMinScale(context);
        if (Math.abs(getShortScale(context) - getLongScale(context)) < 0.15) {
            scale = getLongScale(context);
        }
        int result = (int) (size * scale);
        if (result == 0 && size != 0) {
            if (size > 0) {
                result = 1;
            } else {
                result = -1;
            }
        }
        return result;
    }

    /**
     * Changes margins, fixed width and fixed height in place on the object passed and returns that
     * same object, so passing the same params twice scales them twice. WRAP_CONTENT and
     * MATCH_PARENT widths and heights are kept as they are.
     */
    public static ViewGroup.LayoutParams scaleLayoutParams(View view, ViewGroup.LayoutParams layoutParams) {
        boolean isAutoFit = view instanceof AutoLayoutable
                ? ((AutoLayoutable) view).isAutoFit() : true;
        if (!isAutoFit) {
            return layoutParams;
        }
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
            lp.leftMargin = scaleHorizontal(view, lp.leftMargin);
            lp.rightMargin = scaleHorizontal(view, lp.rightMargin);
            lp.topMargin = scaleVertical(view, lp.topMargin);
            lp.bottomMargin = scaleVertical(view, lp.bottomMargin);
        }
        // Equal fixed width and height are treated as a square, and both take the horizontal
        // scale. On 720 by 1440, 100 by 100 stays 100 by 100 instead of 100 by 112. The check must
        // run before width is overwritten.
        boolean scaleHorizontal = false;
        if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            scaleHorizontal = layoutParams.width == layoutParams.height;
            layoutParams.width = scaleHorizontal(view, layoutParams.width);
        }
        if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            if (scaleHorizontal) {
                layoutParams.height = scaleHorizontal(view, layoutParams.height);
            } else {
                layoutParams.height = scaleVertical(view, layoutParams.height);
            }
        }
        return layoutParams;
    }

    /**
     * Reads the first attribute of the AUTO_FIT styleable, true when unset, and recycles the
     * TypedArray before returning.
     */
    public static boolean readAutoFitAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AUTO_FIT);
        boolean autoFit = a.getBoolean(0, true);
        a.recycle();
        return autoFit;
    }

    public static boolean readAutoFitXYAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageView);
        boolean autoFitXY = a.getBoolean(R.styleable.ImageView_autoFitXY, true);
        a.recycle();
        return autoFitXY;
    }

    public static Typeface loadTypeface(Context context) {
        return null;
    }

    /**
     * Reads the default display's pixel size while either cached dimension is still 0, sets
     * isPortrait from it, and returns the height or the width as asked.
     */
    public static int loadScreenSize(Context context, boolean loadHeight) {
        if (screenWidth * screenHeight == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            isPortrait = screenHeight > screenWidth;
        }
        return loadHeight ? screenHeight : screenWidth;
    }
}
