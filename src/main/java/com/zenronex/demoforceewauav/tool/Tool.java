/*
 * Holds the app's shared constants and stateless static helpers that convert numbers to and from
 * byte arrays, bytes to hex text, and a run of bytes to a 16-bit checksum. The constants fall into
 * families: broadcast action strings, settings keys, command bytes with reply codes, subframe ids,
 * mode and status codes, ranges with defaults, and UI labels, colors and map scales. getBytes,
 * getInt, getBytesFromShort, getShortFromBytes and getBytesFromChar put the low byte first, while
 * getIntFromByteArray and the _ZSY pair put it last, so mixing the two families reverses the
 * bytes. The static final arrays and TASK are single shared instances whose contents any caller
 * can change.
 */
package com.zenronex.demoforceewauav.tool;

import com.zenronex.demoforceewauav.entity.WaypointTask;

import java.util.Locale;

/**
 * Every member is static and nothing depends on an instance, so callers reach everything as
 * Tool.NAME. The primitive and String constants are compile-time constants, which Java inlines
 * into the classes that use them, so changing a value here means recompiling those classes too.
 * The arrays and TASK are built once, when the class is first initialized.
 */
public class Tool {

    public static final double pi = Math.PI;// 圆周率
    /**
     * Earth size appears at two scales. EARTHRADIUS is about 6378, while EARTH_R (6371200) and the
     * ellipsoid axis a (6378245, in meters per its comment) are about a thousand times larger. A
     * distance formula must take its radius and give its result in the same family, or the answer
     * is off by roughly a factor of 1000.
     */
    public static final double EARTHRADIUS = 6378.137;
    /**
     * The same track width in float and int form (5.0f and 5), so float drawing code and int
     * layout code can each take a value without a cast. Change both together to keep them equal.
     */
    public static final float WIDTHFORTRACK_FLOAT = 5.0f;
    public static final int WIDTHFORTRACK_INT = 5;
    /**
     * Fills slot 4 of the download index set declared further down (relative position 0, auto 1,
     * circle 2, selfie 3, signal circle 5, to-point 6, multipoint 7), so the eight indexes run 0
     * to 7 with no gaps.
     */
    public static final int TRACKINDEXFORDOWNLOAD = 4;
    /**
     * Map provider labels, Baidu at index 0 and google at index 1, in the same order as
     * SHOWBAIDUMAP (0) and SHOWGOOGLEMAP (1), so either constant picks the matching label by
     * position.
     */
    public static final String[] MAPCHANGESTRS = new String[] { "百度", "google" };
    /**
     * Chinese labels for map style: satellite at index 0, normal at index 1.
     */
    public static final String[] MAPSTYLESTRS = new String[] { "卫星", "普通" };
    /**
     * Chinese labels for metric (index 0) and imperial (index 1), parallel to UNITNAMESTRS and to
     * METRICUNIT = 0 and IMPERIALUNIT = 1. For example, position 1 gives the imperial label here
     * and "ft" in UNITNAMESTRS.
     */
    public static final String[] UNITSTRS = new String[] { "公制", "英制" };
    public static final String[] UNITNAMESTRS = new String[] { "m", "ft" };
    /**
     * The Chinese and English lists are parallel, with three entries each (hover, go home,
     * continue), in the order of FAIL_HOLD (0), FAIL_GO_HOME (1) and FAIL_CONTINUE (2).
     * LOSECONTROLVALUE_DEFAULT is 1, which picks the go-home label in either list. A new choice
     * has to go into both arrays at the same index.
     */
    public static final String[] LOSECONTROLSTRS_CHINA = new String[] { "悬停", "返航", "继续" };
    public static final String[] LOSECONTROLSTRS_ENGLISH = new String[] { "Hover", "Go Home", "Go On" };
    /**
     * Packed ARGB int with alpha 0xff, which is fully opaque. Its digits match the text color
     * ARGBFORBLUE_01, so the two describe the same blue in int and string form.
     */
    public static final int ARGBFORTRACK = 0xff00c8ff; // ff00c8ff
    public static final double EARTH_R = 6371200;
    /**
     * Packed ARGB int with alpha 0xd2 = 210 of 255, about 82% opaque. The color bytes are all
     * zero, so the color is black.
     */
    public static final int ARGBFORILLUSTRATION = 0xd2000000;
    /**
     * A single float factor that goes with the m/ft names in UNITNAMESTRS. For example, 100 times
     * it gives 328.0, and dividing by it reverses the step up to float rounding.
     */
    public static final float METRICTOIMPERIAL = 3.28f;
    /**
     * Float counterpart of the double pi above, for float math that would otherwise need a cast
     * from Math.PI.
     */
    public static final float PI = 3.1415927f;
    /**
     * A float holds about seven significant digits, so this literal is rounded. 180 times it gives
     * about 3.1415927, which matches PI.
     */
    public static final float DEG2RAD = 0.01745329252f;// pi/180
    public static final String SERVERNAME = "servername";
    // 蓝牙（Bluetooth Low Energy）
    public static final String ADDRESSOFBLE = "addressforble";
    public static final String NAMEOFBLE = "nameforble";
      public static final String NAMEOFBLEFORWATCH = "Watch";
      public static final String NAMEOFBLEFORJOYSTICK = "Joystick";
    // 经度
    public static final byte[] LONGITUDE = new byte[4];
    // 纬度
    public static final byte[] LATITUDE = new byte[4];
    // 海拔高度
    public static final byte[] ALTITUDE = new byte[4];
    // 最大时速
    public static final byte[] VELOCITY = new byte[2];
    // 垂直速度（上升、下降）
    public static final byte[] CLIMBRATE = new byte[2];
    // 停留时长
    public static final byte[] DURATION = new byte[2];
    // 半径
    public static final byte[] RADIUS = new byte[2];
    // 航向角度
    public static final byte[] HEADING = new byte[2];
    // 距离
    public static final byte[] DISTANCE = new byte[2];
    /**
     * One WaypointTask, created when the class loads and shared by every caller. The byte arrays
     * LONGITUDE through DISTANCE above work the same way: final fixes only the reference, so a
     * change made through one caller is seen by all. Writers on different threads need their own
     * coordination.
     */
    public static final WaypointTask TASK = new WaypointTask();
    /**
     * These defaults are shorts, so they fit the two-byte buffers above (VELOCITY, CLIMBRATE,
     * DURATION, RADIUS and the rest) and the two-byte output of getBytesFromShort. For example,
     * CLIMBRATEVALUE 60 becomes {0x3C, 0x00}, low byte first.
     */
    public static final short VELOCITYVALUE = 5;
    public static final short CLIMBRATEVALUE = 60;
    public static final short HOVETIME = 1;
    /**
     * Equals MINVALUEOFRADIUSFORCIRCLEFOLLOW (5), the bottom of the circle radius range.
     */
    public static final short RADIUSVALUE = 5;
    /**
     * Lies inside the circle speed range -10..10 declared below, on the side bounded by
     * MAXVALUEOFVCIRCLEFORCIRCLEFOLLOW_CLOCK (10).
     */
    public static final short VCIRCLEVALUE = 3;
    public static final short DEFINEDISTANCE = 1;
    public static final short DEFINEVELOCITY = 100;
    public static final short ALTITUDEVALUE_SHORT = 20;
    public static final int MAXNUMFORMULTI = 100;
    public static final int MAXNUMFORTRACKFOLLOW = 30;
    /**
     * Altitude defaults exist in three types with different values: ALTITUDEVALUE_SHORT is 20,
     * this int is 120 and ALTITUDEVALUE_FLOAT is 30. They are not interchangeable even after a
     * cast.
     */
    public static final int ALTITUDEVALUE_DEFAULT = 120;
    public static final float ALTITUDEVALUE_FLOAT=30;
    public static final int SKILLLEVELVALUE_DEFAULT = 0;
    /**
     * Lies inside the direction agility range 2..15 declared below.
     */
    public static final int DIRECTIONAGILITYVALUE_DEFAULT = 10;
    /**
     * Equals MINVALUEOFALTANDBACKALTVALUE (20). Raising that minimum above 20 would leave this
     * default outside the range.
     */
    public static final int BACKALTITUDEVALUE_DEFAULT = 20;
    /**
     * Value 1 is index 1 in the lose-control label lists, the go-home entry, and matches
     * FAIL_GO_HOME.
     */
    public static final int LOSECONTROLVALUE_DEFAULT = 1;
    /**
     * Lies inside the gimbal agility range 1..10 declared below.
     */
    public static final int GIMBALAGILITYVALUE_DEFAUT = 2;
    /**
     * Equals MINVALUEOFFOLLOWAGILITY (20), the lower end of the 20..250 follow agility range.
     */
    public static final int FOLLOWAGILITYVALUE_DEFAULT = 20;
    /**
     * Speed range 5..12 with default 8. Keep the default inside the range if either bound moves.
     */
    public static final int MAXVALUEOFSPEED = 12;
    public static final int MINVALUEOFSPEED = 5;
    public static final int SPEEDVALUE_DEFAULT = 8;
    /**
     * Distance range 50..1000 with default 300, which lies inside it.
     */
    public static final int MAXVALUEOFDISTANCE = 1000;
    public static final int MINVALUEOFDISTANCE = 50;
    public static final int DISTANCEVALUE_DEFAULT = 300;
    /**
     * The waypoint default of 20 equals MINVALUEOFALTANDBACKALTVALUE. The maximum of 300 lies
     * between the normal (120) and unnormal (500) altitude caps below.
     */
    public final static int DEFINEWAYPOINTALT=20;//创建航点时的海拔高度
    public final static int DEFINEWAYPOINTMAXALT=300;//创建航点时的最大海拔高度
    public static final int DEFINELAUNCHHEIGHT=10;
    /**
     * Two caps for one range. Altitude and back-altitude limits start at 20 and end at 120 under
     * the normal cap or at 500 under the unnormal one. ALTITUDEVALUE_DEFAULT (120) and
     * BACKALTITUDEVALUE_DEFAULT (20) sit exactly on the ends of the normal range.
     */
    public static final int MAXVALUEOFALTANDBACKALTVALUE_UNNORMAL = 500;
    public static final int MAXVALUEOFALTANDBACKALTVALUE_NORMAL = 120;
    public static final int MINVALUEOFALTANDBACKALTVALUE = 20;
    /**
     * The same 100 as the follow distance and circle radius maxima below, and those two ranges
     * share the minimum of 5.
     */
    public static final int MAXDISTANCE=100;
    public static final int MAXVALUEOFDISTANCEFORFOLLOW = 100;
    public static final int MINVALUEOFDISTANCEFORFOLLOW = 5;
    public static final int MAXVALUEOFRADIUSFORCIRCLEFOLLOW = 100;
    public static final int MINVALUEOFRADIUSFORCIRCLEFOLLOW = 5;
    /**
     * These bounds carry direction in the sign: the clockwise bound is 10 and the anticlockwise
     * bound is -10. The full span is -10..10, with 0 between the two.
     */
    public static final int MAXVALUEOFVCIRCLEFORCIRCLEFOLLOW_CLOCK = 10;
    public static final int MAXVALUEOFVCIRCLEFORCIRCLEFOLLOW_ANTICLOCK = -10;
    /**
     * Selfie altitude is 0..50 and selfie velocity is 1..10. Unlike the altitude range, the
     * velocity range excludes zero.
     */
    public static final int MAXVALUEOFALTITUDEFORSELFIE = 50;
    public static final int MINVALUEOFALTITUDEFORSELFIE = 0;
    public static final int MAXVALUEOFVELOCITYFORSELFIE = 10;
    public static final int MINVALUEOFVELOCITYFORSELFIE = 1;
    /**
     * Altitude range 5..120 for the relative-position and auto modes. Its top equals
     * ALTITUDEVALUE_DEFAULT and the normal altitude cap.
     */
    public static final int MAXVALUEOFALTITUDEFORRELATIVEPOSITIONANDAUTO = 120;
    public static final int MINVALUEOFALTITUDEFORRELATIVEPOSITIONANDAUTO = 5;
    /**
     * Agility ranges are follow 20..250, direction 2..15 and gimbal 1..10. Each matching *_DEFAULT
     * above lies inside its range.
     */
    public static final int MAXVALUEOFFOLLOWAGILITY = 250;
    public static final int MINVALUEOFFOLLOWAGILITY = 20;
    public static final int MAXVALUEOFDIRECTIONAGILITY = 15;
    public static final int MINVALUEOFDIRECTIONAGILITY = 2;
    public static final int MAXVALUEOFGIMBALAGILITY = 10;
    public static final int MINVALUEOFGIMBALAGILITY = 1;
    public static final int MAXVALUEFORSTICKCALIBRATE = 105;
    public static final int BOUNDARYVALUEFORSEEKBAR = 95;
    /**
     * A lookup matches the text value, not the constant name. Editing a key's text points it at
     * different stored data; renaming the constant does not.
     */
    public static final String SHAREDPERFERENCESFORBLE = "sharedpreferencesforble";
    public static final String SHAREDPREFERENCESFORVERSIONS = "sharedpreferencesforversions";
    public static final String SHAREDPERFERENCESFORSETTING = "sharedpreferencesforsetting";
    public static final String SHAREDPREFERENCESFORDENSITY = "sharedpreferencesfordensity";
    public static final String SHAREDPREFERENCESFORSHOWFLIGHTFOLLOW = "sharedpreferencesforshowflightfollow";
    public static final String PREFERENCES_ZOOMVALUE = "preferences_zoomvalue";
    public static final String ZOOMVALUE = "zoomvalue";
    public static final String ALLVERSIONVALUES = "allversionvalues";
    public static final String BACKALTITUDEVALUE_PREFERENCES = "backaltitudevalue_preferences";
    /**
     * Color strings in #AARRGGBB form, where the first byte is alpha. A0 = 160 of 255 makes this
     * about 63% opaque black. DC, C8, B4 and 5A on the next lines give 220, 200, 180 and 90.
     */
    public static final String ARGBFORBLACK = "#A0000000";
    public static final String ARGBFORBLACK_01 = "#DC000000";
    public static final String ARGBFORBLACK_02 = "#C8000000";
    public static final String ARGBFORBLACK_03 = "#B4000000";
    public static final String ARGBFORBLACK_04 = "#5A000000";
    public static final String ARGBFORYELLOW_01 = "#BAFAED00";
    /**
     * Only six hex digits (#RRGGBB), with no alpha byte, unlike its neighbors.
     */
    public static final String ARGBFORLDCDISABLE = "#C0C1C3";
    /**
     * Same digits as the packed int ARGBFORTRACK, so both name one color.
     */
    public static final String ARGBFORBLUE_01 = "#FF00C8FF";
    public static final String ARGBFORBLUE_02 = "#BA2DA7E0";
    public static final String ARGBFORBLUE_03 = "#66172987";
    public static final String ARGBFORBLUE_04 = "#C800C8FF";
    public static final String ARGBFORLIGHTBLUE = "#D2BFEFFF";
    public static final String ARGBFORFIRSTLEVELPRESSED = "#B4007B9E";
    public static final String ARGBFORFLIGHT = "#C8006380";
    public static final String ARGBFORLIGHTBLUE_01 = "#28BFEFFF";
    public static final String FIRSTLEVELDIRECTORYINDEX = "firstleveldirectoryindex";
    public static final String SECONDLEVELDIRECTORYINDEXTHREE = "secondleveldirectoryindexthree";
    public static final String SECONDLEVELDIRECTORYINDEXTWO = "secondleveldirectoryindextwo";
    public static final String SECONDLEVELDIRECTORYINDEXONE = "secondleveldirectoryindexone";
    /**
     * Broadcast action strings. Android matches an Intent action by exact string equality, so the
     * text value, not the constant name, must agree between sender and receiver. Most values share
     * the android.action. prefix.
     */
    public static final String SENDDIGITALSIGNAL_ACTION = "android.action.senddigitalsignalaction";
    // 监听蓝牙连接的广播
    public static final String BLUETOOTHCONNECTED_ACTION = "android.action.bluetoothconnected";
    // 蓝牙已准备好发送或接收数据
    public static final String BLEISCONNECTED_ACTION = "android.action.bleisconnected";
    public static final String BLEISCONNECTING_ACTION = "android.action.bleisconnecting";
    public static final String BLEISDISCONNECTED_ACTION = "android.action.bleisdisconnected";
    public static final String RECONNECTBLE_ACTION = "android.action.reconnectble";
    public static final String GATT_SERVICES_DISCOVERED_ACTION = "android.action.gattservicediscovered";
    /**
     * Both UUID strings follow the Bluetooth base UUID layout and differ only in the leading
     * 16-bit field: 0x1101 here, the standard Serial Port Profile value, and 0xfff1 in the next
     * line. Their letter case also differs, which matters only if the text is compared as a plain
     * string.
     */
    public static final String BLUETOOTHTOSERIALUUID = "00001101-0000-1000-8000-00805F9B34FB";
    public static final String HEART_RATE_MEASUREMENT = "0000fff1-0000-1000-8000-00805f9b34fb";
    // 监听蓝牙断开连接的广播
    public static final String DISCONNECTBLUETOOTH_ACTION = "android.action.disconnectbluetooth";
    public static final String TRANSFERDATATOHOMEACTIVITY = "android.action.transferdatatohomeactivity";
    // 飞行数据的广播
    public static final String DATAFORSHOW_ACTION = "android.action.dataforshow";
    /**
     * Settings key strings. Most values are the constant name in lowercase, but
     * LOSECONTROLFORSETTING stores outofcontrolforsetting, so search by value when tracing a
     * stored setting.
     */
    public final static String STARTTIMES = "starttimes";
    public final static String STARTTIMESFORPROJECT = "starttimesforproject";
    public final static String ISSHOWTRACKFORSETTING = "isshowtrackforsetting";
    public final static String STICKMODELFORSETTING = "stickmodelforsetting";
    public final static String MAPSTYLEFORSETTING = "mapstyleforsetting";
    public final static String MAPCHANGEFORSETTING = "mapchangeforsetting";
    public final static String UNITFORSETTING = "unitforsetting";
    public final static String LOSECONTROLFORSETTING = "outofcontrolforsetting";
    public final static String DISTANCELIMITFORSETTING = "distancelimitforsetting";
    public final static String ALTITUDELIMITFORSETTING = "altitudelimitforsetting";
    public final static String BACKALTITUDEVALUE = "backaltitudevalue";
    public final static String LOSECONTROLVALUE = "losecontrolvalue";
    public final static String BACKALTITUDELIMITFORSETTING = "backaltitudelimitforsetting";
    public final static String GIMBALAGILITYVALUE = "gimbalagilityvalue";
    public final static String FLIGHTMODELINDEX = "flightmodelindex";
    public final static String FLIGHTMODELINDEXFORMENUDIALOG = "flightmodelindexformenudialog";
    public final static String DIRECTORYFORMENUDIALOG = "directoryformenudialog";
    public final static String SPEEDVALUE = "speedvalue";
    public final static String DENSITYVALUE = "densityvalue";
    public final static String FOLLOWAGILITYVALUE = "followagilityvalue";
    public final static String AUTOFOLLOWORDERONE_ACTION = "android.action.autofolloworderone";
    public final static String SIMPLEFOLLOWORDER_ACTION = "android.action.simplefollow";
    public final static String WATCHBREAKUPLOADWAYPOINT_ACTION = "android.action.watchbreakuploadwaypoint";
    public final static String CALIBRATEMAGNETICFORMODULE_ACTION = "android.action.calibratemagneticformodule";
    public final static String BATTERYINFO_ACTION = "android.action.batteryinfo";
    public final static String MOTORSTATE_ACTION = "android.action.motorstate";
    /**
     * Setting page indexes 0..5 with no gaps. FLIGHTCONTROL_SETTING..OTHER_SETTING further down
     * use a different numbering (0..3): there OTHER_SETTING is 3, while OTHERDATAFORSETTING here
     * is 5. The two sets are not interchangeable.
     */
    public final static int CALIBRATEFORSETTING = 4;
    public final static int MODULEDATAFORSETTING = 1;
    public final static int OTHERDATAFORSETTING = 5;
    public final static int BATTERYDATAFORSETTING = 2;
    public final static int FLIGHTCONTROLFORSETTING = 0;
    public final static int STICKDATAFORSETTING = 3;
    public final static String CHANGEDIRECTIONOFDRONEANDGIMBAL = "android.action.changedirectionofdroneandgimbal";
    public final static String ACCELERATEVALUEFORMODULE_ACTION = "android.action.acceleratevaluemodule";
    public final static String MAGNETICVALUEFORMODULE_ACTION = "android.action.magneticvalueformodule";
    public final static String GETVERSIONVALUES_ACTION = "android.action.getversionvalues";
    public final static String RESULTOFCALIBGYROANDACCFORMODULE_ACTION = "android.action.resultofcalibgyroandaccformodule";
    public final static String RESULTOFCALIBBAROMETER_ACTION = "android.action.resultofcalibbarometer";
    public final static String RESULTOFCALIBMAGFORMODULE_ACTION = "android.action.resultofcalibmagformodule";
    public final static String DOWNLOADDATAFORFLIGHTCONTROL_ACTION = "android.action.downloaddataforflightcontrol";
    public final static String DOWNLOADDATAFORCALIBRATEMODULE_ACTION = "android.action.downloaddataforcalibratemodule";
    public final static String DOWNLOADDATAFORCALIBRATEGIMBAL_ACTION = "android.action.downloaddataforcalibrategimbal";
    public final static String RESULTFORCALIBRATEGIMBAL_ACTION = "android.action.resultforcalibrategimbal";
    public final static String RESULTOFSAVEFLASH_ACTION = "android.action.resultofsaveflash";
    public final static String GYROSCOPSEVALUEFORMODULE_ACTION = "android.action.gyroscopevalueformodule";
    public final static String DOWNLOADDATAFORMODULE_ACTION = "android.action.downloadmoduledata";
    public final static String DOWNLOADDATAFORSTICKMODEL_ACTION = "android.action.downloadstickmodel";
    public final static String UPLOADSTICKMODELINEX_ACTION = "android.action.uploadstickmodelindex";
    public final static String BREAKUPLOADWAYPOINT_ACTION = "android.action.breakuploadwaypoint";
    public final static String DOWNLOADSKILLLEVEL_ACTION = "android.action.downloadskilllevel";
    public final static String DOWNLOADDIRECTIONAGILITY_ACTION = "android.action.downloaddirectionagility";
    public final static String MAGNETICVALUEFORUAV_ACTION = "android.action.magneticvalueforuav";
    public final static String ACCELERATEVALUEFORUAV_ACTION = "android.action.acceleratevalue";
    public final static String CALIBRATEMAGNETICFORUAV_ACTION = "android.action.calibratemagneticforuav";
    public final static String CALIBRATESENSORFORMODULE_ACTION = "android.action.calibratesensorformodule";
    public final static String CALIBRATESENSORFORUAV_ACTION = "android.action.calibratesensorforuav";
    public final static String CALIBRATEGIMBAL_ACTION = "android.action.calibrategimbal";
    public final static String GYROSCOPSEVALUEFORUAV_ACTION = "android.action.gyroscopevalueforuav";
    public final static String STARTCALIBRATESTICK_ACTION = "android.action.startcalibratestick";
    public final static String UPLOADPARAM_21_ACTION = "android.action.uploadparam_21";
    public final static String DOWNLOADBACKALTVALUEANDLOSECONTROLMODELFORSETTING_ACTION = "android.action.downloadbackaltvalueandlosecontrolmodelforsetting";
    public final static String UPLOADBACKALTVALUEFORSETTING_ACTION = "android.action.uploadbackaltvalueforsetting";
    public final static String DOWNLOADINGWAYPOINTTYPE_ACTION = "android.action.downloadingwaypointtype";
    public final static String DOWNLOADINGSUBFRAMEBYTE_ACTION = "android.action.downloadingsubframebyte";
    public final static String UPLOADINGWAYPOINTTYPE_ACTION = "android.action.uploadingwaypointtype";
    public final static String UPLOADINGSUBFRAMEBYTE_ACTION = "android.action.uploadingwsubframebyte";
    public final static String DOWNLOADEDALLWAYPOINTS_ACTION = "android.action.downloadedallwaypoints";
    /**
     * With TRACKINDEXFORDOWNLOAD (4), these make 0..7 with no gaps. They are a separate numbering
     * from FLIGHTMODELINDEX_* below; for example, circle is 2 here but FLIGHTMODELINDEX_CIRCLE is
     * 4.
     */
    public final static int RELATIVEPOSITIONINDEXFORDOWNLOAD = 0;
    public final static int CIRCLEINDEXFORDOWNLOAD = 2;
    public final static int SELFIEINDEXFORDOWNLOAD = 3;
    public final static int AUTOINDEXFORDOWNLOAD = 1;
    public final static int SIGNALCIRCLEINDEXFORDOWNLOAD = 5;
    public final static int TOPOINTINDEXFORDOWNLOAD = 6;
    public final static int MULTIPOINTINDEXFORDOWNLOAD = 7;
    public final static String NOWAYPOINTTODOWNLOAD_ACTION = "android.action.nowaypointtodownload";

