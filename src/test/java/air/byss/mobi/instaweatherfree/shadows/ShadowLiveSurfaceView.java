/*
 * Gives the code under test a SurfaceView whose holder reports a non-null Surface and calls
 * surfaceCreated when the view is attached, as on a device. Each shadow keeps one
 * FakeSurfaceHolder, which both getHolder and getFakeSurfaceHolder return, so callbacks registered
 * through either land in the list that onAttachedToWindow walks.
 */
package air.byss.mobi.instaweatherfree.shadows;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** A SurfaceView whose holder has a surface, created when the view is attached, as on a device. */
@Implements(SurfaceView.class)
public class ShadowLiveSurfaceView extends ShadowSurfaceView {

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        // Built reflectively through Surface's no-argument constructor; the same instance is
        // returned for the holder's whole life.
        private final Surface surface = ReflectionHelpers.callConstructor(Surface.class);

        @Override
        public Surface getSurface() {
            return surface;
        }
    };

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        // Only callbacks registered before attachment are told; surfaceChanged and
        // surfaceDestroyed are never sent by this shadow.
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceCreated(holder);
    }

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
