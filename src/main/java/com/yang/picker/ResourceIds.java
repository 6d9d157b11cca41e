/*
 * Holds the resource identifiers the picker dialogs use, grouped into nested classes by kind:
 * layouts, animations, styles, menus, views and drawables. The dialogs reach them as
 * ResourceIds.LayoutIds.dialog_city_picker, ResourceIds.ViewIds.done and so on, in place of a
 * generated resource class. Each value is a literal int, so it must equal the identifier of the
 * matching resource in the packaged app. Otherwise calls such as inflate, findViewById and
 * loadAnimation resolve to a different resource or fail.
 */
package com.yang.picker;

public final class ResourceIds {
    /**
     * These are passed to inflate, and wheel_text is the item layout for every TextWheelAdapter
     * built by the dialogs.
     */
    public static final class LayoutIds {
        public static final int activity_main=0x7f04002a;
        public static final int addnewoutpeople=0x7f040040;
        public static final int dialog_city_picker=0x7f040059;
        public static final int dialog_one_picker=0x7f04005b;

        public static final int loading_dialog=0x7f04009e;
        public static final int wheel_text=0x7f0400cf;
        public static final int dialogview=0x7f04005d;


    }

    public static final class AnimIds {
        public static final int loading_animation=0x7f050010;
        public static final int push_bottom_in=0x7f050013;
        public static final int push_bottom_out=0x7f050014;
    }

    /**
     * AnimBottom is the window animation for both picker dialogs, and loading_dialog is the theme
     * of the loading dialog.
     */
    public static final class StyleIds {
        public static final int AppBaseTheme=0x7f0a000c;
        public static final int AppTheme=0x7f0a00a9;

        public static final int AnimBottom=0x7f0a00a4;
        public static final int loading_dialog=0x7f0a01a8;
    }

    public static final class MenuIds {
        public static final int main=0x7f0f0000;
    }

    /**
     * The dialogs look up these views by id after inflating their layouts, so each id must exist
     * in the layout that is searched.
     */
    public static final class ViewIds {
        public static final int cancel=0x7f0e01a7;
        public static final int citiesWheel=0x7f0e01e6;
        public static final int confirm=0x7f0e01e9;
        public static final int countiesWheel=0x7f0e01e7;
        public static final int done=0x7f0e01a9;
        public static final int search=0x7f0e01eb;
        public static final int provinceWheel=0x7f0e01e5;
        public static final int title2=0x7f0e01a8;
        public static final int wheelView=0x7f0e01aa;		
        public static final int title=0x7f0e0094;	
        public static final int img=0x7f0e0268;
        public static final int tipTextView=0x7f0e02c2;
        public static final int dialog_view=0x7f0e02c1;
        public static final int action_settings=0x7f0e0324;


    }

    public static final class DrawableIds {
        public static final int ic_launcher=0x7f0200b0;//默认图标
        public static final int loading=0x7f0200d5;//加载圈
        public static final int progress_dialog_bg=0x7f020105;
        public static final int shap=0x7f020115;
        public static final int wheel_hight_bg=0x7f02013d;
    }
}