    /**
     * Fail-safe codes 0..2, in the same order as the LOSECONTROLSTRS label lists. A value from 0
     * to 2 therefore lines up with a label position directly.
     */
    public final static byte FAIL_HOLD = 0x00;
    public final static byte FAIL_GO_HOME = 0x01;
    public final static byte FAIL_CONTINUE = 0x02;

    /**
     * Layout index 2 of the 0..13 set completed by SHUTTERINDEX and the block of layout and index
     * constants further down.
     */
    public final static int MEDIASIZELAYOUTINDEX = 2;
    /**
     * App-side mode indexes 0x00..0x0a with no gaps. For several modes they differ from the
     * FLIGHTMODEL_* byte codes further down. For example, relative position is 0x02 here but
     * FLIGHTMODEL_RELATIVEPOSITION is 0x03, and look-down is 0x07 here but 0x02 there. Converting
     * between the two sets needs an explicit mapping.
     */
    public final static int FLIGHTMODELINDEX_SIMPLE = 0x00;
    public final static int FLIGHTMODELINDEX_HOVERANDAIM = 0x01;
    public final static int FLIGHTMODELINDEX_RELATIVEPOSITION = 0x02;
    public final static int FLIGHTMODELINDEX_AUTO = 0x03;
    public final static int FLIGHTMODELINDEX_CIRCLE = 0x04;
    public final static int FLIGHTMODELINDEX_SELFIE = 0x05;
    public final static int FLIGHTMODELINDEX_TRACK = 0x06;
    public final static int FLIGHTMODELINDEX_LOOKDOWN = 0x07;
    public final static int FLIGHTMODELINDEX_SIGNALCIRCLE = 0x08;
    public final static int FLIGHTMODELINDEX_TOPOINT = 0x09;
    public final static int FLIGHTMODELINDEX_MULTIPOINT = 0x0a;
    /**
     * Follow-order actions, several of which come as ONE/TWO pairs for the same mode. A value's
     * text need not match its name: LOOKDOWNFOLLOWORDER_ACTION holds ...lookdownfolloworderone and
     * TRACKFOLLOWORDERONETWO_ACTION holds ...trackfollowordertwo.
     */
    public final static String HOVERANDAIMFOLLOWORDER_ACTION = "android.action.hoverandaimfolloworder";
    public final static String RELATIVEPOSITIONFOLLOWORDERONE_ACTION = "android.action.relativepositionfolloworderone";
    public final static String RELATIVEPOSITIONFOLLOWORDERTWO_ACTION = "android.action.relativepositionfollowordertwo";
    public final static String AUTOFOLLOWORDERTWO_ACTION = "android.action.autofollowordertwo";
    public final static String CIRCLEFOLLOWORDERONE_ACTION = "android.action.circlefolloworderone";
    public final static String CIRCLEFOLLOWORDERTWO_ACTION = "android.action.circlefollowordertwo";
    public final static String SELFIEFOLLOWORDERONE_ACTION = "android.action.selfiefolloworderone";
    public final static String SELFIEFOLLOWORDERTWO_ACTION = "android.action.selfiefollowordertwo";
    public final static String LOOKDOWNFOLLOWORDER_ACTION = "android.action.lookdownfolloworderone";
    public final static String TRACKFOLLOWORDERONETWO_ACTION = "android.action.trackfollowordertwo";
    public final static String SETPOINTCIRCLEFOLLOWORDERTWO_ACTION = "android.action.setpointcirclefollowordertwo";
    public final static String TOPOINTFOLLOWORDERTWO_ACTION = "android.action.topointfollowordertwo";
    public final static String MULTIPOINTNAVIGATEFOLLOWORDERTWO_ACTION = "android.action.multipointnavigatefollowordertwo";
    public final static String CAPTUREPHOTO_ACTION = "android.action.capturephoto";
    public final static String RECORDVIDEO_ACTION = "android.action.recordvideo";
    /**
     * RESULTFORRECORDVIDEO's value is ...resultfotrecordvideo, so search for that text, not the
     * name, when tracing its receiver.
     */
    public final static String RESULTFORCAPTUREPHOTO = "android.action.resultforcapturephoto";
    public final static String RESULTFORRECORDVIDEO = "android.action.resultfotrecordvideo";
    public final static String SETTAKEOFFPOSITIONASBACKPOSITION_ACTION = "android.action.settakeoffpositionasbackposition";
    public final static String SETMODULEPOSITIONASBACKPOSITION_ACTION = "android.action.setmodulepositionasbackposition";
    public final static String STARTSENDTAKEOFFCOMMAND_ACTION = "android.action.startsendtakeoffcommand";
    public final static String BAROMETERVALUE_ACTION = "android.action.barometervalue";
    public final static String STARTSENDBACKTOUAVPOSITIONCOMMANDTWO_ACTION = "android.action.startsendbacktouavpositioncommandtwo";
    public final static String FLIGHTPARAMSDOWNLOADED_ACTION = "android.action.flightparamsdownloaded";
    public final static String DOWNLOADFLIGHTPARAMSFAIL_ACTION = "android.action.downloadflightparamsfail";
    /**
     * UPLOADFLIGHTPARAMSOK_ACTION and UPLOADFLIGHTPARAMSSUCCESS_ACTION are distinct strings, so a
     * receiver registered for one does not get the other.
     */
    public final static String UPLOADFLIGHTPARAMSOK_ACTION = "android.action.uploadflightparamsok";
    public final static String UPLOADFLIGHTPARAMSSUCCESS_ACTION = "android.action.uploadflightparamssuccess";
    public final static String UPLOADFLIGHTPARAMSFAIL_ACTION = "android.action.uploadflightparamsfail";
    public final static String SUBFRAMEBYTESEND_ACTION = "android.action.subframebytesendaction";
    public final static String UPLOADEDALLWAYPOINTS_ACTION = "android.action.uploadedallwaypoints";
    public final static String SETSUBFRAMEBYTE_ACTION = "android.action.setsubframebyteaction";
    public final static String DOWNLOADINGWAYPOINT_ACTION = "android.action.downloadingwaypoint";
    public final static String SENDMODULEDATA_ACTION = "android.action.sendmoduleaction";
    public final static int NONE = 0;
    public final static String MOTORNOTSTART_ACTION = "android.action.motornotstart";
    public final static String MOTORSTART_ACTION = "android.action.motorstart";
    public final static String STARTSHOWVALUEFORJOYSTICK_ACTION = "android.action.startshowvalueforjoystick";
    public final static String STOPSHOWVALUEFORJOYSTICK_ACTION = "android.action.stopshowvalueforjoystick";
    public final static String STARTMOTOR_ACTION = "android.action.startmotor";
    public final static String LAND_ACTION = "android.action.land";
    public final static String BACK_ACTION = "android.action.back";
    public final static String RESULTFORMOTORRUN_ACTION = "android.action.resultformotorrun";
    public final static String STICKMODELVALUE_ACTION = "android.action.stickmodelvalue";
    // 飞机的经纬度
    public final static String PLANELATLNG_ACTION = "android.action.planelatlng";
    public final static String SYNCTIME_ACTION = "android.action.synctime";
    public static final int TIMETOCLEARCOMMAND = 3000;
    /**
     * Distinct codes 0..5, so they can serve as separate case labels in one switch.
     */
    public static final int UNITFORHANDLER = 5;
    public static final int DISTANCELIMITFORHANDLER = 1;
    public static final int ALTITUDELIMITFORHANDLER = 0;
    public static final int BACKALTITUDELIMITFORHANDLER = 2;
    public static final int MAPCHANGEFORHANDLER = 3;
    public static final int MAPSTYLEFORHANDLER = 4;
    /**
     * These eight reset actions differ only in their final words (module, gimbal, stick, battery,
     * uav sensor, module sensor, barometer, flight control). A slip near the end of a value is
     * easy to miss.
     */
    public final static String RESETSUBFRAMEAFTERBREAKUPLOADWAYPOINTFORDOWNLOADMODULEDATA_ACTION = "android.action.resetsubframeafterbreakuploadwaypointfordownloadmoduledata";
    public final static String RESETSUBFRAMEAFTERBREAKUPLOADWAYPOINTFORDOWNLOADGIMBALDATA_ACTION = "android.action.resetsubframeafterbreakuploadwaypointfordownloadgimbaldata";
    public final static String RESETSUBFRAMEAFTERBREAKUPLOADWAYPOINTFORDOWNLOADSTICKDATA_ACTION = "android.action.resetsubframeafterbreakuploadwaypointfordownloadstickdata";
    public final static String RESETSUBFRAMEAFTERBREAKUPLOADWAYPOINTFORDOWNLOADBATTERYDATA_ACTION = "android.action.resetsubframeafterbreakuploadwaypointfordownloadbatterydata";
    public final static String RESETSUBFRAMEAFTERBREAKUPLOADWAYPOINTFORDOWNLOADUAVSENSORDATA_ACTION = "android.action.resetsubframeafterbreakuploadwaypointfordownloaduavsensordata";
    public final static String RESETSUBFRAMEAFTERBREAKUPLOADWAYPOINTFORDOWNLOADMODULESENSORDATA_ACTION = "android.action.resetsubframeafterbreakuploadwaypointfordownloadmodulesensordata";
    public final static String RESETSUBFRAMEAFTERBREAKUPLOADWAYPOINTFORDOWNLOADBAROMETERDATA_ACTION = "android.action.resetsubframeafterbreakuploadwaypointfordownloadbarometerdata";
    public final static String RESETSUBFRAMEAFTERBREAKUPLOADWAYPOINTFORDOWNLOADFLIGHTCONTROLDATA_ACTION = "android.action.resetsubframeafterbreakuploadwaypointfordownloadflightcontroldata";
    public final static String STOPUPLOADWAYPOINTINFO_ACTION = "android.action.stopuploadwaypoint";
    /**
     * Unlike the other action strings, this value has no android.action. prefix. A receiver must
     * register exactly this text.
     */
    public static final String STOPDOWNLOADCALIBRATEDATA_ACTION = "stopdownloadcalibratedata";
    public final static String SENDHOMELATLNG_ACTION="android.action.sendhomelatlngaction";
    
