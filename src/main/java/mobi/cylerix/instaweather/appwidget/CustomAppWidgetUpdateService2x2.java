/*
 * Runs the base widget update under its own class name, which sets the log tag and stored skin.
 */
package mobi.cylerix.instaweather.appwidget;

public class CustomAppWidgetUpdateService2x2 extends CustomAppWidgetUpdateService {

    public CustomAppWidgetUpdateService2x2() {
        super(CustomAppWidgetUpdateService2x2.class.getSimpleName());
    }

}
