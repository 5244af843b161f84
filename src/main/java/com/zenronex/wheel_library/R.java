package com.zenronex.wheel_library;

public final class R {
    public static final class attr {
        public static final int abstractWheelViewStyle=0x7f01000b;
        public static final int isAllVisible=0x7f010001;
        public static final int itemOffsetPercent=0x7f010002;
        public static final int itemsPadding=0x7f010003;
        public static final int selectionDividerActiveAlpha=0x7f010005;
        public static final int itemsDimmedAlpha=0x7f010007;
        public static final int isCyclic=0x7f010008;
        public static final int selectionDividerWidth=0x7f01000a;
        public static final int selectionDivider=0x7f010006;
        public static final int selectionDividerDimmedAlpha=0x7f010004;
        public static final int visibleItems=0x7f010000;
        public static final int selectionDividerHeight=0x7f010009;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02009f;
        public static final int wheel_bg_hor=0x7f0201de;
        public static final int wheel_bg_ver=0x7f0201df;
        public static final int wheel_val=0x7f0201e0;
    }
    public static final class id {
        public static final int action_settings=0x7f0d033b;
    }
    public static final class layout {
        public static final int activity_main=0x7f030004;
    }
    public static final class menu {
        public static final int main=0x7f0c0001;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class styleable {
        public static final int[] AbstractWheelView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008
        };
        public static final int AbstractWheelView_isAllVisible = 1;
        public static final int AbstractWheelView_isCyclic = 8;
        public static final int AbstractWheelView_itemOffsetPercent = 2;
        public static final int AbstractWheelView_itemsDimmedAlpha = 7;
        public static final int AbstractWheelView_itemsPadding = 3;
        public static final int AbstractWheelView_selectionDividerActiveAlpha = 5;
        public static final int AbstractWheelView_selectionDivider = 6;
        public static final int AbstractWheelView_selectionDividerDimmedAlpha = 4;
        public static final int AbstractWheelView_visibleItems = 0;
        public static final int[] WheelVerticalView = {
            0x7f010009
        };
        public static final int WheelVerticalView_selectionDividerHeight = 0;
        public static final int[] WheelHorizontalView = {
            0x7f01000a
        };
        public static final int WheelHorizontalView_selectionDividerWidth = 0;
    };
}