   public static final int SIGNALPOINTCIRCLE=0;
   
 
    /**
     * Protocol byte codes start here. Values above 0x7f need a (byte) cast and come out negative
     * in Java; for example, (byte) 0x81 is -127. Code comparing them with a byte read as an int
     * must mask with 0xff or cast both sides to byte first.
     */
    public static final byte MODE = 0x00;
    public static final byte CMD_CALIB_MAG_FOR_USER = 0x01;
    public static final byte CMD_CALIB_GYRO_FOR_USER = 0x0d;
    public static final byte CMD_CALIB_ACC_FOR_USER = 0x0c;
    public static final byte CMD_CALIB_ACC_ZERO = 0x7e;
    public static final byte CMD_CALIB_RC_NEU = 0x08;
    public static final byte CMD_CALIB_VOLT = 0x06;
    public static final byte CMD_TEST_BEC = 0x07;
    public static final byte CMD_CALIB_GYRO_ACC_OF_DRONE = 0x0e;
    public static final byte CMD_BIND_DSM = 0x0b;
    public static final byte CMD_CUT_MOTOR = 0x03;
    public static final byte CMD_RUN_PID = 0x05;
    public static final byte CMD_LANDING = 0x41;
    public static final byte CMD_CUT_PID = 0x04;
    /**
     * Each OK/ERROR reply pair follows one rule. The OK value equals the CMD_* byte of the same
     * name where one exists, and the ERROR value is that byte with the top bit set. For BIND_DSM:
     * CMD_BIND_DSM is 0x0b, the OK reply is 0x0b, and the error reply is 0x0b | 0x80 = 0x8b, which
     * Java holds as -117.
     */
    public static final byte DLU_CMDRET_BIND_DSM_OK = 0x0b;
    public static final byte DLU_CMDRET_BIND_DSM_ERROR = (byte) 0x8b;
    public static final byte DLU_CMDRET_CALIB_ACC_FOR_USER_OK = 0x0c;
    public static final byte DLU_CMDRET_CALIB_ACC_FOR_USER_ERROR = (byte) 0x8c;
    public static final byte DLU_CMDRET_CALIB_ACC_ZERO_OK = 0x7e;
    public static final byte DLU_CMDRET_CALIB_ACC_ZERo_ERROR = (byte) 0xfe;
    public static final byte DLU_CMDRET_CALIB_GYRO_FOR_USER_OK = 0x0d;
    public static final byte DLU_CMDRET_CALIB_GYRO_FOR_USER_ERROR = (byte) 0x8d;
    public static final byte DLU_CMDRET_MOTOR_TEST_1_OK = 0x10;
    public static final byte DLU_CMDRET_MOTOR_TEST_1_ERROR = (byte) 0x90;
    public static final byte DLU_CMDRET_MOTOR_TEST_2_OK = 0x11;
    public static final byte DLU_CMDRET_MOTOR_TEST_2_ERROR = (byte) 0x91;
    public static final byte DLU_CMDRET_MOTOR_TEST_3_OK = 0x12;
    public static final byte DLU_CMDRET_MOTOR_TEST_3_ERROR = (byte) 0x92;
    public static final byte DLU_CMDRET_MOTOR_TEST_4_OK = 0x13;
    public static final byte DLU_CMDRET_MOTOR_TEST_4_ERROR = (byte) 0x93;
    public static final byte DLU_CMDRET_MOTOR_TEST_5_OK = 0x14;
    public static final byte DLU_CMDRET_MOTOR_TEST_5_ERROR = (byte) 0x94;
    public static final byte DLU_CMDRET_MOTOR_TEST_6_OK = 0x15;
    public static final byte DLU_CMDRET_MOTOR_TEST_6_ERROR = (byte) 0x95;
    public static final byte DLU_CMDRET_MOTOR_TEST_7_OK = 0x16;
    public static final byte DLU_CMDRET_MOTOR_TEST_7_ERROR = (byte) 0x96;
    public static final byte DLU_CMDRET_MOTOR_TEST_8_OK = 0x17;
    public static final byte DLU_CMDRET_MOTOR_TEST_8_ERROR = (byte) 0x97;
    /**
     * Worked example of the rule: CMD_TAKE_OFF is 0x40, giving OK 0x40 and ERROR 0xc0, held as 64
     * and -64.
     */
    public static final byte DLU_CMDRET_TAKE_OFF_ERROR = (byte) 0xc0;
    public static final byte DLU_CMDRET_TAKE_OFF_OK = 0x40;
    public static final byte DLU_CMDRET_CIRCLE_ONE_POINT_ERROR = (byte) 0xc7;
    public static final byte DLU_CMDRET_CIRCLE_ONE_POINT_OK = 0x47;
    public static final byte DLU_CMDRET_SIMPLE_FOLLOW_ERROR = (byte) 0xdc;
    public static final byte DLU_CMDRET_SIMPLE_FOLLOW_OK = 0x5c;
    public static final byte DLU_CMDRET_TRACK_FOLLOW_ERROR = (byte) 0xdb;
    public static final byte DLU_CMDRET_TRACK_FOLLOW_OK = 0x5b;
    public static final byte DLU_CMDRET_MOTOR_RUN_ERROR = (byte) 0xa0;
    public static final byte DLU_CMDRET_MOTOR_RUN_OK = 0x20;
    public static final byte DLU_CMDRET_MOTOR_STOP_ERROR = (byte) 0xa1;
    public static final byte DLU_CMDRET_MOTOR_STOP_OK = 0x21;
    public static final byte DLU_CMDRET_USE_RC_CONTROL_ERROR = (byte) 0xa2;
    public static final byte DLU_CMDRET_USE_RC_CONTROL_OK = 0x22;
    public static final byte DLU_CMDRET_USE_GCS_CONTROL_ERROR = (byte) 0xa3;
    public static final byte DLU_CMDRET_USE_GCS_CONTROL_OK = 0x23;
    public static final byte DLU_CMDRET_TEST_BEC_ERROR = (byte) 0x87;
    public static final byte DLU_CMDRET_TEST_BEC_OK = 0x07;
    public static final byte DLU_CMDRET_GO_HOME_ERROR = (byte) 0xc4;
    public static final byte DLU_CMDRET_GO_HOME_OK = 0x44;
    public static final byte DLU_CMDRET_WAYPOINT_PAUSE_ERROR = (byte) 0xc5;
    public static final byte DLU_CMDRET_WAYPOINT_PAUSE_OK = 0x45;
    public static final byte DLU_CMDRET_CIRCLE_FOLLOW_ERROR = (byte) 0xda;
    public static final byte DLU_CMDRET_CIRCLE_FOLLOW_OK = 0x5a;
    public static final byte DLU_CMDRET_GPS_MODE_ERROR = (byte) 0xa3;
    public static final byte DLU_CMDRET_GPS_MODE_OK = 0x23;
    public static final byte DLU_CMDRET_AUTOCONTROL_CRUISE_HEADING_ERROR = (byte) 0xac;
    public static final byte DLU_CMDRET_AUTOCONTROL_CRUISE_HEADING_OK = 0x2c;
    public static final byte DLU_CMDRET_AUTOCONTROL_GIMBAL_ERROR = (byte) 0xb7;
    public static final byte DLU_CMDRET_AUTOCONTROL_GIMBAL_OK = 0x37;
    public static final byte DLU_CMDRET_AUTOCONTROL_HEADING_ERROR = (byte) 0xa5;
    public static final byte DLU_CMDRET_AUTOCONTROL_HEADING_OK = 0x25;
    public static final byte DLU_CMDRET_AUTO_FOLLOW_ERROR = (byte) 0xd9;
    public static final byte DLU_CMDRET_AUTO_FOLLOW_OK = 0x59;
    public static final byte DLU_CMDRET_CALIB_BAROMETER_OF_FOLLOWMODUAL_ERROR = (byte) 0x99;
    public static final byte DLU_CMDRET_CALIB_BAROMETER_OF_FOLLOWMODUAL_OK = 0x19;
    public static final byte DLU_CMDRET_CALIB_GIMBAL_ERROR = (byte) 0x9a;
    public static final byte DLU_CMDRET_CALIB_GIMBAL_OK = 0x1a;
    public static final byte DLU_CMDRET_CALIB_GYRO_ACC_OF_DRONE_ERROR = (byte) 0x8e;
    public static final byte DLU_CMDRET_CALIB_GYRO_ACC_OF_DRONE_OK = 0x0e;
    public static final byte DLU_CMDRET_CALIB_GYRO_ACC_OF_FOLLOWMODUAL_ERROR = (byte) 0x8f;
    public static final byte DLU_CMDRET_CALIB_GYRO_ACC_OF_FOLLOWMODUAL_OK = 0x0f;
    public static final byte DLU_CMDRET_CALIB_MAG_FOR_USER_ERROR = (byte) 0x81;
    public static final byte DLU_CMDRET_CALIB_MAG_FOR_USER_OK = 0x01;
    public static final byte DLU_CMDRET_CALIB_MAG_OF_FOLLOWMODUAL_ERROR = (byte) 0x98;
    public static final byte DLU_CMDRET_CALIB_MAG_OF_FOLLOWMODUAL_OK = 0x18;
    public static final byte DLU_CMDRET_CALIB_RC_NEU_ERROR = (byte) 0x88;
    public static final byte DLU_CMDRET_CALIB_RC_NEU_OK = 0x08;
    public static final byte DLU_CMDRET_CALIB_VOLT_ERROR = (byte) 0x86;
    public static final byte DLU_CMDRET_CALIB_VOLT_OK = 0x06;
    /**
     * The camera codes are ints, not bytes, yet keep the same rule. 27 is 0x1b, 0x1b | 0x80 is
     * 0x9b, and as a signed byte that is -101; likewise 28 gives -100. Comparisons against these
     * ints work on the signed byte value, not the 0..255 form.
     */
    public static final int DLU_CMDRET_CAREMA_PHOTO_ERROR = -101;
    public static final int DLU_CMDRET_CAREMA_PHOTO_OK = 27;
    public static final int DLU_CMDRET_CAREMA_VIDEO_ERROR = -100;
    public static final int DLU_CMDRET_CAREMA_VIDEO_OK = 28;
    public static final byte DLU_CMDRET_CRUISE_HEADING_FACE_TO_GCS_ERROR = (byte) 0xad;
    public static final byte DLU_CMDRET_CRUISE_HEADING_FACE_TO_GCS_OK = 0x2d;
    public static final byte DLU_CMDRET_CRUISE_ONE_POINT_ERROR = (byte) 0xc6;
    public static final byte DLU_CMDRET_CRUISE_ONE_POINT_OK = 0x46;
    public static final byte DLU_CMDRET_CUT_MOTOR_ERROR = (byte) 0x83;
    public static final byte DLU_CMDRET_CUT_MOTOR_OK = 0x03;
    public static final byte DLU_CMDRET_CUT_PID_ERROR = (byte) 0x84;
    public static final byte DLU_CMDRET_CUT_PID_OK = 0x04;
    public static final byte DLU_CMDRET_FOLLOW_GO_HOME_ERROR = (byte) 0xd5;
    public static final byte DLU_CMDRET_FOLLOW_GO_HOME_OK = 0x55;
    public static final byte DLU_CMDRET_FOLLOW_GO_WAYPOINT_CONTINUE_ERROR = (byte) 0xd4;
    public static final byte DLU_CMDRET_FOLLOW_GO_WAYPOINT_CONTINUE_OK = 0x54;
    public static final byte DLU_CMDRET_FOLLOW_GO_WAYPOINT_FROM_ZERO_ERROR = (byte) 0xd3;
    public static final byte DLU_CMDRET_FOLLOW_GO_WAYPOINT_FROM_ZERO_OK = 0x53;
    public static final byte DLU_CMDRET_FOLLOW_LANDING_ERROR = (byte) 0xd2;
    public static final byte DLU_CMDRET_FOLLOW_LANDING_OK = 0x52;
    public static final byte DLU_CMDRET_FOLLOW_MANUAL_ERROR = (byte) 0xd0;
    public static final byte DLU_CMDRET_FOLLOW_MANUAL_OK = 0x50;
    public static final byte DLU_CMDRET_FOLLOW_TAKE_OFF_ERROR = (byte) 0xd1;
    public static final byte DLU_CMDRET_FOLLOW_TAKE_OFF_OK = 0x51;
    public static final byte DLU_CMDRET_FOLLOW_WAYPOINT_PAUSE_ERROR = (byte) 0xd6;
    public static final byte DLU_CMDRET_FOLLOW_WAYPOINT_PAUSE_OK = 0x56;
    public static final byte DLU_CMDRET_GIMBAL_LOOK_DOWN_ERROR = (byte) 0xb8;
    public static final byte DLU_CMDRET_GIMBAL_LOOK_DOWN_OK = 0x38;
    public static final byte DLU_CMDRET_GO_WAYPOINT_CONTINUE_ERROR = (byte) 0xc3;
    public static final byte DLU_CMDRET_GO_WAYPOINT_CONTINUE_OK = 0x43;
    public static final byte DLU_CMDRET_GO_WAYPOINT_FROM_ZERO_ERROR = (byte) 0xc2;
    public static final byte DLU_CMDRET_GO_WAYPOINT_FROM_ZERO_OK = 0x42;
    public static final byte DLU_CMDRET_HANDCONTROL_CRUISE_HEADING_ERROR = (byte) 0xab;
    public static final byte DLU_CMDRET_HANDCONTROL_CRUISE_HEADING_OK = 0x2b;
    public static final byte DLU_CMDRET_HANDCONTROL_GIMBAL_ERROR = (byte) 0xb6;
    public static final byte DLU_CMDRET_HANDCONTROL_GIMBAL_OK = 0x36;
    public static final byte DLU_CMDRET_HANDCONTROL_HEADING_ERROR = (byte) 0xa4;
    public static final byte DLU_CMDRET_HANDCONTROL_HEADING_OK = 0x24;
    public static final byte DLU_CMDRET_HOLD_POINT_FOLLOW_ERROR = (byte) 0xc8;
    public static final byte DLU_CMDRET_HOLD_POINT_FOLLOW_OK = 0x48;
    public static final byte DLU_CMDRET_HOLD_POINT_LOOK_DOWN_ERROR = (byte) 0xc9;
    public static final byte DLU_CMDRET_HOLD_POINT_LOOK_DOWN_OK = 0x49;
    public static final byte DLU_CMDRET_HOME_SOURCE_GCS_MODUAL_ERROR = (byte) 0xbb;
    public static final byte DLU_CMDRET_HOME_SOURCE_GCS_MODUAL_OK = 0x3b;
    public static final byte DLU_CMDRET_HOME_SOURCE_HANDSET_ERROR = (byte) 0xba;
    public static final byte DLU_CMDRET_HOME_SOURCE_HANDSET_OK = 0x3a;
    public static final byte DLU_CMDRET_HOME_SOURCE_TAKEOFF_ERROR = (byte) 0xb9;
    public static final byte DLU_CMDRET_HOME_SOURCE_TAKEOFF_OK = 0x39;
    public static final byte DLU_CMDRET_IOC_HOME_RECORD_ERROR = (byte) 0xa9;
    public static final byte DLU_CMDRET_IOC_HOME_RECORD_OK = 0x29;
    public static final byte DLU_CMDRET_LANDING_ERROR = (byte) 0xc1;
    public static final byte DLU_CMDRET_LANDING_OK = 0x41;
    public static final byte DLU_CMDRET_RELATIVE_POSITION_FOLLOW_ERROR = (byte) 0xd8;
    public static final byte DLU_CMDRET_RELATIVE_POSITION_FOLLOW_OK = 0x58;
    public static final byte DLU_CMDRET_RUN_PID_ERROR = (byte) 0x85;
    public static final byte DLU_CMDRET_RUN_PID_OK = 0x05;
    public static final byte DLU_CMDRET_SAVE_FLASH_ERROR = (byte) 0x82;
    public static final byte DLU_CMDRET_SAVE_FLASH_OK = 0x02;
    public static final byte DLU_CMDRET_SELFIE_FOLLOW_ERROR = (byte) 0xd7;
    public static final byte DLU_CMDRET_SELFIE_FOLLOW_OK = 0x57;
    public static final byte DLU_CMDRET_SET_FAIL_ERROR = (byte) 0x81;
    public static final byte DLU_CMDRET_START_CALIB_RC_SCALE_ERROR = (byte) 0x89;
    public static final byte DLU_CMDRET_START_CALIB_RC_SCALE_OK = 0x09;
    public static final byte DLU_CMDRET_STOP_CALIB_RC_SCALE_ERROR = (byte) 0x8a;
    public static final byte DLU_CMDRET_STOP_CALIB_RC_SCALE_OK = 0x0a;
    public static final byte DLU_CMDRET_SWITCH_FOLLOW_HEADING_ERROR = (byte) 0xa6;
    public static final byte DLU_CMDRET_SWITCH_FOLLOW_HEADING_OK = 0x26;
    public static final byte DLU_CMDRET_SWITCH_FOLLOW_RELATIVE_POSITION_ERROR = (byte) 0xa7;
    public static final byte DLU_CMDRET_SWITCH_FOLLOW_RELATIVE_POSITION_OK = 0x27;
    public static final byte DLU_CMDRET_WAYPOINT_TYPE_AUTO_FOLLOW_ERROR = (byte) 0xe3;
    public static final byte DLU_CMDRET_WAYPOINT_TYPE_AUTO_FOLLOW_OK = 0x63;
    public static final byte DLU_CMDRET_WAYPOINT_TYPE_CIRCLE_FOLLOW_ERROR = (byte) 0xe4;
    public static final byte DLU_CMDRET_WAYPOINT_TYPE_CIRCLE_FOLLOW_OK = 0x64;
    public static final byte DLU_CMDRET_WAYPOINT_TYPE_CIRCLE_ONE_POINT_ERROR = (byte) 0xcc;
    public static final byte DLU_CMDRET_WAYPOINT_TYPE_CIRCLE_ONE_POINT_OK = 0x4c;
    public static final byte DLU_CMDRET_WAYPOINT_TYPE_MULTI_INGROUND_ERROR = (byte) 0xca;
    public static final byte DLU_CMDRET_WAYPOINT_TYPE_MULTI_INGROUND_OK = 0x4a;
    public static final byte DLU_CMDRET_WAYPOINT_TYPE_RELATIVE_POSITION_FOLLOW_ERROR = (byte) 0xe2;
    public static final byte DLU_CMDRET_WAYPOINT_TYPE_RELATIVE_POSITION_FOLLOW_OK = 0x62;
    public static final byte DLU_CMDRET_WAYPOINT_TYPE_SELFIE_FOLLOW_ERROR = (byte) 0xe1;
    public static final byte DLU_CMDRET_WAYPOINT_TYPE_SELFIE_FOLLOW_OK = 0x61;
    public static final byte DLU_CMDRET_WAYPOINT_TYPE_SINGLE_POINT_ERROR = (byte) 0xcb;
    public static final byte DLU_CMDRET_WAYPOINT_TYPE_SINGLE_POINT_OK = 0x4b;
    public static final byte DLU_CMDRET_WAYPOINT_TYPE_TRACK_FOLLOW_ERROR = (byte) 0xe5;
    public static final byte DLU_CMDRET_WAYPOINT_TYPE_TRACK_FOLLOW_OK = 0x65;
    /**
     * Motor test commands 1..8 run from 0x10 to 0x17, so test n is 0x0f + n; test 8 is 0x17. Each
     * equals its DLU_CMDRET_MOTOR_TEST_n_OK reply.
     */
    public static final byte CMD_MOTOR_TEST_1 = 0x10;
    public static final byte CMD_MOTOR_TEST_2 = 0x11;
    public static final byte CMD_MOTOR_TEST_3 = 0x12;
    public static final byte CMD_MOTOR_TEST_4 = 0x13;
    public static final byte CMD_MOTOR_TEST_5 = 0x14;
    public static final byte CMD_MOTOR_TEST_6 = 0x15;
    public static final byte CMD_MOTOR_TEST_7 = 0x16;
    public static final byte CMD_MOTOR_TEST_8 = 0x17;
    public static final byte CMD_TAKE_OFF = 0x40;
    public static final byte CMD_SET_NONE = 0x00;
    public static final byte CMD_SAVE_FLASH = 0x02;
    public static final byte CMD_START_CALIB_RC_SCALE = 0x09;
    public static final byte CMD_STOP_CALIB_RC_SCALE = 0x0a;
    public static final byte CMD_CALIB_MAG_OF_FOLLOWMODUAL = 0x18;
    public static final byte CMD_CALIB_BAROMETER_OF_FOLLOWMODUAL = 0x19;
    public static final byte CMD_CALIB_GIMBAL = 0x1a;
    public static final byte CMD_CALIB_GYRO_ACC_OF_FOLLOWMODUAL = 0x0f;
    public static final byte CMD_AUTOCONTROL_CRUISE_HEADING = 0x2c;
    public static final byte CMD_AUTOCONTROL_GIMBAL = 0x37;
    public static final byte CMD_AUTOCONTROL_HEADING = 0x25;
    public static final byte CMD_AUTO_FOLLOW = 0x59;
    public static final byte CMD_BUSY_TO_AIRPLANE = 0x7f;
    public static final byte CMD_CALIB_ACC_0 = 0x57;
    public static final byte CMD_CALIB_ACC_1 = (byte) 0x89;
    public static final byte CMD_CALIB_ACC_2 = 0x46;
    public static final byte CMD_CALIB_ACC_3 = 0x14;
    public static final byte CMD_CALIB_ACC_4 = 0x32;
    /**
     * Declared as int, unlike the byte commands around them. Their values 27 and 28 equal
     * DLU_CMDRET_CAREMA_PHOTO_OK and DLU_CMDRET_CAREMA_VIDEO_OK.
     */
    public static final int CMD_CAREMA_PHOTO = 27;
    public static final int CMD_CAREMA_VIDEO = 28;
    public static final byte CMD_CIRCLE_FOLLOW = 0x5a;
    public static final byte CMD_CIRCLE_ONE_POINT = 0x47;
    public static final byte CMD_CRUISE_HEADING_FACE_TO_GCS = 0x2d;
    public static final byte CMD_CRUISE_ONE_POINT = 0x46;
    public static final byte CMD_FOLLOW_COORDINATE_NE = 0x30;
    public static final byte CMD_FOLLOW_COORDINATE_VELOCITY = 0x32;
    public static final byte CMD_FOLLOW_GO_HOME = 0x55;
    public static final byte CMD_FOLLOW_GO_WAYPOINT_CONTINUE = 0x54;
    public static final byte CMD_FOLLOW_GO_WAYPOINT_FROM_ZERO = 0x53;
    public static final byte CMD_FOLLOW_HEADING_FACE_TO_GCS = 0x2d;
    public static final byte CMD_FOLLOW_LANDING = 0x52;
    public static final byte CMD_FOLLOW_MANUAL = 0x50;
    public static final byte CMD_FOLLOW_TAKE_OFF = 0x51;
    public static final byte CMD_FOLLOW_WAYPOINT_PAUSE = 0x56;
    public static final byte CMD_GIMBAL_LOOK_DOWN = 0x38;
    public static final byte CMD_GO_HOME = 0x44;
    public static final byte CMD_GO_WAYPOINT_CONTINUE = 0x43;
    public static final byte CMD_GO_WAYPOINT_FROM_ZERO = 0x42;
    public static final byte CMD_GPS_HOLD_HEADING_FACE_TO_GCS = 0x33;
    public static final byte CMD_GPS_HOLD_HEADING_NORMAL = 0x34;
    public static final byte CMD_GPS_MODE = 0x23;
    public static final byte CMD_HANDCONTROL_CRUISE_HEADING = 0x2b;
    public static final byte CMD_HANDCONTROL_GIMBAL = 0x36;
    public static final byte CMD_HANDCONTROL_HEADING = 0x24;
    public static final byte CMD_HOLD_POINT_FOLLOW = 0x48;
    public static final byte CMD_HOLD_POINT_LOOK_DOWN = 0x49;
    public static final byte CMD_HOME_SOURCE_GCS_MODUAL = 0x3b;
    public static final byte CMD_HOME_SOURCE_HANDSET = 0x3a;
    public static final byte CMD_HOME_SOURCE_TAKEOFF = 0x39;
    public static final byte CMD_IOC_HOME_RECORD = 0x29;
    public static final byte CMD_MOTOR_RUN = 0x20;
    public static final byte CMD_MOTOR_STOP = 0x21;
    public static final byte CMD_RELATIVE_POSITION_FOLLOW = 0x58;
    public static final byte CMD_SELFIE_FOLLOW = 0x57;
    public static final byte CMD_SIMPLE_FOLLOW = 0x5c;
    public static final byte CMD_SWITCH_FOLLOW_HEADING = 0x26;
    public static final byte CMD_SWITCH_FOLLOW_RELATIVE_POSITION = 0x27;
    public static final byte CMD_TRACK_FOLLOW = 0x5b;
    public static final byte CMD_USE_GCS_CONTROL = 0x23;
    public static final byte CMD_USE_RC_CONTROL = 0x22;
    public static final byte CMD_WAYPOINT_PAUSE = 0x45;
    public static final byte CMD_WAYPOINT_TYPE_AUTO_FOLLOW = 0x63;
    public static final byte CMD_WAYPOINT_TYPE_CIRCLE_FOLLOW = 0x64;
    public static final byte CMD_WAYPOINT_TYPE_CIRCLE_ONE_POINT = 0x4c;
    public static final byte CMD_WAYPOINT_TYPE_MULTI_INGROUND = 0x4a;
    public static final byte CMD_WAYPOINT_TYPE_RELATIVE_POSITION_FOLLOW = 0x62;
    public static final byte CMD_WAYPOINT_TYPE_SELFIE_FOLLOW = 0x61;
    public static final byte CMD_WAYPOINT_TYPE_SINGLE_POINT = 0x4b;
    public static final byte CMD_WAYPOINT_TYPE_TRACK_FOLLOW = 0x65;
    /**
     * Parameter subframe ids: for parameter n the upload id is n and the download id is n | 0x80.
     * For example, PARAM_2 is 0x02 up and 0x82 down, which is -126 as a Java byte.
     */
    public static final byte DLU_UP_SFID_PARAM_1 = 0x01;
    public static final byte DLU_DOWN_SFID_PARAM_1 = (byte) 0x81;
    public static final byte DLU_UP_SFID_PARAM_2 = 0x02;
    public static final byte DLU_DOWN_SFID_PARAM_2 = (byte) 0x82;// 130
    public static final byte DLU_UP_SFID_PARAM_3 = 0x03;
    public static final byte DLU_DOWN_SFID_PARAM_3 = (byte) 0x83;
    public static final byte DLU_UP_SFID_PARAM_4 = 0x04;
    public static final byte DLU_DOWN_SFID_PARAM_4 = (byte) 0x84;
    public static final byte DLU_UP_SFID_PARAM_5 = 0x05;
    public static final byte DLU_DOWN_SFID_PARAM_5 = (byte) 0x85;
    public static final byte DLU_UP_SFID_PARAM_6 = 0x06;// 6
    public static final byte DLU_DOWN_SFID_PARAM_6 = (byte) 0x86;
    public static final byte DLU_UP_SFID_PARAM_7 = 0x07;// 7
    public static final byte DLU_DOWN_SFID_PARAM_7 = (byte) 0x87;
    public static final byte DLU_UP_SFID_PARAM_8 = 0x08;// 8
    public static final byte DLU_DOWN_SFID_PARAM_8 = (byte) 0x88;
    public static final byte DLU_UP_SFID_PARAM_9 = 0x09;// 9
    public static final byte DLU_DOWN_SFID_PARAM_9 = (byte) 0x89;
    public static final byte DLU_UP_SFID_PARAM_10 = 0x0a;// 10
    public static final byte DLU_DOWN_SFID_PARAM_10 = (byte) 0x8a;
    public static final byte DLU_UP_SFID_PARAM_11 = 0x0b;
    public static final byte DLU_DOWN_SFID_PARAM_11 = (byte) 0x8b;
    public static final byte DLU_DOWN_SFID_PARAM_12 = (byte) 0x8c;
    public static final byte DLU_UP_SFID_PARAM_12 = 0x0c;
    public static final byte DLU_UP_SFID_PARAM_13 = 0x0d;
    public static final byte DLU_DOWN_SFID_PARAM_13 = (byte) 0x8d;
    public static final byte DLU_UP_SFID_PARAM_14 = 0x0e;
    public static final byte DLU_DOWN_SFID_PARAM_14 = (byte) 0x8e;
    /**
     * The numbering jumps from 14 to 17, 21 and 24, but the rule holds. For 21, the upload id is
     * 0x15 and the download id is 0x95, which is 149 unsigned or -107 in a byte.
     */
    public static final byte DLU_UP_SFID_PARAM_17 = 0x11;
    public static final byte DLU_DOWN_SFID_PARAM_17 = (byte) 0x91;
    public static final byte DLU_DOWN_SFID_PARAM_21 = (byte) 0x95;
    public static final byte DLU_UP_SFID_PARAM_21 = 0x15;
    public static final byte DLU_DOWN_SFID_PARAM_24 = (byte) 0x98;
    public static final byte DLU_UP_SFID_PARAM_24 = 0x18;
    public static final byte DLU_UP_SFID_CLALIB_ACC = (byte) 0xf0;
    public static final byte DLU_UP_SFID_SET_HOME = 0x30;
    public static final byte DLU_UP_SFID_SET_TIME = 0x31;// 49
    /**
     * Telemetry download ids run from 0xc0 for 1 to 0xcf for 16, declared here starting at 7.
     * Download id n is 0xbf + n, so 7 gives 0xc6. Each equals its upload counterpart (0x40..0x4f)
     * plus 0x80.
     */
    public static final byte DLU_DOWN_SFID_TELEMETRY_7 = (byte) 0xc6; // 198
    public static final byte DLU_DOWN_SFID_TELEMETRY_8 = (byte) 0xc7;// 199
    public static final byte DLU_DOWN_SFID_TELEMETRY_9 = (byte) 0xc8;// 200
    public static final byte DLU_DOWN_SFID_TELEMETRY_10 = (byte) 0xc9;// 201
    public static final byte DLU_DOWN_SFID_TELEMETRY_11 = (byte) 0xca;// 202
    public static final byte DLU_DOWN_SFID_TELEMETRY_12 = (byte) 0xcb;// 203
    public static final byte DLU_DOWN_SFID_TELEMETRY_13 = (byte) 0xcc;// 204
    public static final byte DLU_DOWN_SFID_TELEMETRY_14 = (byte) 0xcd;// 205
    public static final byte DLU_DOWN_SFID_TELEMETRY_15 = (byte) 0xce;// 206
    public static final byte DLU_DOWN_SFID_TELEMETRY_16 = (byte) 0xcf;// 207
    public static final byte DLU_DOWN_SFID_TELEMETRY_1 = (byte) 0xc0;// 192
    public static final byte DLU_DOWN_SFID_TELEMETRY_2 = (byte) 0xc1;// 193
    public static final byte DLU_DOWN_SFID_TELEMETRY_3 = (byte) 0xc2;// 194
    public static final byte DLU_DOWN_SFID_TELEMETRY_4 = (byte) 0xc3;// 195
    public static final byte DLU_DOWN_SFID_TELEMETRY_5 = (byte) 0xc4;// 196
    public static final byte DLU_DOWN_SFID_TELEMETRY_6 = (byte) 0xc5;// 197
    public static final byte DLU_UP_SFID_TELEMETRY_1 = 0x40;
    public static final byte DLU_UP_SFID_TELEMETRY_2 = 0x41;
    public static final byte DLU_UP_SFID_TELEMETRY_3 = 0x42;
    public static final byte DLU_UP_SFID_TELEMETRY_4 = 0x43;
    public static final byte DLU_UP_SFID_TELEMETRY_5 = 0x44;
    public static final byte DLU_UP_SFID_TELEMETRY_6 = 0x45;
    public static final byte DLU_UP_SFID_TELEMETRY_7 = 0x46;
    public static final byte DLU_UP_SFID_TELEMETRY_8 = 0x47;
    public static final byte DLU_UP_SFID_TELEMETRY_9 = 0x48;
    public static final byte DLU_UP_SFID_TELEMETRY_10 = 0x49;
    public static final byte DLU_UP_SFID_TELEMETRY_11 = 0x4a;
    public static final byte DLU_UP_SFID_TELEMETRY_12 = 0x4b;
    public static final byte DLU_UP_SFID_TELEMETRY_13 = 0x4c;
    public static final byte DLU_UP_SFID_TELEMETRY_14 = 0x4d;
    public static final byte DLU_UP_SFID_TELEMETRY_15 = 0x4e;
    public static final byte DLU_UP_SFID_TELEMETRY_16 = 0x4f;
    /**
     * Ten waypoint upload ids, 0x50..0x59, the same count as WAYPOINTCOUNT (0x0a = 10). Their
     * download partners, 0xd0..0xd9, add 0x80.
     */
    public static final byte DLU_UP_SFID_WAYPOINT_1 = 0x50;
    public static final byte DLU_UP_SFID_WAYPOINT_2 = 0x51;
    public static final byte DLU_UP_SFID_WAYPOINT_3 = 0x52;
    public static final byte DLU_UP_SFID_WAYPOINT_4 = 0x53;
    public static final byte DLU_UP_SFID_WAYPOINT_5 = 0x54;
    public static final byte DLU_UP_SFID_WAYPOINT_6 = 0x55;
    public static final byte DLU_UP_SFID_WAYPOINT_7 = 0x56;
    public static final byte DLU_UP_SFID_WAYPOINT_8 = 0x57;
    public static final byte DLU_UP_SFID_WAYPOINT_9 = 0x58;
    public static final byte DLU_UP_SFID_WAYPOINT_10 = 0x59;
    public static final byte DLU_DOWN_SFID_WAYPOINT_1 = (byte) 0xd0;
    public static final byte DLU_DOWN_SFID_WAYPOINT_2 = (byte) 0xd1;
    public static final byte DLU_DOWN_SFID_WAYPOINT_3 = (byte) 0xd2;
    public static final byte DLU_DOWN_SFID_WAYPOINT_4 = (byte) 0xd3;
    public static final byte DLU_DOWN_SFID_WAYPOINT_5 = (byte) 0xd4;
    public static final byte DLU_DOWN_SFID_WAYPOINT_6 = (byte) 0xd5;
    public static final byte DLU_DOWN_SFID_WAYPOINT_7 = (byte) 0xd6;
    public static final byte DLU_DOWN_SFID_WAYPOINT_8 = (byte) 0xd7;
    public static final byte DLU_DOWN_SFID_WAYPOINT_9 = (byte) 0xd8;
    public static final byte DLU_DOWN_SFID_WAYPOINT_10 = (byte) 0xd9;
    /**
     * Track-follow ids 0x5a and 0x5b continue right after waypoint 10 (0x59). Their download
     * partners, 0xda and 0xdb, are declared further down.
     */
    public static final byte DLU_UP_SFID_TRACK_FOLLOW_WAYPOINT_1 = 0x5a;
    public static final byte DLU_UP_SFID_TRACK_FOLLOW_WAYPOINT_2 = 0x5b;
    /**
     * State codes 0..3 with no gaps.
     */
    public static final byte DLU_GBSTATE_STOP = (byte) 0x00;
    public static final byte DLU_GBSTATE_PAUSE = (byte) 0x01;
    public static final byte DLU_GNSTATE_RUN = (byte) 0x02;
    public static final byte DLU_GBSTATE_NEVERRUN = (byte) 0x03;
    /**
     * Twenty-four codes, 0x01 through 0x18, with no gaps and no zero. A code b is in the set when
     * 1 <= b <= 24.
     */
    public static final byte DLU_IT_BQJQ_BYJY = (byte) 0x01;
    public static final byte DLU_IT_BQJQ_BYJX = (byte) 0x02;
    public static final byte DLU_IT_BQJQ_BYJZ = (byte) 0x03;
    public static final byte DLU_IT_BQJQ_BYJS = (byte) 0x04;
    public static final byte DLU_IT_BQJS_BYJY = (byte) 0x05;
    public static final byte DLU_IT_BQJS_BYJQ = (byte) 0x06;
    public static final byte DLU_IT_BQJS_BYJZ = (byte) 0x07;
    public static final byte DLU_IT_BQJS_BYJH = (byte) 0x08;
    public static final byte DLU_IT_BQJH_BYJY = (byte) 0x09;
    public static final byte DLU_IT_BQJH_BYJS = (byte) 0x0a;
    public static final byte DLU_IT_BQJH_BYJZ = (byte) 0x0b;
    public static final byte DLU_IT_BQJH_BYJX = (byte) 0x0c;
    public static final byte DLU_IT_BQJX_BYJY = (byte) 0x0d;
    public static final byte DLU_IT_BQJX_BYJH = (byte) 0x0e;
    public static final byte DLU_IT_BQJX_BYJZ = (byte) 0x0f;
    public static final byte DLU_IT_BQJX_BYJQ = (byte) 0x10;
    public static final byte DLU_IT_BQJY_BYJH = (byte) 0x11;
    public static final byte DLU_IT_BQJY_BYJX = (byte) 0x12;
    public static final byte DLU_IT_BQJY_BYJQ = (byte) 0x13;
    public static final byte DLU_IT_BQJY_BYJS = (byte) 0x14;
    public static final byte DLU_IT_BQJZ_BYJQ = (byte) 0x15;
    public static final byte DLU_IT_BQJZ_BYJX = (byte) 0x16;
    public static final byte DLU_IT_BQJZ_BYJH = (byte) 0x17;
    public static final byte DLU_IT_BQJZ_BYJS = (byte) 0x18;

