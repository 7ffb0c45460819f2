package com.telveren.perfecttune.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.utilities.Logy;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the font families listed in an xml resource (familyset / family / nameset / name and
 * fileset / file, files under assets) and applies them to TextViews by their fontName attribute.
 */
public class TypefaceManager {

    private static final String CLASSNAME = "TypefaceManager";
    private static final Map<String, Typeface> typefaces = new HashMap<>();
    private static Typeface defaultTypeface;

    public static void initialize(Context context, int xmlRes) {
        try (XmlResourceParser parser = context.getResources().getXml(xmlRes)) {
            List<String> names = new ArrayList<>();
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "name".equals(tag)) {
                    names.add(parser.getText().trim());
                } else if (event == XmlPullParser.TEXT && "file".equals(tag)) {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), parser.getText().trim());
                    if (defaultTypeface == null) {
                        defaultTypeface = typeface;
                    }
                    for (String name : names) {
                        typefaces.put(name, typeface);
                    }
                    names.clear();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            Logy.ErrorPrint(true, CLASSNAME, "initialize", e.toString());
        }
    }

    public static void applyFont(TextView textView, AttributeSet attrs, int defStyle) {
        TypedArray a = textView.getContext().obtainStyledAttributes(attrs, R.styleable.TypefaceManager, defStyle, 0);
        String name = a.getString(R.styleable.TypefaceManager_fontName);
        a.recycle();
        Typeface typeface = name == null ? defaultTypeface : typefaces.get(name);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
