package com.lorridor.ikantv;

import static org.junit.Assert.assertEquals;

import android.arch.AutoFitUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The scaling the views rest on: sizes designed for a 720x1280 screen, here on a portrait screen
 * of 1080x2000 pixels, and the views' autoFit attribute.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h1000dp-port-xhdpi")
public class AutoFitTest {

    /** The screen is measured once a process; each test here, and the tests after, measure theirs. */
    @Before
    @After
    public void forgetTheScreen() throws ReflectiveOperationException {
        // 0 makes the next call measure the screen again. A float 0 can't be set on an int field,
        // hence the box chosen by type.
        for (String name : new String[]{"minScale", "longScale", "shortScale", "screenWidth", "screenHeight"}) {
            Field field = AutoFitUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == int.class ? (Object) 0 : (Object) 0f);
        }
    }

    @Test
    public void aPortraitScreenScalesWidthsByItsWidthAndHeightsByItsHeight() {
        // 540x1000 dp at xhdpi (2x) is 1080x2000 px. 720 scales by 1080/720 to 1080, and 1280 by
        // 2000/1280 to 2000.
        assertEquals(1080, AutoFitUtils.scaleShortSide(Host.app(), 720));
        assertEquals(2000, AutoFitUtils.scaleLongSide(Host.app(), 1280));
    }

    @Test
    public void autoFitFalseKeepsTheInflatedSizesAndTextSizesKeepTheirUnit() {
        AttributeSet sizes = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.paddingLeft, "10px").addAttribute(android.R.attr.textSize, "20px").build();
        AttributeSet off = Robolectric.buildAttributeSet().addAttribute(R.attr.autoFit, "false")
                .addAttribute(android.R.attr.paddingLeft, "10px").addAttribute(android.R.attr.textSize, "20px").build();
        // With autoFit, 10 px becomes 15 and 20 px text becomes 30: 1.5 times, the ratio 1080/720.
        assertEquals(15, new android.arch.ImageView(Host.app(), sizes).getPaddingLeft());
        assertEquals(10, new android.arch.ImageView(Host.app(), off).getPaddingLeft());
        assertEquals(30f, new android.arch.EditText(Host.app(), sizes).getTextSize(), 0);
        assertEquals(20f, new android.arch.EditText(Host.app(), off).getTextSize(), 0);
        assertEquals(20f, new android.arch.TextView(Host.app(), off).getTextSize(), 0);

        android.arch.TextView text = new android.arch.TextView(Host.app());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // 10 sp at xhdpi is 20 px; setTextSize adds no scaling of its own.
        assertEquals(20f, text.getTextSize(), 0);
    }
}