    /**
     * Channel indexes 0..13 with no gaps. An array of 14 entries indexed by them covers every
     * channel, with RC_AUX2 (13) as the last slot.
     */
    public static final byte RC_AILERON = 0;
    public static final byte RC_ELEVATOR = 1;
    public static final byte RC_THROTTLE = 2;
    public static final byte RC_RUDDER = 3;
    public static final byte RC_FMODE = 4;
    public static final byte RC_COLLECTIVE = 5;
    public static final byte RC_GOHOME = 6;
    public static final byte RC_IOC = 7;
    public static final byte RC_GEAR = 8;
    public static final byte RC_GIMBAL_TILT = 9;
    public static final byte RC_SWITCH_CAM = 10;
    public static final byte RC_SWITCH_OSD = 11;
    public static final byte RC_AUX1 = 12;
    public static final byte RC_AUX2 = 13;
    public static final byte CHANNEL_INDEX_UNDEFINE = 0;

    /**
     * Mode byte codes. Together they use each value from 0x00 to 0x0e exactly once, with
     * NOTAVAILABLE set apart at 0x10, so a switch over them has no duplicate labels.
     */
    public static final byte FLIGHTMODEL_SIMPLE = 0x00;
    //hover and aim   
    public static final byte FLIGHTMODEL_HOVERANDAIM = 0x01;
    //远程定向 
    public static final byte FLIGHTMODEL_RELATIVEPOSITION = 0x03;
    public static final byte FLIGHTMODEL_AUTO = 0x04;
    public static final byte FLIGHTMODEL_CIRCLE = 0x05;
    public static final byte FLIGHTMODEL_SELFIE = 0x06;
    public static final byte FLIGHTMODEL_BACKING = 0x0c;
    public static final byte FLIGHTMODEL_GPSVELOCITY = 0x0b;
    public static final byte FLIGHTMODEL_LOOKDOWN = 0x02;
    public static final byte FLIGHTMODEL_TRACK = 0x07;
    public static final byte FLIGHTMODEL_TOPOINT = 0x09;
    public static final byte FLIGHTMODEL_ATTITUDE = 0x0d;
    public static final byte FLIGHTMODEL_LANDING = 0x0e;
    public static final byte FLIGHTMODEL_MULTIPOSITIONNAVIGATE = 0x0a;
    public static final byte FLIGHTMODEL_SINGLECIRCLE = 0x08;
    public static final byte FLIGHTMODEL_NOTAVAILABLE = 0x10;
    public static final  int SHUTTERINDEX = 11;
    
