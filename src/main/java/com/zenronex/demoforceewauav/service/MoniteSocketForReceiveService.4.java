package com.zenronex.demoforceewauav.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import com.zenronex.demoforceewauav.entity.TrackFollowWaypointParameter;
import com.zenronex.demoforceewauav.entity.WayPointParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns one-byte reply codes into broadcasts. Each command has a success code and a failure code,
 * and the failure code is the success code with the top bit set, read as a signed byte. For
 * example, 8 | 0x80 = 136, which is -120, and 64 | 0x80 = 192, which is -64.
 */
public class MoniteSocketForReceiveService extends Service {

    /**
     * This pair lives as long as the service, so its keys pile up in the same way. A failed upload
     * does not remove the "uploadwaypointparameter" left by an earlier success, even one from
     * another mode.
     */
    private Intent uploadedWaypointIntent = new Intent();
    private Bundle uploadedWaypointBundle = new Bundle();

    /**
     * Calibration results use their own pair, so their keys never end up in follow broadcasts, and
     * follow keys never end up in theirs.
     */
    private Intent calibIntent = new Intent();
    private Bundle calibBundle = new Bundle();

    /**
     * Most results share this intent and bundle. The bundle keeps every key put into it until case
     * 2 or -126 replaces it, and putExtras copies all of those keys into the intent. So each
     * broadcast also carries keys left by earlier results, and a receiver should read only the key
     * that belongs to its own action.
     */
    private Intent followIntent = new Intent();
    private Bundle followBundle = new Bundle();

    /**
     * This is a latch for motor-run results. It starts armed. The first motor-run success after a
     * reset sets Received, and later successes leave both flags unchanged. A motor-run failure or
     * any takeoff result re-arms it.
     */
    private boolean isMotorRunCommandReceivedFirst = true;
    private boolean isMotorRunCommandReceived = false;

    /**
     * A success for back-position command one sets Received, and a failure clears it. The First
     * flag is only ever set to true here.
     */
    private boolean isStartSendBackToUavPositionCommandTwoReceived = false;
    private boolean isStartSendBackToUavPositionCommandTwoReceivedFirst = true;

    /**
     * The upload lists must stay ArrayList instances because the broadcasts cast them to
     * ArrayList. Assigning another List type would throw ClassCastException when that result
     * arrives.
     */
    private List<TrackFollowWaypointParameter> trackWaypointParameterUploadedList = new ArrayList<>();
    /**
     * These objects are put into the bundle as they are, and receivers get their field values from
     * the moment sendBroadcast marshals the intent.
     */
    private WayPointParameter signalCircleWaypointParameterUploaded = new WayPointParameter();
    private WayPointParameter toPointWaypointParameterUploaded = new WayPointParameter();
    private List<WayPointParameter> multiPointWaypointParameterUploadedList =
            new ArrayList<>();

