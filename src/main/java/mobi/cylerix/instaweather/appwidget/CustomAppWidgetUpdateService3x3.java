/*
 * Runs the base widget update under its own class name, which sets the log tag and stored skin.
 */
package mobi.cylerix.instaweather.appwidget;

public class CustomAppWidgetUpdateService3x3 extends CustomAppWidgetUpdateService {

    public CustomAppWidgetUpdateService3x3() {
        super(CustomAppWidgetUpdateService3x3.class.getSimpleName());
    }

}