    /**
     * SUBFRAMEPOSITION (36) lies inside the frame's index range 0..46, leaving 10 positions after
     * it.
     */
    public static final int FRAMELENGTH = 47;
    public static final int SUBFRAMEPOSITION = 36;

    /**
     * One shared 47-byte buffer sized by FRAMELENGTH. Two callers filling it at once would
     * overwrite each other, so each use must finish before the next begins.
     */
    public static final byte[] tmpBytes = new byte[FRAMELENGTH];
    
    public static final int INTERVALOFSENSORDATA=50;
    public static final int INTERVALOFSTARTTHREAD=100;
    
   
    /**
     * Download partners of the track-follow upload ids 0x5a and 0x5b, each with 0x80 added. The
     * HOME pair below follows the same rule, with 0x65 up and 0xe5 down.
     */
    public final static byte DLU_DOWN_SFID_TRACK_FOLLOW_WAYPOINT_1 = (byte) 0xda;
    public final static byte DLU_DOWN_SFID_TRACK_FOLLOW_WAYPOINT_2 = (byte) 0xdb;
    public final static byte DLU_DOWN_SFID_HOME = (byte) 0xe5;
    public final static byte DLU_UP_SFID_HOME = (byte) 0x65;
    /**
     * From here on, each code means something only within its own field. Many share values:
     * COORDINATE_BODY, KEEP_RELATIVE, LINE_STATUS and COURSE_LOCK are all 0x01, so a value must be
     * read together with the field it came from.
     */
    public final static byte COORDINATE_NE = (byte) 0x00;
    public final static byte COORDINATE_BODY = (byte) 0x01;
    public final static byte COORDINATE__VELOCITY = (byte) 0x02;
    public final static byte MODE_HOVER = (byte) 0x04;
    public final static byte KEEP_RELATIVE = (byte) 0x01;
    public final static byte KEEP_ABSOLUTE = (byte) 0x02;
    public final static byte LINE_STATUS = (byte) 0x01;
    public final static byte HOME_LOCK = (byte) 0x02;
    public final static byte COURSE_LOCK = (byte) 0x01;
    public final static byte CRUISE_SINGLE_POINT = (byte) 0x06;
    public final static byte CONTROL_MODE_AUTO_LEVEL = (byte) 0x00;
    public final static byte CONTROL_MODE_AEROBATICS = (byte) 0x01;
    public final static byte INVERT_FLIGHT = (byte) 0x01;
    public final static byte AHRS_STATE_INIT = (byte) 0x01;
    /**
     * MOTOR_ENABLE here and MOTOR_ENABLED further down are both 0x01, and MOTOR_DISABLED and
     * MOTOR_DISABLE are both 0x00. Either spelling gives the same byte.
     */
    public final static byte MOTOR_ENABLE = (byte) 0x01;
    public final static byte MOTOR_STOP_INTELLIGENT = (byte) 0x01;
    public final static byte GPS_STATUS_3DFIX = (byte) 0x03;
    public final static byte F_AEROBATICS = (byte) 0x01;
    public final static byte MOTOR_STOP_IMMEDIATELY = (byte) 0x00;
    public final static byte NORMAL_FLIGHT = (byte) 0x00;
    /**
     * Power LED states are spread over this line and a later block: OK 0, LOW_1 1, LOW_2 2, LOST
     * 3, PRE_1 4 and BAD 5. Together they cover 0..5 once each.
     */
    public final static byte LED_VPOWER_OK = (byte) 0x00;
    public final static byte LED_RC_OK = (byte) 0x00;
    public final static byte LED_RC_FAIL = (byte) 0x01;
    /**
     * Hand record codes 0..3 (NULL 0, COURSE 1, HOME 2, INTEREST 3), declared out of numeric
     * order.
     */
    public final static byte LED_HAND_RECORD_HOME=(byte)0x02;
    public final static byte LED_HAND_RECORD_INTEREST=(byte)0x03;
    public final static byte LED_HAND_RECORD_NULL=(byte)0x00;
    public final static byte LED_HAND_RECORD_COURSE=(byte)0x01;
    
