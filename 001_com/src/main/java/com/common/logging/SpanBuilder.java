package com.common.logging;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text: the colours set apply to the part appended last.
 */
public class SpanBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    /**
     * Start of the part appended last; colour spans run from here to the current end.
     */
    private int start;

    public static SpanBuilder of(CharSequence text) {
        return new SpanBuilder().append(text);
    }

    public SpanBuilder append(CharSequence part) {
        start = text.length();
        text.append(part);
        return this;
    }

    public SpanBuilder setForegroundColor(int color) {
        // EXCLUSIVE_EXCLUSIVE keeps later appends out of the span: of("A").append("BC") and then a
        // colour covers only 1..3.
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder setBackgroundColor(int color) {
        text.setSpan(new BackgroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        // Returns the builder itself, not a copy, so later appends change it.
        return text;
    }
}
