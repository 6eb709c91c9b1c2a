/*
 * Intercepts every DrawableInflater construction and runs the real constructor with the given
 * Resources. The class loader the caller passed is replaced by the loader that loaded
 * DrawableInflater itself, so drawable classes named in XML resolve through that loader.
 */
package air.byss.mobi.instaweatherfree.shadows;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Support 23.x TintResources carries the JVM system class loader; make every DrawableInflater use the sandbox's. */
@Implements(value = DrawableInflater.class, isInAndroidSdk = false)
public class ShadowSandboxDrawableInflater {
    /**
     * Robolectric injects the instance under construction so invokeConstructor can finish building
     * it.
     */
    @RealObject DrawableInflater realObject;

    @Implementation
    protected void __constructor__(Resources res, ClassLoader classLoader) {
        Shadow.invokeConstructor(DrawableInflater.class, realObject,
                ClassParameter.from(Resources.class, res),
                ClassParameter.from(ClassLoader.class, DrawableInflater.class.getClassLoader()));
    }
}