    /**
     * With MEDIASIZELAYOUTINDEX (2) and SHUTTERINDEX (11), these fill 0..13 once each: PHOTOSIZE
     * 0, PHOTOSCALE 1, MULTIPHOTOGRAPH 3, AUTOCIRCLEEXPOSURE 4, PHOTOATFIXTIME 5, HANDSETTING 6,
     * PHOTOCAPMODE 7, PHOTOSTYLIZE 8, WIFIVIDEORES 9, ISO 10, WBSTYLE 12 and ANTIFLICKERMODE 13.
     * An array of 14 views indexed by them has no gaps.
     */
    public final static int HANDSETTINGLAYOUTINDEX=6;
    public final static int PHOTOSCALELAYOUTINDEX=1;
    public final static int PHOTOSIZELAYOUTINDEX=0;
    public final static int PHOTOATFIXTIMELAYOUTINDEX=5;
    public final static int AUTOCIRCLEEXPOSURELAYOUTINDEX=4;
    public final static int MULTIPHOTOGRAPHLAYOUTINDEX=3;
    public final static int WBSTYLEINDEX=12;   
    public final static int ISOINDEX=10;
    public final static int PHOTOCAPMODEINDEX=7;
    public final static int WIFIVIDEORESINDEX=9;
    public final static int PHOTOSTYLIZEINDEX=8; 
    public final static int ANTIFLICKERMODEINDEX=13; 
    
    /**
     * Key strings, each the lowercase form of its constant name.
     */
    public final static String ISFIRSTSHOWAUTOFOLLOW="isfirstshowautofollow";
    public final static String ISFIRSTSHOWCIRCLEFOLLOW="isfirstshowcirclefollow";
    public final static String ISFIRSTSHOWRELATIVEPOSITIONFOLLOW="isfirstshowrelativepositionfollow";
    public final static String ISFIRSTSHOWSELFIEFOLLOW="isfirstshowselfiefollow";
    
    public final static String WIFISSIDOFMEDIA="FS17_5G_AP";
    
    /**
     * Function codes 0..3, plus a separate on/off pair, 0 and 1, that reuses the same values.
     */
    public static final byte IOC_FUNCTION_OFF=(byte)0x00;
    public static final byte IOC_FUNCTION_COURSE_LOCK=(byte)0x01;
    public static final byte IOC_FUNCTION_HOME_LOCK=(byte)0x02;
    public static final byte IOC_FUNCTION_POI=(byte)0x03;
    public static final byte IOC_DISABLE=(byte)0x00;
    public static final byte IOC_ENABLE=(byte)0x01;
 
    /**
     * Message codes are ints, and their declaration order differs from their numeric order:
     * FLIGHTMODE is 0x00 but is declared fourth. This block covers 0x00..0x0c and 0x0e, and later
     * codes continue from 0x13 up to 0x25.
     */
    public final static int TELEMETRY_SATELLITESTATE=0x01;
    public final static int TELEMETRY_DIGITALTRANSFER=0x02;
    public final static int TELEMETRY_PICTURETRANSFER=0x03;
    public final static int TELEMETRY_FLIGHTMODE=0x00;
    public final static int TELEMETRY_ALTITUDE=0x04;
    public final static int TELEMETRY_DISTANCE=0x05;
    public final static int TELEMETRY_HORIZONTALVELOCITY=0x06;
    public final static int TELEMETRY_VERTICALVELOCITY=0x07;
    public final static int TELEMETRY_ROTATEANGLEFORCOMPASSANDMAP=0x08;
    public final static int TELEMETRY_WAYPOINTUPLOADED=0x09;
    public final static int TELEMETRY_SETMODULEPOSITIONASBACKPOSITION=0x0a;
    public final static int TELEMETRY_TAKEOFFSUCCESS=0x0b;
    public final static int TELEMETRY_LANDSUCCESS=0x0c;
    public final static int TELEMETRY_DOWNLOADINGWAYPOINT=0x0e;
    
    public final static int TELEMETRY_CONTROLMODEOFGIMBAL=0x13;
    public static final byte LED_VPOWER_LOW_1=0x01;
    public static final byte LED_VPOWER_LOW_2=0x02;
    public static final byte LED_VPOWER_LOST=0x03;
    public static final byte NORMAL=0x00;
    /**
     * Telemetry type codes 1..3, none of them zero.
     */
    public final static byte TELEMETERY_TYPE_AIRPLANE=0x01;
    public final static byte TELEMETERY_TYPE_SYSTEM=0x02;
    public final static byte TELEMETERY_TYPE_HOME=0x03;
    public static final byte LED_VPOWER_PRE_1=0x04;
    public static final byte LED_VPOWER_BAD=0x05;
    public final static byte PAUSE_HOVER_STATUS=(byte)0x02;
    public final static byte ROUTE_DIR=(byte)0x02;
    public final static byte MOTOR_DISABLED=0x00;
    /**
     * ELECTRIC and FUEL are 0 and 1. PROPERTY also uses 0, so read it within its own field.
     */
    public final static byte ELECTRIC = 0x00;
    public final static byte FUEL = 0x01;
    public final static byte PROPERTY = 0x00;
    public final static byte MODE_CROSS = 2;
    public final static byte ROUTE_VERTICAL_STATUS = 0x03;
    public final static byte VELOCITY_DIR = 0x01;
    public final static byte PAUSE_CYCLE_STATUS = 0x04;
    public final static byte START_RPM_HOLD = 0x02;
    public final static byte MOTOR_DISABLE=(byte)0x00;
    public final static byte NULL_STATUS=(byte)0x00;
    public final static int TELEMETRY_FOUNDMEDIADEVICEBEFORESCANOVER=0x15;
    public final static int TELEMETRY_LEFTTIMEFORFLIGHT=0x14;
    public final static int TELEMETRY_FOUNDMEDIADEVICEWHENSCANOVER=0x16;
    public final static int TELEMETRY_NOTFOUNDMEDIADEVICE=0x17;
    public final static int TELEMETRY_BACKTOFLIGHTBTN_ENABLE=0x15;
    public final static int TELEMETRY_FRAGMENTBTNENABLE=0x18;
    public final static int TELEMETRY_SETUIBYCAMERASETTING=0x19;
    public final static int TELEMETRY_WIFIISBROKEN=0x1a;
    public final static int TELEMETRY_CANNOTSCANIP=0x1b;
    public final static int TELEMETRY_MODULESTATE_ENABLE=0x1c;
    public final static int TELEMETRY_MODULESTATE_DISENABLE=0x1d;
    public final static int TELEMETRY_DRONESTATE_ENABLE=0x1e;
    public final static int TELEMETRY_DRONESTATE_DISENABLE=0x1f;
    public final static int TELEMETRY_TIMEOFRECORDVIDEO=0x20;
    public final static int TELEMETRY_STOPRECORDVIDEO=0x21;
    public final static int TELEMETRY_DOWNLOADSTICKMODE=0x22;
    public final static int TELEMETRY_RESULTOFCAPTUREPHOTO=0x23;
    public final static int TELEMETRY_RESULTOFRECORDVIDEO=0x24;
    public final static int TELEMETRY_SOUND=0x25;

    /**
     * AHRS states: BAD 0, INIT 1 (declared earlier) and GOOD 2.
     */
    public static final byte AHRS_STATE_BAD = 0x00;
    public static final byte AHRS_STATE_GOOD = 0x02;
    public static final byte AIR_ADDR = (byte) 0x80;
    public static final byte AUTO_CONTROL_GIMBAL = 0x01;
    public static final byte HAND_CONTROL = 0x00;
    public static final byte HAND_CONTROL_GIMBAL = 0x00;
    public static final byte GIMBAL_LOOK_DOWN = 0x02;
    /**
     * Follow-type codes 0x05 and 0x07..0x0d. Their numbering differs from the FLIGHTMODEL_* codes:
     * AUTO_FOLLOW is 0x0b while FLIGHTMODEL_AUTO is 0x04.
     */
    public static final byte AUTO_FOLLOW = 0x0b;
    public static final byte CIRCLE_FOLLOW = 0x0c;
    public static final byte CIRCLE_ONE_POINT = 0x07;
    public static final byte MULTI_WAYPOINT_FOLLOW = 0x08;
    public static final byte MULTI_WAYPOINT_INGROUND = 0x05;
    public static final byte SELFIE_FOLLOW = 0x09;
    public static final byte RELATIVE_POSITION_FOLLOW = 0x0a;
    public static final byte TRACK_FOLLOW = 0x0d;
    /**
     * Cruise states 0..4 here, with CRUISE_SINGLE_POINT at 6 declared earlier. The heading codes
     * below restart at 0.
     */
    public static final byte CRUISE_NULL = 0x00;
    public static final byte CRUISE_TAKE_OFF = 0x01;
    public static final byte CRUISE_LANDING = 0x02;
    public static final byte CRUISE_GO_HOME = 0x03;
    public static final byte CRUISE_PAUSE_MODE = 0x04;
    public static final byte CRUISE_HEADING_AUTOCONTROL = 0x00;
    public static final byte CRUISE_HEADING_HANDCONTROL = 0x01;
    public static final byte CRUISE_HEADING_FACE_TO_GCS = 0x02;
    public static final byte CURRENTINDEX = 0x00;
    public static final byte NEXTINDEX = 0x01;
    public static final byte FACE_TO_GCS = 0x00;
    public static final byte OK = 0x00;
    public static final byte FAIL = 0x01;
    /**
     * FLIGHT_MODE_* runs 1..3. The F_* codes run 1..7, counting F_AEROBATICS (1) declared earlier,
     * so the two sets overlap in value and are not interchangeable.
     */
    public static final byte FLIGHT_MODE_MANUAL = 0x01;
    public static final byte FLIGHT_MODE_STABILIZED = 0x02;
    public static final byte FLIGHT_MODE_AUTO = 0x03;
    public static final byte F_AUTO_LEVEL = 0x02;
    public static final byte F_GPS_HOLD = 0x03;
    public static final byte F_GPS_CRUISE = 0x04;
    public static final byte F_AUTO_AEROBATICS = 0x05;
    public static final byte F_FOLLOW_MANUAL = 0x06;
    public static final byte F_FOLLOW_CRUISE = 0x07;
    /**
     * GO_HOME_DISANLE and GO_HOME_ENABLE are 0 and 1, while the heading choices start at 1, so 0
     * is not a heading value.
     */
    public static final byte GO_HOME_DISANLE = 0x00;
    public static final byte GO_HOME_ENABLE = 0x01;
    public static final byte GO_HOME_HEADING_TOWARDS = 0x01;
    public static final byte GO_HOME_HEADING_BACKWARDS = 0x02;
    public static final byte GPS_HOLD_HEADING_NORMAL = 0x00;
    public static final byte GPS_HOLD_HEADING_FACE_TO_GCS = 0x01;
    /**
     * GPS status 1..3, counting GPS_STATUS_3DFIX (3) declared earlier. 0 is not among them.
     */
    public static final byte GPS_STATUS_NOFIX = 0x01;
    public static final byte GPS_STATUS_2DFIX = 0x02;
    public static final byte LED_FORBID_ALARM_OFF = 0x00;
    public static final byte LED_FORBID_ALARM_ON = 0x01;
    public static final byte LED_WARNING_ONLY = 0x00;
    public static final byte LED_WARNING_AND_DECENDING = 0x01;
    public static final byte LED_WARNING_AND_GH_LANDING = 0x02;
    /**
     * Nine model types, 0x0b..0x13, with no gaps.
     */
    public static final byte MODEL_TYPE_QUAD_ROTOR_I = 0x0b;
    public static final byte MODEL_TYPE_QUAD_ROTOR_X = 0x0c;
    public static final byte MODEL_TYPE_HEXA_ROTOT_I = 0x0d;
    public static final byte MODEL_TYPE_HEXA_ROTOR_V = 0x0e;
    public static final byte MODEL_TYPE_HEXA_ROTOR_IY = 0x0f;
    public static final byte MODEL_TYPE_HEXA_ROTOR_Y = 0x10;
    public static final byte MODEL_TYPE_OCTO_ROTOR_X = 0x11;
    public static final byte MODEL_TYPE_OCTO_ROTOR_I = 0x12;
    public static final byte MODEL_TYPE_OCTO_ROTOR_V = 0x13;
    public static final byte MODE_TAKEOFF = 0x01;
    public static final byte MODE_CIRCLE = 0x03;
    public static final byte MODE_LANDING = 0x05;
    public static final byte MODE_RUNWAY = 0x06;
    public static final byte MODE_TO_HAND_LANDING = 0x07;
    public static final byte MODE_TO_GPS_HOLD = 0x08;
    public static final byte MOTOR_ENABLED = 0x01;
    /**
     * Idle speed levels 1..5; level n has value n.
     */
    public static final byte MOTOR_IDLE_SPEED_LEVEL_1 = 0x01;
    public static final byte MOTOR_IDLE_SPEED_LEVEL_2 = 0x02;
    public static final byte MOTOR_IDLE_SPEED_LEVEL_3 = 0x03;
    public static final byte MOTOR_IDLE_SPEED_LEVEL_4 = 0x04;
    public static final byte MOTOR_IDLE_SPEED_LEVEL_5 = 0x05;
    public static final byte MOUT_TYPE_LEFT = 0x01;
    public static final byte MOUT_TYPE_RIGHT = 0x0b;
    public static final byte MOUT_TYPE_FORWARD = 0x11;
    public static final byte MOUT_TYPE_BACK = 0x15;
    public static final byte PID_DISABLE = 0x00;
    public static final byte PID_ENABLE = 0x01;
    public static final byte POINT_OF_INTERSET = 0x03;
    public static final byte PROTECT_OFF = 0x00;
    public static final byte PROTECT_ON = 0x01;
    /**
     * With ROUTE_DIR (0x02, declared earlier), these 0x03..0x05 form one run of four values.
     */
    public static final byte ROUTE_DIR_90 = 0x03;
    public static final byte ROUTE_DIR_180 = 0x04;
    public static final byte ROUTE_DIR_270 = 0x05;
    public static final byte ROUTE_CYCLE_STATUS = 0x05;
    public static final byte SDC_STA_INIT = 0x00;
    public static final byte SDC_STA_RUN = 0x01;
    public static final byte SDC_STA_ERROR = 0x02;
    /**
     * RPM codes 0..2 across STOP_RPM_HOLD, START_RPM_CALIB and START_RPM_HOLD (declared earlier).
     */
    public static final byte START_RPM_CALIB = 0x01;
    public static final byte STOP_RPM_HOLD = 0x00;
    /**
     * Page codes 1..6 with no gaps; 0 is not a page.
     */
    public static final byte UI_PAGE_NAVIGATION = 0x01;
    public static final byte UI_PAGE_SETTING_1 = 0x02;
    public static final byte UI_PAGE_SETTING_2 = 0x03;
    public static final byte UI_PAGE_SETting_3 = 0x04;
    public static final byte UI_PAGE_SCOPE = 0x05;
    public static final byte UI_PAGE_UPGRADE = 0x06;
    /**
     * 10, the same number as the waypoint upload ids 0x50..0x59 and the download ids 0xd0..0xd9.
     */
    public static final byte WAYPOINTCOUNT = 0x0a;

