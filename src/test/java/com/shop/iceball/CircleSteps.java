package com.shop.iceball;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shop.iceball.app.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import static com.shop.iceball.AppHarness.*;

/** Steps shared by the circle and footprint tests. */
public final class CircleSteps {
    private CircleSteps() {
    }

    /** Signs the seed member bound to player 1 in on the login screen; returns the intent it opens the tabs with. */
    public static Intent signIn() {
        return logIn("13800138000");
    }

    /** Signs in, opens the tabs and taps one. */
    public static MainActivity tab(int id) {
        MainActivity main = start(MainActivity.class, signIn());
        click(main, id);
        return main;
    }

    /** The shown TextView with this text under a view, or null. */
    public static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The nearest view with this id that holds the given view. */
    public static View holder(View view, int id) {
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
