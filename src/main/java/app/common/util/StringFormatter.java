/*
 * Static helpers used while building screens; the two ArrowBtnView helpers chain, with applyTitle
 * calling create and then reading the returned row's titleView.
 */
package app.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevo.marryme.usercenter.widget.ArrowBtnView;

import java.util.List;

/**
 * Small shared helpers for builders, inflation and titled rows.
 */
public class StringFormatter {

    public static StringBuilder newBuilder(String s) {
        // A null s is appended as the text "null", as StringBuilder.append(String) does.
        return new StringBuilder().append(s);
    }

    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attach) {
        // The context comes from parent, but the view attaches to root only when attach is true;
        // parent and root may differ.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attach);
    }

    public static void add(List<String> list, String a, String b, String c, String d) {
        // Order is kept: a, b, c and d end up at the tail in that order.
        list.add(a);
        list.add(b);
        list.add(c);
        list.add(d);
    }

    /**
     * Sets the row title (with an optional left icon) and gives the row back.
     */
    public static ArrowBtnView create(Context context, int titleRes, ArrowBtnView btn, int iconRes) {
        return btn.setTitleWithIcon(iconRes, context.getResources().getString(titleRes));
    }

    /**
     * Same as create, but gives back the title view for further styling.
     */
    public static TextView applyTitle(Context context, int titleRes, ArrowBtnView btn, int iconRes) {
        return create(context, titleRes, btn, iconRes).titleView;
    }
}