    // Broadcasts the result that matches the given command byte; positive codes report 1, negative codes report 0.
    private void parseCommand(byte changedCommand) {
        // Case labels must fit a byte, -128 to 127. Codes that are not listed reach default and
        // produce no broadcast.
        switch (changedCommand) {

            case 8:
                followBundle.putInt("resultforneutralcalibrate", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforneutralpointcalibrate");
                sendBroadcast(followIntent);
                break;
            case -120:
                followBundle.putInt("resultforneutralcalibrate", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforneutralpointcalibrate");
                sendBroadcast(followIntent);
                break;
            // Success and failure both send this action without adding a result key of their own.
            // Only the action and any leftover extras reach the receiver.
            case 9:
                followIntent.setAction("android.action.resultforstartcalbrate");
                sendBroadcast(followIntent);
                break;
            case -119:
                followIntent.setAction("android.action.resultforstartcalbrate");
                sendBroadcast(followIntent);
                break;
            case 10:
                followIntent.setAction("android.action.resultforstopcalbrate");
                sendBroadcast(followIntent);
                break;
            case -118:
                followIntent.setAction("android.action.resultforstopcalbrate");
                sendBroadcast(followIntent);
                break;
            // Fresh objects here drop every key gathered so far. Later cases put into these new
            // objects, so the accumulated set starts over from this point. backtype is always 1 in
            // both outcomes.
            case 2:
                followBundle = new Bundle();
                followIntent = new Intent();
                followBundle.putInt("resultofsaveflash", 1);
                followBundle.putInt("backtype", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultofsaveflash");
                sendBroadcast(followIntent);
                break;
            case -126:
                followBundle = new Bundle();
                followIntent = new Intent();
                followBundle.putInt("resultofsaveflash", 0);
                followBundle.putInt("backtype", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultofsaveflash");
                sendBroadcast(followIntent);
                break;

            // Either takeoff outcome re-arms the motor-run latch, so the next motor-run success
            // counts as the first again.
            case 64:
                followBundle.putInt("resultfortakeoff", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultfortakeoff");
                sendBroadcast(followIntent);
                isMotorRunCommandReceivedFirst = true;
                isMotorRunCommandReceived = false;
                break;
            case -64:
                followBundle.putInt("resultfortakeoff", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultfortakeoff");
                sendBroadcast(followIntent);
                isMotorRunCommandReceivedFirst = true;
                isMotorRunCommandReceived = false;
                break;
            case 65:
                followBundle.putInt("resultforland", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforland");
                sendBroadcast(followIntent);
                break;
            case -63:
                followBundle.putInt("resultforland", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforland");
                sendBroadcast(followIntent);
                break;
            // This sends two broadcasts in order: the follow result, then an upload result with
            // model 1. Model 1 attaches no waypoint parameter.
            case 89:
                followBundle.putInt("resultforauto", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforautofollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 1);
                uploadedWaypointBundle.putInt("resultforupload", 1);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case -39:
                followBundle.putInt("resultforauto", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforautofollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 1);
                uploadedWaypointBundle.putInt("resultforupload", 0);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case 99:
                followIntent.setAction("android.action.resultforautofollowcommandone");
                sendBroadcast(followIntent);
                break;
            case -29:
                followIntent.setAction("android.action.resultforautofollowcommandone");
                sendBroadcast(followIntent);
                break;
            // Track results use upload model 4 and attach the track list under
            // "uploadwaypointparameter".
            case 91:
                followBundle.putInt("resultfortrack", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultfortrackfollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 4);
                uploadedWaypointBundle.putInt("resultforupload", 1);
                // This raw cast skips the element type check. Each element has to be Parcelable by
                // the time sendBroadcast marshals the intent, or that call fails.
                uploadedWaypointBundle.putParcelableArrayList("uploadwaypointparameter",
                        (ArrayList) trackWaypointParameterUploadedList);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            // A failure attaches no list. Any parameter stored earlier under the same key stays in
            // uploadedWaypointBundle.
            case -37:
                followBundle.putInt("resultfortrack", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultfortrackfollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 4);
                uploadedWaypointBundle.putInt("resultforupload", 0);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case 101:
                followIntent.setAction("android.action.resultfortrackfollowcommandone");
                sendBroadcast(followIntent);
                break;
            // Only the failure code sets a result key for track command one. The success code
            // sends the action alone.
            case -27:
                followBundle.putInt("resultfortrackfollowone", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultfortrackfollowcommandone");
                sendBroadcast(followIntent);
                break;
            // Multipoint results use upload model 7 and attach the multipoint list.
            case 66:
                followBundle.putInt("resultformultipoint", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultformultipointcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 7);
                uploadedWaypointBundle.putInt("resultforupload", 1);
                uploadedWaypointBundle.putParcelableArrayList("uploadwaypointparameter",
                        (ArrayList) this.multiPointWaypointParameterUploadedList);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case -62:
                followBundle.putInt("resultformultipoint", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultformultipointcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 7);
                uploadedWaypointBundle.putInt("resultforupload", 0);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case 74:
                followIntent.setAction("android.action.resultformultipointcommandone");
                sendBroadcast(followIntent);
                break;
            case -54:
                followIntent.setAction("android.action.resultformultipointcommandone");
                sendBroadcast(followIntent);
                break;
            // To-point results use upload model 6. They store a single Parcelable under the same
            // key the lists use, so a receiver has to check "uploadedwaypointmodel" before reading
            // that key.
            case 70:
                followBundle.putInt("resultfortopoint", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultfortopointcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 6);
                uploadedWaypointBundle.putInt("resultforupload", 1);
                uploadedWaypointBundle.putParcelable("uploadwaypointparameter", this.toPointWaypointParameterUploaded);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case -58:
                followBundle.putInt("resultfortopoint", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultfortopointcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 6);
                uploadedWaypointBundle.putInt("resultforupload", 0);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case 75:
                followIntent.setAction("android.action.resultfortopointcommandone");
                sendBroadcast(followIntent);
                break;
            case -53:
                followIntent.setAction("android.action.resultfortopointcommandone");
                sendBroadcast(followIntent);
                break;
            // Signal-circle results use upload model 5 and attach the single signal-circle
            // parameter.
            case 71:
                followBundle.putInt("resultforsignalcircle", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsignalcirclecommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 5);
                uploadedWaypointBundle.putInt("resultforupload", 1);
                uploadedWaypointBundle.putParcelable("uploadwaypointparameter", this.signalCircleWaypointParameterUploaded);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case -57:
                followBundle.putInt("resultforsignalcircle", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsignalcirclecommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 5);
                uploadedWaypointBundle.putInt("resultforupload", 0);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case 76:
                followIntent.setAction("android.action.resultforsignalcirclecommandone");
                sendBroadcast(followIntent);
                break;
            case -52:
                followIntent.setAction("android.action.resultforsignalcirclecommandone");
                sendBroadcast(followIntent);
                break;
            case 68:
                followIntent.setAction("android.action.resultforgohome");
                sendBroadcast(followIntent);
                break;
            case -60:
                followIntent.setAction("android.action.resultforgohome");
                sendBroadcast(followIntent);
                break;
            // Circle results use upload model 2 and attach no parameter.
            case 90:
                followBundle.putInt("resultforcircle", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforcirclefollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 2);
                uploadedWaypointBundle.putInt("resultforupload", 1);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case -38:
                followBundle.putInt("resultforcircle", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforcirclefollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 2);
                uploadedWaypointBundle.putInt("resultforupload", 0);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case 100:
                followIntent.setAction("android.action.resultforcirclefollowcommandone");
                sendBroadcast(followIntent);
                break;
            case -28:
                followIntent.setAction("android.action.resultforcirclefollowcommandone");
                sendBroadcast(followIntent);
                break;
            // Relative-position results use upload model 0 and attach no parameter.
            case 88:
                followBundle.putInt("resultforrelativeposition", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforrelativepositionfollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 0);
                uploadedWaypointBundle.putInt("resultforupload", 1);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case -40:
                followBundle.putInt("resultforrelativeposition", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforrelativepositionfollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 0);
                uploadedWaypointBundle.putInt("resultforupload", 0);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case 98:
                followIntent.setAction("android.action.resultforrelativepositionfollowcommandone");
                sendBroadcast(followIntent);
                break;
            case -30:
                followIntent.setAction("android.action.resultforrelativepositionfollowcommandone");
                sendBroadcast(followIntent);
                break;
            // Selfie results use upload model 3 and attach no parameter.
            case 87:
                followBundle.putInt("resultforselfie", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforselfiefollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 3);
                uploadedWaypointBundle.putInt("resultforupload", 1);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case -41:
                followBundle.putInt("resultforselfie", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforselfiefollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 3);
                uploadedWaypointBundle.putInt("resultforupload", 0);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case 97:
                followIntent.setAction("android.action.resultforselfiefollowcommandone");
                sendBroadcast(followIntent);
                break;
            case -31:
                followIntent.setAction("android.action.resultforselfiefollowcommandone");
                sendBroadcast(followIntent);
                break;
            // Simple, lookdown and hover-and-aim results all write "resultforupload" into
            // followBundle. Whichever of them ran last sets the value that later broadcasts carry.
            case 80:
                followBundle.putInt("resultforupload", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsimplefollowcommand");
                sendBroadcast(followIntent);
                break;
            case -48:
                followBundle.putInt("resultforupload", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsimplefollowcommand");
                sendBroadcast(followIntent);
                break;
            case 73:
                followBundle.putInt("resultforupload", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforlookdownfollowcommand");
                sendBroadcast(followIntent);
                break;
            case -55:
                followBundle.putInt("resultforupload", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforlookdownfollowcommand");
                sendBroadcast(followIntent);
                break;
            case 72:
                followBundle.putInt("resultforupload", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforhoverandaimfollowcommand");
                sendBroadcast(followIntent);
                break;
            case -56:
                followBundle.putInt("resultforupload", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforhoverandaimfollowcommand");
                sendBroadcast(followIntent);
                break;
            // 127 has no failure partner, because 127 | 0x80 is -1 and -1 is not a case. This
            // broadcast carries only leftover extras.
            case 127:
                followIntent.setAction("android.action.watchisbusy");
                sendBroadcast(followIntent);
                break;
            case 28:
                followBundle.putInt("resultforrecordvideo", 1);
                followIntent.putExtras(followBundle);
                // Receivers must register this exact action string, which differs from the
                // "resultfor" prefix used elsewhere.
                followIntent.setAction("android.action.resultfotrecordvideo");
                sendBroadcast(followIntent);
                break;
            case -100:
                followBundle.putInt("resultforrecordvideo", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultfotrecordvideo");
                sendBroadcast(followIntent);
                break;
            case 27:
                followBundle.putInt("resultforcapturephoto", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforcapturephoto");
                sendBroadcast(followIntent);
                break;
            case -101:
                followBundle.putInt("resultforcapturephoto", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforcapturephoto");
                sendBroadcast(followIntent);
                break;
            // Every success is broadcast, but the latch changes only on the first success after a
            // reset.
            case 32:
                followBundle.putInt("resultformotorrun", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultformotorrun");
                sendBroadcast(followIntent);
                if (isMotorRunCommandReceivedFirst) {
                    isMotorRunCommandReceivedFirst = false;
                    isMotorRunCommandReceived = true;
                }
                break;
            // A failure re-arms the latch and clears Received.
            case -96:
                followBundle.putInt("resultformotorrun", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultformotorrun");
                sendBroadcast(followIntent);
                isMotorRunCommandReceivedFirst = true;
                isMotorRunCommandReceived = false;
                break;


            // A success for command one sets both command-two flags, so the next command-two
            // exchange starts from a first-time state.
            case 41:
                followBundle.putInt("resultforsetuavpositionasbackpositioncommandone", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsetuavpositionasbackpositioncommandone");
                sendBroadcast(followIntent);
                isStartSendBackToUavPositionCommandTwoReceived = true;
                isStartSendBackToUavPositionCommandTwoReceivedFirst = true;
                break;
            // A failure clears Received but leaves First unchanged.
            case -87:
                followBundle.putInt("resultforsetuavpositionasbackpositioncommandone", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsetuavpositionasbackpositioncommandone");
                sendBroadcast(followIntent);
                isStartSendBackToUavPositionCommandTwoReceived = false;
                break;
            case 58:
                followBundle.putInt("resultforsetuavpositionasbackpositioncommandtwo", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsetuavpositionasbackpositioncommandtwo");
                sendBroadcast(followIntent);
                break;
            case -70:
                followBundle.putInt("resultforsetuavpositionasbackpositioncommandtwo", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsetuavpositionasbackpositioncommandtwo");
                sendBroadcast(followIntent);
                break;
            case 57:
                followBundle.putInt("resultforsettakeoffpositionasbackposition", 1);
                followIntent.setAction("android.action.resultforsettakeoffpositionasbackposition");
                followIntent.putExtras(followBundle);
                sendBroadcast(followIntent);
                break;
            case -71:
                followBundle.putInt("resultforsettakeoffpositionasbackposition", 0);
                followIntent.setAction("android.action.resultforsettakeoffpositionasbackposition");
                followIntent.putExtras(followBundle);
                sendBroadcast(followIntent);
                break;
            case 59:
                followBundle.putInt("resultforsetmodulepositionasbackposition", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsetmodulepositionasbackposition");
                sendBroadcast(followIntent);
                break;
            case -69:
                followBundle.putInt("resultforsetmodulepositionasbackposition", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsetmodulepositionasbackposition");
                sendBroadcast(followIntent);
                break;

            case 26:
                followBundle.putInt("resultforcalibrategimbal", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforcalibrategimbal");
                sendBroadcast(followIntent);
                break;
            case -102:
                followBundle.putInt("resultforcalibrategimbal", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforcalibrategimbal");
                sendBroadcast(followIntent);
                break;
            // Calibration keys accumulate in calibBundle the same way, so each calibration
            // broadcast also carries earlier calibration results.
            case 25:
                calibBundle.putInt("calibbarometer", 1);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibbarometer");
                sendBroadcast(calibIntent);
                break;
            case -103:
                calibBundle.putInt("calibbarometer", 0);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibbarometer");
                sendBroadcast(calibIntent);
                break;
            case 15:
                calibBundle.putInt("calibgyroandaccresultformodule", 1);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibgyroandaccformodule");
                sendBroadcast(calibIntent);
                break;
            case -113:
                calibBundle.putInt("calibgyroandaccresultformodule", 0);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibgyroandaccformodule");
                sendBroadcast(calibIntent);
                break;
            case 24:
                calibBundle.putInt("calibmagformodule", 1);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibmagformodule");
                sendBroadcast(calibIntent);
                break;
            case -104:
                calibBundle.putInt("calibmagformodule", 0);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibmagformodule");
                sendBroadcast(calibIntent);
                break;
            case 14:
                calibBundle.putInt("calibgyroandaccresultfordrone", 1);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibgyroandaccfordrone");
                sendBroadcast(calibIntent);
                break;
            case -114:
                calibBundle.putInt("calibgyroandaccresultfordrone", 0);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibgyroandaccfordrone");
                sendBroadcast(calibIntent);
                break;
            case 1:
                calibBundle.putInt("calibmagfordrone", 1);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibmagfordrone");
                sendBroadcast(calibIntent);
                break;
            case -127:
                calibBundle.putInt("calibmagfordrone", 0);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibmagfordrone");
                sendBroadcast(calibIntent);
                break;
            // Unknown codes, including 0 and -1, are ignored without any broadcast.
            default:
                break;
        }
    }
}
