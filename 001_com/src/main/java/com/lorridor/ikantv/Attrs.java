package com.lorridor.ikantv;

/**
 * Attribute sets read by hand-made views: ShadowLayout reads shadowOnTop (0) and shadow (1).
 */
public final class Attrs {
    public static final class Styleable {
        /**
         * Indexes into this array follow the attribute order of simpleShadow in the resources.
         */
        public static final int[] simpleShadow = R.styleable.simpleShadow;
    }
}