    /**
     * Values repeat across these follow constants. AUTOFOLLOW, HOVERANDAIMFOLLOW and TOPOINTFOLLOW
     * are all 1; CIRCLEFOLLOW, LOOKDOWNFOLLOW and MULTIPOINTNAVIGATEFOLLOW are all 2;
     * RELATIVEPOSITIONFOLLOW and SIMPLEFOLLOW are both 0. An int alone does not name a follow mode
     * unless you know which set it came from.
     */
    public static final int AUTOFOLLOW = 1;
    public static final int CIRCLEFOLLOW = 2;
    public static final int HOVERANDAIMFOLLOW = 1;
    public static final int LOOKDOWNFOLLOW = 2;
    public static final int MANUALFOLLOW = 3;
    public static final int MULTIPOINTNAVIGATEFOLLOW = 2;
    public static final int RELATIVEPOSITIONFOLLOW = 0;
    public static final int SELFIEFOLLOW = 3;
    public static final int SIMPLEFOLLOW = 0;
    public static final int TOPOINTFOLLOW = 1;
    public static final int TRACKFOLLOW = 4;
    /**
     * Model numbers 0..2, one per suffix 01..03.
     */
    public static final int INTELLIGENTFLIGHTMODEL01 = 0;
    public static final int INTELLIGENTFLIGHTMODEL02 = 1;
    public static final int INTELLIGENTFLIGHTMODEL03 = 2;
    /**
     * Battery states 0..2 and Bluetooth states 0..2 below, each set with no gaps.
     */
    public static final int BATTERYSTATE_NORMAL = 0;
    public static final int BATTERYSTATE_LOSESIGNAL = 1;
    public static final int BATTERYSTATE_LOSS = 2;
    public static final int BLUETOOTH_UNCONNECTED = 0;
    public static final int BLUETOOTH_CONNECTING = 1;
    public static final int BLUETOOTH_CONNECTED = 2;
    /**
     * Calibration button ids 0..4, usable as distinct switch labels.
     */
    public static final int CALIBRATESENSOROFUAVBTNCLICKED = 0;
    public static final int CALIBRATEMAGNETICOFUAVBTNCLICKED = 1;
    public static final int CALIBRATESENSOROFMODULEBTNCLICKED = 2;
    public static final int CALIBRATEMAGNETICOFMODULEBTNCLICKED = 3;
    public static final int CALIBRATEBAROMETERBTNCLICKED = 4;
    /**
     * A four-entry numbering, 0..3, separate from the 0..5 *FORSETTING indexes above.
     */
    public static final int FLIGHTCONTROL_SETTING = 0;
    public static final int STICKMODEL_SETTING = 1;
    public static final int BATTERY_SETTING = 2;
    public static final int OTHER_SETTING = 3;
    /**
     * Stick models 0..3. The out-of-control models below use the same 0..3 range.
     */
    public static final int STICKMODELONE = 0;
    public static final int STICKMODELTWO = 1;
    public static final int STICKMODELTHREE = 2;
    public static final int STICKMODELFOUR = 3;
    public static final int OUTOFCONTROLMODELONE = 0;
    public static final int OUTOFCONTROLMODELTWO = 1;
    public static final int OUTOFCONTROLMODELTHREE = 2;
    public static final int OUTOFCONTROLMODELFOUR = 3;
    /**
     * Upgrade states 0..4 with no gaps.
     */
    public static final int E_UPGRADE_NOT_READY = 0;
    public static final int E_UPGRADE_READY = 1;
    public static final int E_UPGRADE_RUNNING = 2;
    public static final int E_UPGRADE_SUCCESS = 3;
    public static final int E_UPGRADE_FAIL = 4;
    public static final int FRAGMENT_FLIGHT = 0;
    public static final int FRAGMENT_MEDIA = 1;
    /**
     * METRICUNIT and IMPERIALUNIT line up with positions 0 and 1 of UNITSTRS and UNITNAMESTRS.
     * SHOWBAIDUMAP and SHOWGOOGLEMAP do the same for MAPCHANGESTRS.
     */
    public static final int METRICUNIT = 0;
    public static final int IMPERIALUNIT = 1;
    public static final int MAPSTYLEISNORMAL = 0;
    public static final int MAPSTYLEISSATELLITE = 1;
    public static final int SHOWBAIDUMAP = 0;
    public static final int SHOWGOOGLEMAP = 1;
    /**
     * Fail is 0 and success is 1 here, the opposite sense from the byte pair OK = 0x00 and FAIL =
     * 0x01 above, so the two must not be mixed.
     */
    public static final int RESULTOFCOMMAND_FAIL = 0;
    public static final int RESULTOFCOMMAND_SUCCESS = 1;
    public static final int DRAG = 1;
    public static final int LENGTHOFBLENAME_RC = 15;
    public static final int LENGTHOFBLENAME_WATCH = 18;

    /**
     * More action strings, which must also match exactly between sender and receiver. Some values
     * differ from their names: RESULTFORSTARTCALIBRATE_ACTION holds ...resultforstartcalbrate, and
     * DOWNLOADALTANDRADIUSLIMITFORSETTING_ACTION holds ...downloadaltanddislimitforsetting.
     */
    public final static String CALIBRATEBAROMETER_ACTION = "android.action.calibratebarometer";
    public final static String CALIBRATESTICKDATA_ACTION = "android.action.calibratestickdata";
    public final static String CONFIRMCALIBRATESTICK_ACTION = "android.action.confirmcalibratestick";
    public final static String STOPCALIBRATESTICK_ACTION = "android.action.stopcalibratestick";
    public final static String CHANGESUBFRAMEFORCHECKLIST_ACTION = "android.action.changesubframeforchecklist";
    public final static String CHANGESUBFRAMEFORGETVERSIONS_ACTION = "android.action.changesubframeforgetversions";
    public final static String CLEARCOMMANDBEFORECALIBRATEBAROMETER_ACTION = "android.action.clearcommandbeforecalibratebarometer";
    public final static String CLEARCOMMANDBEFORECALIBRATEMAGNETICOFMODULE_ACTION = "android.action.clearcommandbeforecalibratemagneticofmodule";
    public final static String CLEARCOMMANDBEFORECALIBRATEMAGNETICOFUAV_ACTION = "android.action.clearcommandbeforecalibratemagneticofuav";
    public final static String CLEARCOMMANDBEFORECALIBRATESENSOROFMODULE_ACTION = "android.action.clearcommandbeforecalibratesensorofmodule";
    public final static String CLEARCOMMANDBEFORECALIBRATESENSOROFUAV_ACTION = "android.action.clearcommandbeforecalibratesensorofuav";
    public final static String CLEARCOMMANDBEFORECALIBRATESTICKNEUTRAL_ACTION = "android.action.clearcommandbeforecalibratestickneutral";
    public final static String CLEARCOMMANDFORCALIBRATEGIMBAL_ACTION = "android.action.clearcommandforcalibrategimbal";
    public final static String CLEARCOMMANDFORCANCELCALIBRATESTICK_ACTION = "android.action.clearcommandforcalibratestick";
    public final static String COMMANDCLEAREDBEFORECALIBRATEBAROMETER_ACTION = "android.action.commandclearedbeforecalibratebarometer";
    public final static String COMMANDCLEAREDBEFORECALIBRATEGIMBAL_ACTION = "android.action.commandclearedbeforecalibrategimbal";
    public final static String COMMANDCLEAREDBEFORECALIBRATEMAGNETICOFMODULE_ACTION = "android.action.commandclearedbeforecalibratemagneticofmodule";
    public final static String COMMANDCLEAREDBEFORECALIBRATEMAGNETICOFUAV_ACTION = "android.action.commandclearedbeforecalibratemagneticofuav";
    public final static String COMMANDCLEAREDBEFORECALIBRATESENSOROFMODULE_ACTION = "android.action.commandclearedbeforecalibratesensorofmodule";
    public final static String COMMANDCLEAREDBEFORECALIBRATESENSOROFUAV_ACTION = "android.action.commandclearedbeforecalibratesensorofuav";
    public final static String COMMANDCLEAREDBEFORECALIBRATESTICKNEUTRAL_ACTION = "android.action.commandclearedbeforecalibratestickneutral";
    /**
     * These two carry the android.action. prefix even though their names lack _ACTION.
     */
    public final static String COUNTPACKETSFORSENDTHREAD = "android.action.countpacketsforsendthread";
    public final static String FLAGOFRECEIVETHREAD = "android.action.flagofreceivethread";
    public final static String DOWNLOADALTANDRADIUSLIMITFORSETTING_ACTION = "android.action.downloadaltanddislimitforsetting";
    public final static String DOWNLOADDATAFORBATTERY_ACTION = "android.action.downloaddataforbattery";
    public final static String DOWNLOADDATAFORCALIBRATEBAROMETER_ACTION = "android.action.downloaddataforcalibratebarometer";
    public final static String DOWNLOADDATAFORCALIBRATEUAV_ACTION = "android.action.downloaddataforcalibrateuav";
    public final static String FLIGHTMODEL_ACTION = "android.action.flightmodel";
    public final static String FOLLOWWAYPOINTPARAMETERDRAGEND_ACTION = "android.action.followwaypointparsmeterdragendaction";
    public final static String ORIENTATION_ACTION = "android.action.orientation";
    public final static String POSTUREVALUEOFDRONE_ACTION = "android.action.posturevalueofdrone";
    public final static String RESETALLPARAMS_ACTION = "android.action.resetallparams";
    public final static String RESETUPLOADWAYPOINTFLAG_ACTION = "android.action.resetuploadwaypointflag";
    public final static String RESULTFORAUTOFOLLOWCOMMANDONE_ACTION = "android.action.resultforautofollowcommandone";
    public final static String RESULTFORAUTOFOLLOWCOMMANDTWO_ACTION = "android.action.resultforautofollowcommandtwo";
    public final static String RESULTFORCIRCLEFOLLOWCOMMANDONE_ACTION = "android.action.resultforcirclefollowcommandone";
    public final static String RESULTFORCIRCLEFOLLOWCOMMANDTWO_ACTION = "android.action.resultforcirclefollowcommandtwo";
    public final static String RESULTFORGOHOME_ACTION = "android.action.resultforgohome";
    public final static String RESULTFORHOVERANDAIMFOLLOWCOMMAND_ACTION = "android.action.resultforhoverandaimfollowcommand";
    public final static String RESULTFORLAND_ACTION = "android.action.resultforland";
    public final static String RESULTFORLOOKDOWNFOLLOWCOMMAND_ACTION = "android.action.resultforlookdownfollowcommand";
    public final static String RESULTFORMULTIPOINTCOMMANDONE_ACTION = "android.action.resultformultipointcommandone";
    public final static String RESULTFORMULTIPOINTCOMMANDTWO_ACTION = "android.action.resultformultipointcommandtwo";
    public final static String RESULTFORNEUTRALPOINTCALIBRATE_ACTION = "android.action.resultforneutralpointcalibrate";
    public final static String RESULTFORRELATIVEPOSITIONFOLLOWCOMMANDONE_ACTION = "android.action.resultforrelativepositionfollowcommandone";
    public final static String RESULTFORRELATIVEPOSITIONFOLLOWCOMMANDTWO_ACTION = "android.action.resultforrelativepositionfollowcommandtwo";
    public final static String RESULTFORSELFIEFOLLOWCOMMANDONE_ACTION = "android.action.resultforselfiefollowcommandone";
    public final static String RESULTFORSELFIEFOLLOWCOMMANDTWO_ACTION = "android.action.resultforselfiefollowcommandtwo";
    public final static String RESULTFORSETMODULEPOSITIONASBACKPOSITION_ACTION = "android.action.resultforsetmodulepositionasbackposition";
    public final static String RESULTFORSETTAKEOFFPOSITIONASBACKPOSITION_ACTION = "android.action.resultforsettakeoffpositionasbackposition";
    public final static String RESULTFORSETUAVPOSITIONASBACKPOSITIONCOMMANDONE_ACTION = "android.action.resultforsetuavpositionasbackpositioncommandone";
    public final static String RESULTFORSETUAVPOSITIONASBACKPOSITIONCOMMANDTWO_ACTION = "android.action.resultforsetuavpositionasbackpositioncommandtwo";
    public final static String RESULTFORSIGNALCIRCLECOMMANDONE_ACTION = "android.action.resultforsignalcirclecommandone";
    public final static String RESULTFORSIGNALCIRCLECOMMANDTWO_ACTION = "android.action.resultforsignalcirclecommandtwo";
    public final static String RESULTFORSIMPLEFOLLOWCOMMAND_ACTION = "android.action.resultforsimplefollowcommand";
    public final static String RESULTFORSTARTCALIBRATE_ACTION = "android.action.resultforstartcalbrate";
    public final static String RESULTFORSTOPCALIBRATE_ACTION = "android.action.resultforstopcalbrate";
    public final static String RESULTFORTAKEOFF_ACTION = "android.action.resultfortakeoff";
    public final static String RESULTFORTOPOINTCOMMANDONE_ACTION = "android.action.resultfortopointcommandone";
    public final static String RESULTFORTOPOINTCOMMANDTWO_ACTION = "android.action.resultfortopointcommandtwo";
    public final static String RESULTFORTRACKFOLLOWCOMMANDONE_ACTION = "android.action.resultfortrackfollowcommandone";
    public final static String RESULTFORTRACKFOLLOWCOMMANDTWO_ACTION = "android.action.resultfortrackfollowcommandtwo";
    public final static String RESULTOFCALIBGYROANDACCFORDRONE_ACTION = "android.action.resultofcalibgyroandaccfordrone";
    public final static String RESULTOFCALIBMAGFIRDRONE_ACTION = "android.action.resultofcalibmagfordrone";
    public final static String SATELLITEAMOUNTANDAVAILABLE = "android.action.satelliteamountandavailable";
    public final static String SETSTICKMODELSUCCESS_ACTION = "android.action.setstickmodelsuccess";
    public final static String SETUAVCURRENTPOSITIONASHOME_ACTION = "android.action.setuavcurrentpositionashome";
    public final static String UPLOADALTLIMITVALUEFORSETTING_ACTION = "android.action.uploadaltlimitvalueforsetting";
    public final static String UPLOADAUTOTOWATCH_ACTION = "android.action.uploadautotowatch";
    public final static String UPLOADCIRCLETOWATCH_ACTION = "android.action.uploadcircletowatch";
    public final static String UPLOADDIRECTIONAGILITYFORSETTING_ACTION = "android.action.uploaddirectionagilityforsetting";
    public final static String UPLOADRADIUSLIMITVALUEFORSETTING_ACTION = "android.action.uploadradiuslimitvalueforsetting";
    public final static String UPLOADRELATIVEPOSITIONTOWATCH_ACTION = "android.action.uoloadrelativepositiontowatch";
    public final static String UPLOADSELFIETOWATCH_ACTION = "android.action.uploadselfietowatch";
    public final static String UPLOADSKILLLEVELFORSETTING_ACTION = "android.action.uploadskilllevelforsetting";
    public final static String WATCHISBUSY_ACTION = "android.action.watchisbusy";

