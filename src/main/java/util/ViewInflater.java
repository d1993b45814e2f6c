package util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's skin: colours looked up by name among the app's colour resources. A view whose tag
 * is "skin:bg:NAME" or "skin:text:NAME" gets that colour as background or text colour.
 */
public class ViewInflater {

    /** Inflates a layout, into the parent when one is given. */
    public static View inflate(ViewGroup parent, int layout, Context context) {
        return android.view.LayoutInflater.from(context).inflate(layout, parent, parent != null);
    }

    public static int getColor(Context context, String name) {
        // The theme colour chosen on ThemeColorActivity stands for the skin's main colour.
        int theme = "color_main_function".equals(name) ? prefs.AppPreferences.getInstance(context).getThemeColor() : 0;
        if (theme != 0) {
            return theme;
        }
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        return id == 0 ? 0 : context.getResources().getColor(id, context.getTheme());
    }

    public static void applySkin(Context context, View view) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith("skin:")) {
            String[] parts = ((String) tag).split(":");
            if (parts.length == 3) {
                int color = getColor(context, parts[2]);
                if ("bg".equals(parts[1])) {
                    view.setBackgroundColor(color);
                } else if ("text".equals(parts[1]) && view instanceof TextView) {
                    ((TextView) view).setTextColor(color);
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(context, group.getChildAt(i));
            }
        }
    }
}
