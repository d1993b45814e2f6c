/*
 * Switches the navigation bar's icons between dark, for a light bar, and light.
 */
package app.systembars;

import android.view.View;
import android.view.Window;

/** Navigation bar icon style. */
public class NavBarHelper {

    public static void setLightNavigationBar(Window window, boolean light) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Sets or clears only the light-bar bit, leaving the other visibility flags as they were.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }
}