    public static final String[] provinceArray = {"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
            "\ufffd\u03fa\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
            "\ufffd\u04f1\ufffd\u02a1", "\u027d\ufffd\ufffd\u02a1",
            "\ufffd\ufffd\ufffd\u0279\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\u02a1",
            "\ufffd\ufffd\ufffd\ufffd\u02a1", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a1",
            "\ufffd\ufffd\ufffd\ufffd\u02a1", "\ufffd\u3f6d\u02a1", "\ufffd\ufffd\ufffd\ufffd\u02a1",
            "\ufffd\ufffd\ufffd\ufffd\u02a1", "\ufffd\ufffd\ufffd\ufffd\u02a1", "\u027d\ufffd\ufffd\u02a1",
            "\ufffd\ufffd\ufffd\ufffd\u02a1", "\ufffd\ufffd\ufffd\ufffd\u02a1", "\ufffd\ufffd\ufffd\ufffd\u02a1",
            "\ufffd\u3dab\u02a1", "\ufffd\ufffd\ufffd\ufffd\u05f3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
            "\ufffd\ufffd\ufffd\ufffd\u02a1", "\ufffd\u0134\ufffd\u02a1", "\ufffd\ufffd\ufffd\ufffd\u02a1",
            "\ufffd\ufffd\ufffd\ufffd\u02a1", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
            "\ufffd\ufffd\ufffd\ufffd\u02a1", "\ufffd\ufffd\ufffd\ufffd\u02a1", "\ufffd\u0ea3\u02a1",
            "\ufffd\ufffd\ufffd\u013b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
            "\ufffd\u00bd\ufffd\u03ac\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
            "\ufffd\ufffd\ufffd\ufffd\u0631\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
            "\ufffd\ufffd\ufffd\ufffd\ufffd\u0631\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
            "\u0328\ufffd\ufffd\u02a1"};
    // 地图比例尺（米）
    public static final double[] SCALEFORBAIDU = new double[] { 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000,
            20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000 };
    /**
     * Both scale tables are in ascending order. Baidu has 17 entries, from 20 to 2000000; Google
     * has 20 entries, from 1 to 2000000. Both mostly step 1-2-5 per decade, and Baidu also
     * includes 25000. Because the lengths differ, Google indexes 17..19 are past the end of the
     * Baidu table.
     */
    public static final double[] SCALEFORGOOGLE = new double[] { 1, 2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000,
            5000, 10000, 20000, 50000, 100000, 200000, 500000, 1000000, 2000000 };
    

    /**
     * Keeps the low 8 bits of intValue as a byte: the mask gives 0..255, and the cast maps
     * 128..255 to -128..-1. For example, 300 & 0xff = 44 gives 44, and 200 gives -56. The result
     * equals a plain (byte) cast of intValue.
     */
    public static byte getByteFromInt(int intValue) {
        int tmp = 0;

        tmp = intValue & 0xff;

        return (byte) tmp;
    }

    /**
     * Encodes the float's IEEE 754 bit pattern as four little-endian bytes via getBytes(int). For
     * 1.0f the bits are 0x3F800000, giving {0x00, 0x00, 0x80, 0x3F}. Float.floatToIntBits folds
     * every NaN into one canonical pattern. getFloat reverses this.
     */
    public static byte[] getBytes(float data) {
        int intBits = Float.floatToIntBits(data);
        return getBytes(intBits);
    }

    /**
     * Writes the int low byte first: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}, and -2
     * (0xFFFFFFFE) gives {0xFE, 0xFF, 0xFF, 0xFF}. The sign-extending shift on the top byte is
     * harmless because the cast keeps only the low 8 bits. getInt reads this layout back.
     */
    public static byte[] getBytes(int data) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte)(data & 0xff);
        bytes[1] = (byte)((data & 0xff00) >> 8);
        bytes[2] = (byte)((data & 0xff0000) >> 16);
        bytes[3] = (byte)((data & 0xff000000) >> 24);
        return bytes;
    }
    /**
     * Two bytes, low byte first, for any short: 0x0102 becomes {0x02, 0x01}, and -2 (0xFFFE)
     * becomes {0xFE, 0xFF}. The shift promotes to int with sign extension, but the byte cast drops
     * the extra bits. getShortFromBytes reverses this.
     */
    public static byte[] getBytesFromShort(short azimuthShort) {
        byte[] azimuth = new byte[2];
        azimuth[1] = (byte)(azimuthShort >> 8);
        azimuth[0] = (byte)(azimuthShort >> 0);
        return azimuth;
    }
    /**
     * Inverse of getBytes(float): rebuilds the bit pattern with the little-endian getInt and
     * reinterprets it, so {0x00, 0x00, 0x80, 0x3F} gives 1.0f. The array needs at least four
     * bytes, and only the first four are read.
     */
    public static float getFloat(byte[] arr) {
        return Float.intBitsToFloat(getInt(arr));
    }
    /**
     * Little-endian decode of arr[0..3]; the array needs at least 4 bytes, or an
     * ArrayIndexOutOfBoundsException is thrown. Each byte is promoted to int with sign extension,
     * so every shifted term is masked to its own 8-bit lane: (byte) 0x80 << 8 is 0xFFFF8000, and &
     * 0xFF00 keeps 0x8000. {0x78, 0x56, 0x34, 0x12} yields 0x12345678.
     */
    public static int getInt(byte[] arr) {
        int i = ((arr[0] & 0xFF) | ((arr[1] << 8) & 0xFF00)
            | ((arr[2] << 16) & 0xFF0000) | ((arr[3] << 24) & 0xFF000000));
        return i;
    }
    /**
     * Puts b in the last of four bytes with the first three zero, the big-endian layout of b's
     * unsigned value. getIntFromByteArray of the result gives b & 0xff; for example, (byte) 0xF0
     * yields 240.
     */
    public static byte[] byteToBytes(byte b) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 3; i++) {
            bytes[i] = 0x00;
        }
        bytes[3] = b;
        return bytes;
    }
    /**
     * Big-endian decode of array[0..3], the opposite byte order from getInt: {0x12, 0x34, 0x56,
     * 0x78} gives 0x12345678. Each term sits in its own byte lane, so adding equals OR-ing, and a
     * top byte of 0x80 or more wraps the sum negative ({0x80, 0, 0, 0} gives Integer.MIN_VALUE).
     * Decoding getBytes(1) = {1, 0, 0, 0} here gives 16777216, not 1.
     */
    public static int getIntFromByteArray(byte[] array) {
        int integer=0;
        for(int i=0;i<4;i++){
            integer+=((array[i]&0xff)<<(8*(3-i)));
        }
        return integer;
    }
    /**
     * Two uppercase hex digits per byte, with no separators: {0x0A, (byte) 0xFF} gives "0AFF".
     * Masking with 0xFF stops a negative byte from expanding to eight digits, and the pad adds
     * back the leading zero that toHexString drops. An empty array gives an empty string; a null
     * array throws NullPointerException when b.length is read.
     */
    public static String bytes2HexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase(Locale.getDefault());
        }
        return ret;
    }
    /**
     * Computes a 16-bit CRC over datas[0..num-1], starting from 0 and handling each byte as two
     * 4-bit halves, high half first, through the 16-entry table. num must be within
     * 0..datas.length. A num of 0 returns 0. A larger num runs past the array, and a negative one
     * never reaches 0 in the loop test, so both end in ArrayIndexOutOfBoundsException.
     * getBytesFromChar turns the result into two bytes.
     */
    public static char CalculateCrc16(byte[] datas, int num) {
        // char is Java's unsigned 16-bit type, so each crc16 <<= 4 drops the bits shifted past bit
        // 15. That keeps the register at 16 bits without an explicit mask.
        char crc16 = 0;
        // Entry k is XORed in when the combined nibble index is k. Entry 0 is 0, so a zero
        // register fed zero data stays zero.
        char[] lookup_crc = new char[] { 0, 4129, 8258, 12387, 16516, 20645,
            24774, 28903, 33032, 37161, 41290, 45419, 49548, 53677, 57806,
            61935 };
        int i = 0;
        byte da = 0;
        // Worked example for the single byte 0x01: the first half uses index 0 ^ 0 and leaves
        // crc16 at 0, and the second uses index 0 ^ 1 and sets it to 4129. For 0x10, the first
        // half sets 4129 (0x1021). The second takes da = 1, shifts the register to 0x0210 once the
        // top bits fall off, and XORs in entry 1 to give 0x1231.
        while (num-- != 0) {
            // da holds the register's top 4 bits, 0..15, so it fits in a byte, and the table index
            // da ^ nibble also stays within 0..15.
            da = (byte)(((0xFFFF) & crc16) >> 12);
            // 暂存CRC的高4位
            crc16 <<= 4; // CRC左移		
            // Masking with 0XFF before the shift keeps a negative byte's sign bits out of the
            // high-half index, so (byte) 0xF3 gives 0xF rather than a negative number.
            crc16 ^= lookup_crc[da ^ ((datas[i] & 0XFF) >> 4 & 0x0F)]; // CRC的高4位和本字节的前半字节相加后查表计算CRC，然后加上上一次CRC的余数
            da = (byte)(((0XFFFF) & crc16) >> 12);
            // 暂存CRC的高4位
            crc16 <<= 4; // CRC左移
            // The low half is masked with 0x0F directly, so the byte's sign cannot reach this
            // index either.
            crc16 ^= lookup_crc[da ^ (datas[i] & 0x0F)];
            // CRC的高4位和本字节的后半字节相加后查表计算CRC，然后加上上一次CRC的余数
            i++;
        }
        // Returned as a char, so the value is 0..65535 with no sign. Widen it to int for
        // arithmetic, or use getBytesFromChar to send it.
        return crc16;
    }
    /**
     * Splits the 16-bit value low byte first: 0x1231 becomes {0x31, 0x12}.
     * Integer.valueOf(...).byteValue() gives the same result as a (byte) cast of each masked part.
     */
    public static byte[] getBytesFromChar(char crc) {
        byte[] Crcbytes = new byte[2];
        int temp = crc;
        Crcbytes[0] = Integer.valueOf(temp & 0xFF).byteValue();
        Crcbytes[1] = Integer.valueOf((temp >> 8) & 0xFF).byteValue();
        return Crcbytes;
    }
    /**
     * Little-endian decode of bytes[0..1], the inverse of getBytesFromShort. bytes[1] is
     * sign-extended and supplies the high byte and the sign, while bytes[0] is masked so its sign
     * cannot spill. {0x02, 0x01} gives 258, {0xFE, 0xFF} gives -2, and {0x34, (byte) 0x82} gives
     * 0x8234, which as a short is -32204.
     */
    public static short getShortFromBytes(byte[] bytes) {
        short s1 = (short) (bytes[1] << 8 | (bytes[0] & 0xff));
        return s1;
    }
    /**
     * Big-endian decode with b[0] most significant, giving the same result as getIntFromByteArray
     * for any four bytes; intToByteArray_ZSY is its inverse. Each byte is masked before shifting.
     * Java binds & tighter than |, so the unparenthesized first term is still b[3] & 0xFF.
     */
    public static int byteArrayToInt_ZSY(byte[] b) {
        return   b[3] & 0xFF |
            (b[2] & 0xFF) << 8 |
            (b[1] & 0xFF) << 16 |
            (b[0] & 0xFF) << 24;
    }


    /**
     * Big-endian encode: 0x12345678 becomes {0x12, 0x34, 0x56, 0x78}, and -2 becomes {0xFF, 0xFF,
     * 0xFF, 0xFE}. This is the reverse order of getBytes(int), so pair it only with
     * byteArrayToInt_ZSY or getIntFromByteArray.
     */
    public static byte[] intToByteArray_ZSY(int a) {
        return new byte[] {
            (byte) ((a >> 24) & 0xFF),
            (byte) ((a >> 16) & 0xFF),
            (byte) ((a >> 8) & 0xFF),
            (byte) (a & 0xFF)
        };
    }

    /**
     * Same scale as EARTH_R rather than EARTHRADIUS. It and ee below describe one ellipsoid, so
     * change them together.
     */
    public static final double a = 6378245;//对应的椭球长半轴 单位 米	
    public static final double ee = 0.00669342162296594323;//对应的椭球第一偏心率的平方
 
}
