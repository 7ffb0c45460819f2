// A small stand-in for the AllAngleExpandableButton library with only the members this app calls,
// written from its callers (HomeActivity).
package com.fangxu.allangleexpandablebutton;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * One button of an {@link AllAngleExpandableButton}: an icon drawable, plus a short word taken
 * from the drawable's resource name (e.g. ic_btn_advanced gives "Advanced", ic_popup_menu_configuration
 * gives "Configuration") so the button can be
 * read.
 */
public class ButtonData
{
    final Drawable icon;
    final String label;
    final int iconPaddingDp;
    int backgroundColor;

    private ButtonData(Drawable icon, String label, float iconPaddingDp)
    {
        this.icon = icon;
        this.label = label;
        this.iconPaddingDp = Math.round(iconPaddingDp);
    }

    public static ButtonData buildIconButton(Context context, int iconResId, float iconPaddingDp)
    {
        Drawable icon = context.getResources().getDrawable(iconResId, context.getTheme());
        return new ButtonData(icon, labelFor(context.getResources(), iconResId), iconPaddingDp);
    }

    /** Kept for the caller; the icon drawable itself is the button's face. */
    public void setBackgroundColor(int color)
    {
        backgroundColor = color;
    }

    private static String labelFor(Resources res, int resId)
    {
        String name;
        try
        {
            name = res.getResourceEntryName(resId);
        }
        catch (Resources.NotFoundException e)
        {
            return "";
        }
        name = name.replaceFirst("^ic_(btn|popup)_(menu_)?", "").replace('_', ' ');
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
