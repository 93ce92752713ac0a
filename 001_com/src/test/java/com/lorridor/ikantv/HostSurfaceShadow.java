package com.lorridor.ikantv;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's video surface: Robolectric's SurfaceView holder, but with a surface to draw on, as a
 * device's window system gives (Robolectric's own has none). Named in robolectric.properties.
 */
@Implements(SurfaceView.class)
public class HostSurfaceShadow extends ShadowSurfaceView {
    /**
     * Made on first request and then kept, so every call to getSurface returns the same Surface.
     */
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        private Surface surface;

        @Override
        public Surface getSurface() {
            if (surface == null) {
                surface = new Surface(new SurfaceTexture(false));
            }
            return surface;
        }
    };

    /**
     * getHolder and getFakeSurfaceHolder hand out one holder, so a test reaching the shadow sees
     * the holder the view gives.
     */
    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }
}
