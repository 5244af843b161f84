/*
 * Runs the home screen that ties the Bluetooth link, the sensor and flight services and the flight
 * screen together. onCreate saves display density and first-run defaults, registers receivers for
 * link state, version, signal and mode broadcasts, and starts the flight data service plus one of
 * two orientation services. On a first run it also shows the Bluetooth list dialog and starts a
 * 10-second BLE scan. Scan results, scan end and link-state changes all pass through myHandler,
 * which repaints the Bluetooth icon and keeps isBluetoothConnectedServer on the main thread.
 * Waypoint data for the chosen flight mode arrives through TransferDataToHomeReceiver and goes
 * back into startBundle the next time the flight button is pressed. Choosing a device saves its
 * name and address to preferences, broadcasts a disconnect, and starts the packet-handling service
 * if it is not already running.
 */
package com.zenronex.demoforceewauav;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.LocationSource;
import com.zenronex.demoforceewauav.entity.TrackFollowWaypointParameter;
import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.zenronex.demoforceewauav.fragment.BluetoothListDialogFragment;
import com.zenronex.demoforceewauav.fragment.UpdateNoteDialogFragment;
import com.zenronex.demoforceewauav.service.AccMagToOrientationService;
import com.zenronex.demoforceewauav.service.AzimuthService;
import com.zenronex.demoforceewauav.service.FlightDataService;
import com.zenronex.demoforceewauav.service.HandleDataPacketService;
import com.zenronex.demoforceewauav.tool.SysApplication;
import com.zenronex.demoforceewauav.tool.WifiAdmin;
import com.zenronex.demoforceewauav.tool.Tool;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Of the callbacks this class implements, onCheckedChanged and the plain Location callbacks have
 * empty bodies; only the AMap ones and the list-item click do work.
 */
public class HomeActivity extends FragmentActivity implements BluetoothListDialogFragment.OnBluetoothItemClickedListener,LocationSource,
AMapLocationListener,RadioGroup.OnCheckedChangeListener{	
	/**监控WiFi的工具类*/
	private WifiAdmin wifiAdmin;
	
	/**
	 * Hidden by nothing shown here, but set back to visible in every onResume.
	 */
	private LinearLayout bottomLayout;
	/**飞行按钮*/
	private ImageButton flightBtn;
	/**支持按钮*/
	private ImageButton supportBtn;
	
	/**蓝牙列表对话框*/
	private BluetoothListDialogFragment bluetoothListDialogFragment;
	/**蓝牙按钮*/
	private ImageButton bluetoothBtn;
	/**wifi信息*/
	private WifiInfo wifiInfo;
	/**wifi名称*/
	private String wifiName;
	/**显示wifi名称的文本*/
	private TextView wifiStateTextView;

	/**得到WiFi的SSID属性*/
	private String wifiSSID;
	/**返回键退出程序时间*/
	private long exitTime = 0;

	/**
	 * Link flag: seeded from the launching intent's "connectflag" extra, set to true by handler
	 * message 2 and to false by messages 0 and 1; sent to the flight screen as "connectstate" and
	 * required before a device version is stored.
	 */
	private boolean isBluetoothConnectedServer = false;

	/**启动数据包处理服务的Intent*/
	private Intent startHandleDataPacketServiceIntent;
	/**
	 * Reused for each flight launch, so extras from earlier launches stay on it; onRestart
	 * replaces it with a fresh intent carrying the HOMEACTIVITYGETDATA action, and that intent
	 * then becomes the next launch intent.
	 */
	private Intent startIntent = new Intent();
	/**
	 * Collects the extras for each flight launch; TransferDataToHomeReceiver replaces it with a
	 * new Bundle or with the received extras.
	 */
	private Bundle startBundle = new Bundle();
	/**启动加速度计和磁力计融合服务*/
	private Intent startAccMagToOrientationServiceIntent = new Intent();
	/**
	 * Started on every onCreate that gets past the Bluetooth checks, and stopped in both exitApp
	 * and onDestroy.
	 */
	private Intent startFlightDataServiceIntent = new Intent();
	/**方位角服务*/
	private Intent azimuthIntent;
	/**获取当前模式*/
	private SharedPreferences flightModelIndexPreferences;
	/**
	 * Mode index read from the "flightmodelindexformenudialog" preference; onResume writes 0 to
	 * that preference each time the screen comes back.
	 */
	private int flightModelIndex = 0;
	private SharedPreferences.Editor flightModelIndexEditor;
	/**
	 * densityDpi widened to float, e.g. 480 is saved as 480.0 under "densityvalue".
	 */
	private float densityValue;
	private SharedPreferences sharedPreferencesForDensity;
	private SharedPreferences.Editor densityEditor;

	/**
	 * All four first-show flags in this file are set back to true on every onCreate, not only on
	 * the first run.
	 */
	private SharedPreferences sharedPreferencesForShowFlightFollow;
	private SharedPreferences.Editor editorForShowFlightFollow;
	/**第一次启动*/
	private SharedPreferences startTimesSharedferences;
	private SharedPreferences.Editor startTimesEditor;
	/**
	 * 0 marks a first run; it becomes 1 only when exitApp completes a double Back press, so the
	 * first-run setup repeats on every start until the app is left that way.
	 */
	private int startTimes = 0;

	/**
	 * Written only on a first run, with a default of 20.
	 */
	private SharedPreferences backAltValuePreferences;
	private SharedPreferences.Editor backAltValueEditor;

	/**
	 * Each of the four mode payloads below is paired with an uploaded flag;
	 * TransferDataToHomeReceiver fills both, and the flight button puts them back into startBundle
	 * under the same keys when that mode is selected.
	 */
	private WayPointParameter signalPointCircleWp = new WayPointParameter();
	private boolean isSignalPointCircleUploaded = false;

	private WayPointParameter toPointWp = new WayPointParameter();
	private boolean isToPointUploaded = false;

	private List<WayPointParameter> multiPointWpList = new ArrayList<WayPointParameter>();
	private boolean isMultiPointUploaded = false;

	private List<TrackFollowWaypointParameter> trackFollowWp = new ArrayList<TrackFollowWaypointParameter>();
	private boolean isTrackFollowUploaded = false;
	
	/**点击Flight按钮的计数*/
	private int startTimesForFlightActivity = 0;
	/**数传信号*/
	private byte digitalTransferByte = 0;
	/**机模信号状态*/
	private byte moduleSignalState = 0;
	/**通讯状态*/
	private byte linkStateForOSDByte = 0;
	/**
	 * Reused for each disconnect broadcast; its action is set just before sending.
	 */
	private Intent disconnectIntent = new Intent();

	private BroadcastReceiver transferDataToHomeReceiver;
	/**连接蓝牙名称*/
	private String bleNameConnected = null;
	/**连接蓝牙地址*/
	private String bleAddressConnected = null;
	/**蓝牙图标正在连接*/
	private Timer connectingBleTimer_01;
	/**蓝牙图标正在连接*/
	private Timer connectingBleTimer_02;
	/**蓝牙图标正在连接*/
	private TimerTask connectingBleTask_01;
	/**蓝牙图标正在连接*/
	private TimerTask connectingBleTask_02;
	/**蓝牙白色*/
	private static final int BLUEICON_WHITE = 0x05;
	/**蓝牙蓝色*/
	private static final int BLUEICON_BLUE = 0x06;
	/**刷新蓝牙设备*/
	private static final int REFRESHBLEDEVICE = 0x07;
	/**扫描完毕*/
	private static final int STOPSCAN = 0x08;
	/**断开蓝牙*/
	private static final String DISCONNECTBLUETOOTH_ACTION = "android.action.disconnectbluetooth";
	/**开始传输数据*/
	private static final String TRANSFERDATATOHOMEACTIVITY = "android.action.transferdatatohomeactivity";
	/**进入其他界面后返回主界面数据*/
	private static final String HOMEACTIVITYGETDATA = "android.action.homeactivitygetdata";
	/**
	 * Each receiver below is registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver bleIsConnectedReceiver;
	private BroadcastReceiver bleIsConnectingReceiver;
	private BroadcastReceiver bleIsDisconnectedReceiver;
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * True from startLeScan until the 10-second stop runnable runs or a list item is clicked.
	 */
	private boolean isBleScaning = false;
	private BroadcastReceiver bluetoothDeviceReceiver;
	/**接收版本信息*/
	private BroadcastReceiver getVersionValuesReceiver;
	/**手机型号*/
	private String mobileModel;
	
	/**
	 * Each version is read as a byte extra and widened to int with its sign, so a byte 0x80 is
	 * stored as the string "-128".
	 */
	private int versionRC_New;
	private int versionRC_App;
	private int versionGimbal_App;
	private int versionDrone_New;
	private int versionDrone_App;
	private int versionWatch_New;
	private int versionWatch_App;
	private int versionModule_App;
	/**
	 * Posted once, on the first subframe-2 version broadcast; the handler takes no action for it.
	 */
	private static final int GETVERSIONVALUES = 0x0A;
	private SharedPreferences.Editor editorForVersions;
	private SharedPreferences sharedPreferencesForVersions;
	private BroadcastReceiver digitalTransferSignalReceiver;
	private BroadcastReceiver moduleDataReceiver;
	private BroadcastReceiver flightModelReceiver;
	private SharedPreferences sharedPreferencesForBleAddress;
	private SharedPreferences.Editor editorForBleAddress;
	
	/**
	 * Passed to UpdateNoteDialogFragment under "updateinfo" when SHOWUPDATEDIALOG is handled.
	 */
	private String updateInfoStr = "";
	private UpdateNoteDialogFragment updateNoteDialogFragment;
	private int versionApp_New;
	private int versionApp_App = 1;
	private boolean isNeedToShowUpdateDialog = false;
	private static final int SHOWUPDATEDIALOG = 0x09;
	
	/**是否第一次收到版本信息*/
	private boolean isVersionValuesFirstReceived = true;
	/**
	 * True between onPause and onResume; while true, SHOWUPDATEDIALOG does not show the dialog.
	 */
	private boolean isActivityPause = false;
	private String bleNameStr;
	//高德地图定位测试
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Created lazily by activate and destroyed and set to null by deactivate, so at most one AMap
	 * location manager is live.
	 */
	private LocationManagerProxy mAMapLocationManager;
	
	/**
	 * The order matters here: the Bluetooth checks come first and can return before
	 * setContentView, and the window feature must be requested before the content view is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the application-wide list that SysApplication.exit works
		// on.
		SysApplication.getInstance().addActivity(this);
		wifiAdmin = new WifiAdmin(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		// Device model string, used further down to choose between the two orientation services.
		mobileModel = Build.MODEL;
		/**获取bleServer对象*/
		if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return;
            }
        }
        
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {//蓝牙适配器
            return;
        }

        // densityDpi is an int; it is kept as a float so it can be saved with putFloat.
        densityValue = HomeActivity.this.getResources().getDisplayMetrics().densityDpi;
        sharedPreferencesForDensity = this.getSharedPreferences("sharedpreferencesfordensity",  MODE_PRIVATE);
        densityEditor = sharedPreferencesForDensity.edit();
        densityEditor.putFloat("densityvalue", densityValue);
        densityEditor.commit();

        // These four flags are reset on every creation, so each follow-mode notice counts as
        // first-shown again after a restart.
        sharedPreferencesForShowFlightFollow = getSharedPreferences("sharedpreferencesforshowflightfollow",  MODE_PRIVATE);
        editorForShowFlightFollow = sharedPreferencesForShowFlightFollow.edit();
        editorForShowFlightFollow.putBoolean("isfirstshowrelativepositionfollow", true);
        editorForShowFlightFollow.putBoolean("isfirstshowautofollow", true);
        editorForShowFlightFollow.putBoolean("isfirstshowcirclefollow", true);
        editorForShowFlightFollow.putBoolean("isfirstshowselfiefollow", true);
        editorForShowFlightFollow.commit();
        
        sharedPreferencesForBleAddress = getSharedPreferences("sharedpreferencesforble", MODE_PRIVATE);
        startTimesSharedferences = this.getSharedPreferences("starttimesforproject", MODE_PRIVATE);
        // Read with a default of 0, so a fresh install counts as a first run.
        startTimes = startTimesSharedferences.getInt("starttimes", 0);
        
        sharedPreferencesForVersions = getSharedPreferences("sharedpreferencesforversions", MODE_PRIVATE);
        
        // First-run setup: default return altitude, map choice, and the Bluetooth list with a scan
        // already running.
        if(startTimes == 0){
        	backAltValuePreferences = getSharedPreferences("backaltitudevalue_preferences",MODE_PRIVATE);
    		backAltValueEditor = backAltValuePreferences.edit();
    		/**初次打开默认20M*/
    		backAltValueEditor.putInt("backaltitudevalue", 20);
    		
    		backAltValueEditor.commit();
        	boolean isHaveService = false;
    		// The map setting becomes 1 only when Google Play services reports SUCCESS; any other
    		// result, such as missing or out of date, gives 0.
    		int state = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    		if(state == ConnectionResult.SUCCESS){
    			isHaveService = true;
    		}
    		if(isHaveService){
    			SharedPreferences sharedPreferencesForProp = this.getSharedPreferences("sharedpreferencesforsetting",  MODE_PRIVATE);
	    		SharedPreferences.Editor editorForSetting = sharedPreferencesForProp.edit();
	    		editorForSetting.putInt("mapchangeforsetting", 1);
	    		editorForSetting.commit();
    		}else{
    			SharedPreferences sharedPreferencesForProp = this.getSharedPreferences("sharedpreferencesforsetting",  MODE_PRIVATE);
	    		SharedPreferences.Editor editorForSetting = sharedPreferencesForProp.edit();
	    		editorForSetting.putInt("mapchangeforsetting", 0);
	    		editorForSetting.commit();
    		}
        	// The dialog gets null name and address because nothing is connected yet; it is shown
        	// only if not already added, so repeated calls do not stack copies.
        	if (bluetoothListDialogFragment==null) {
        		bluetoothListDialogFragment = new BluetoothListDialogFragment();
    		}
        	Bundle bundle = new Bundle();
        	bundle.putString("blename",null);
        	bundle.putString("bleaddress",null);
    		if (!bluetoothListDialogFragment.isAdded()) {
    			bluetoothListDialogFragment.setArguments(bundle);
    			bluetoothListDialogFragment.show(getSupportFragmentManager(), "bluetoothlist");
    		}
    		// Started after the dialog exists, so REFRESHBLEDEVICE messages find a non-null dialog
    		// to fill.
    		scanBleDevices();
        }

		// Must come before setContentView, as Android rejects window feature requests once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_home);

		bottomLayout = (LinearLayout)findViewById(R.id.bottomLayout);
		flightBtn = (ImageButton)findViewById(R.id.flightBtn);
		supportBtn = (ImageButton)findViewById(R.id.supportBtn);
		wifiStateTextView = (TextView)findViewById(R.id.wifiStateTextView);
		bluetoothBtn = (ImageButton)findViewById(R.id.bluetoothBtn);
		transferDataToHomeReceiver = new TransferDataToHomeReceiver();
    	IntentFilter transferDataToHomeFilter = new IntentFilter();
    	transferDataToHomeFilter.addAction(TRANSFERDATATOHOMEACTIVITY);
    	// App-internal broadcasts go through registerAppReceiver; the two system Bluetooth actions
    	// further down use plain registerReceiver.
    	this.registerAppReceiver(transferDataToHomeReceiver, transferDataToHomeFilter);
    	
    	bleIsConnectedReceiver = new BleIsConnectedReceiver();
		IntentFilter bleIsConnectedFilter = new IntentFilter();
		bleIsConnectedFilter.addAction("android.action.bleisconnected");
		this.registerAppReceiver(bleIsConnectedReceiver,bleIsConnectedFilter);
		
		bleIsConnectingReceiver = new BleIsConnectingReceiver();
		IntentFilter bleIsConnectingFilter = new IntentFilter();
		bleIsConnectingFilter.addAction("android.action.bleisconnecting");
		this.registerAppReceiver(bleIsConnectingReceiver,bleIsConnectingFilter);
		
		bleIsDisconnectedReceiver = new BleIsDisconnectedReceiver();
		IntentFilter bleIsDisconnectedFilter = new IntentFilter();
		bleIsDisconnectedFilter.addAction("android.action.bleisdisconnected");
		this.registerAppReceiver(bleIsDisconnectedReceiver,bleIsDisconnectedFilter);
		
		bluetoothDeviceReceiver = new BluetoothDeviceReceiver();
    	IntentFilter bluetoothDeviceFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);  
        // ACTION_FOUND and ACTION_DISCOVERY_FINISHED are registered on the same receiver instance
        // with two filters; its onReceive has an empty body.
        this.registerReceiver(bluetoothDeviceReceiver, bluetoothDeviceFilter);
        bluetoothDeviceFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(bluetoothDeviceReceiver, bluetoothDeviceFilter);
        
        getVersionValuesReceiver = new GetVersionValuesReceiver();
        IntentFilter getVersionValuesFilter = new IntentFilter();
        getVersionValuesFilter.addAction("android.action.getversionvalues");
        this.registerAppReceiver(getVersionValuesReceiver, getVersionValuesFilter);
        
        digitalTransferSignalReceiver = new DigitalTransferSignalReceiver();
        IntentFilter digitalTransferSignalFilter = new IntentFilter();
        digitalTransferSignalFilter.addAction("android.action.senddigitalsignalaction");
        this.registerAppReceiver(digitalTransferSignalReceiver, digitalTransferSignalFilter);
        
        moduleDataReceiver = new ModuleDataReceiver();
        IntentFilter moduleDataFilter = new IntentFilter();
        moduleDataFilter.addAction("android.action.sendmoduleaction");
        this.registerAppReceiver(moduleDataReceiver, moduleDataFilter);
        
        flightModelReceiver = new FlightModelReceiver();
        IntentFilter flightModelFilter = new IntentFilter();
        flightModelFilter.addAction("android.action.flightmodel");
        this.registerAppReceiver(flightModelReceiver, flightModelFilter);
		
		// First press (counter 0) sends only "times" and "connectstate"; from the second press on,
		// the payload for the mode saved in preferences is added too. For example, a second press
		// with the to-point mode sends "topoint", "uploadflag" and times=1.
		flightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The buttons stay disabled until onResume enables them again, so a quick second
				// tap cannot start a second flight screen.
				setBtnUnable();
				if (startTimesForFlightActivity>0) {
					flightModelIndexPreferences = getSharedPreferences("flightmodelindexformenudialog",MODE_PRIVATE);
					flightModelIndex = flightModelIndexPreferences.getInt("flightmodelindex", 0);
					if (flightModelIndex==Tool.FLIGHTMODELINDEX_TRACK) {
						// The cast holds because the list is either the initial ArrayList or the
						// one returned by getParcelableArrayList.
						startBundle.putParcelableArrayList("trackfollow", (ArrayList<? extends Parcelable>) trackFollowWp);
						startBundle.putBoolean("uploadflag", isTrackFollowUploaded);
					}
					if (flightModelIndex==Tool.FLIGHTMODELINDEX_SIGNALCIRCLE) {
						startBundle.putParcelable("signalcircle", signalPointCircleWp);
						startBundle.putBoolean("uploadflag", isSignalPointCircleUploaded);
					}
					if (flightModelIndex==Tool.FLIGHTMODELINDEX_TOPOINT) {
						startBundle.putParcelable("topoint", toPointWp);
						startBundle.putBoolean("uploadflag", isToPointUploaded);
					}
					if (flightModelIndex == Tool.FLIGHTMODELINDEX_MULTIPOINT) {
						startBundle.putParcelableArrayList("multipoint", (ArrayList<? extends Parcelable>) multiPointWpList);
						startBundle.putBoolean("uploadflag", isMultiPointUploaded);
					}
				}
				
				startBundle.putInt("times",startTimesForFlightActivity);
				startBundle.putBoolean("connectstate",isBluetoothConnectedServer);
				startIntent.putExtras(startBundle);
				startIntent.setClass(HomeActivity.this, FlightActivity.class);
				startActivity(startIntent);
				// Counted after the launch, so the value sent is how many launches came before
				// this one.
				startTimesForFlightActivity++;
			}});
		
		supportBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HomeActivity.this, SupportActivity.class);
				startActivity(intent);
				
			}
		});
	
		// Every press restarts a scan and reopens the list; the name comes from saved preferences,
		// while the address is the field set by the last connected broadcast, or null.
		bluetoothBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scanBleDevices();
				if (bluetoothListDialogFragment==null) {
	        		bluetoothListDialogFragment = new BluetoothListDialogFragment();
	        	}
				sharedPreferencesForBleAddress = getSharedPreferences("sharedpreferencesforble", MODE_PRIVATE);
				bleNameConnected = sharedPreferencesForBleAddress.getString("nameforble", "");
	        	Bundle b = new Bundle();
	        	b.putString("blename",bleNameConnected);
	        	b.putString("bleaddress",bleAddressConnected);
	    		if (!bluetoothListDialogFragment.isAdded()) {
	    			bluetoothListDialogFragment.setArguments(b);
	    			bluetoothListDialogFragment.show(getSupportFragmentManager(), "bluetoothlist");
	    		} 
			}
		});
		
		startAccMagToOrientationServiceIntent.setClass(HomeActivity.this, AccMagToOrientationService.class);
		startFlightDataServiceIntent.setClass(HomeActivity.this, FlightDataService.class);
		startService(startFlightDataServiceIntent);
		// The three listed models get the accelerometer/magnetometer fusion service; every other
		// model gets AzimuthService, so azimuthIntent stays null on those three.
		if (mobileModel!=null&&mobileModel!=null&&
        	(!mobileModel.equalsIgnoreCase("GT-I9500")&&!mobileModel.equalsIgnoreCase("GT-I9502")&&!mobileModel.equalsIgnoreCase("GT-I9508"))
        	) {
			azimuthIntent = new Intent();
			azimuthIntent.setClass(HomeActivity.this, AzimuthService.class);
			startService(azimuthIntent);
		}else{
			startService(startAccMagToOrientationServiceIntent);
		}
		// Defaults to false when the launching intent has no "connectflag" extra.
		isBluetoothConnectedServer = getIntent().getBooleanExtra("connectflag",false);
		// "startindex" defaults to 1, so a launch without that extra also takes the reconnect
		// path.
		if(getIntent().getIntExtra("startindex", 1)==1){
			sharedPreferencesForBleAddress = getSharedPreferences("sharedpreferencesforble", MODE_PRIVATE);
			// Runs only when an address was saved by an earlier device choice.
			if (sharedPreferencesForBleAddress.getString("addressforble", "")!=null&&
					!sharedPreferencesForBleAddress.getString("addressforble", "").equals("")) {
				/**获取bleServer对象*/
				if (bluetoothManager == null) {
		           bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		           if (bluetoothManager == null) {
		               return;
		           }
				}
				bluetoothAdapter = bluetoothManager.getAdapter();
				if(bluetoothAdapter==null){
		            return;
		        }
				// With Bluetooth on, the packet service starts, and 2000 ms later a broadcast asks
				// for the version subframe, giving the service time to come up before the request.
				boolean isEnable = bluetoothAdapter.isEnabled();
		        if(isEnable){     	 
		        	
		        	/**启动数据包处理服务*/
		            startHandleDataPacketServiceIntent = new Intent();
		            startHandleDataPacketServiceIntent.setClass(HomeActivity.this, HandleDataPacketService.class);
		            startService(startHandleDataPacketServiceIntent); 
			        myHandler.postDelayed(new Runnable() {	
			            @Override
			            public void run() {
			            	
			        		Intent intent = new Intent();
			        		intent.setAction("android.action.changesubframeforgetversions");
			        		sendBroadcast(intent);
			            }}, 2000);
		        }else{
		        	// With Bluetooth off, OK opens the system Bluetooth settings and calls
		        	// exitApp; as a single press this normally only shows the exit toast and
		        	// starts the 2-second window.
		        	new AlertDialog.Builder(this)
            		.setTitle(R.string.note)
            		.setMessage(R.string.noteofopenbluetooth)
         	        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
     	            @Override
     	            public void onClick(DialogInterface dialog, int which) {
     	            	Intent kintent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
 		                startActivity(kintent);
 		                dialog.dismiss();
 		                exitApp();
 		            } }).show();
		        }
			}
			
		}
	}
	
	/**应用自己的广播: 从 Android 13 起, 其他应用发不进来*/
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// Below API 33 the two-argument overload is used; the flag constant is only available from
		// API 33.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	
	/**
	 * Re-enabled in onResume, which runs when the launched screen returns here.
	 */
	private void setBtnUnable(){
		flightBtn.setEnabled(false);
		supportBtn.setEnabled(false);
	}
	
	/**扫描蓝牙设备*/
	private void scanBleDevices(){
		// The stop runnable is posted before the scan starts, and each call posts its own. For
		// example, a call at 0 s and another at 4 s give stops at 10 s and 14 s, so the second
		// scan runs only 6 s before the first stop ends it.
		myHandler.postDelayed(new Runnable() {	
            @Override
            public void run() {
            	bluetoothAdapter.stopLeScan(mLeScanCallback);
            	Message msg = new Message();
        		msg.what = STOPSCAN;
        		myHandler.sendMessage(msg);
        		isBleScaning = false;
            }
        }, 10000);
		bluetoothAdapter.startLeScan(mLeScanCallback);
		isBleScaning = true;
	}
	
	/**
	 * Each result is copied into a Bundle and sent to myHandler, so the list dialog is updated on
	 * the main thread whatever thread the callback runs on.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback =
	        new BluetoothAdapter.LeScanCallback() {

	    @Override
	    public void onLeScan(final BluetoothDevice device, int rssi,
	            byte[] scanRecord) {

	    	Message msg = new Message();
    		msg.what = REFRESHBLEDEVICE;
    		Bundle bundle = new Bundle();
    		// getName can be null for devices that do not report a name; the null is passed on to
    		// the dialog unchanged.
    		bundle.putString("name", device.getName());
    		bundle.putString("address", device.getAddress());
    		msg.obj = bundle;
    		myHandler.sendMessage(msg);
	    }
	};

	
	/**
	 * Shows "WIFI:" plus the SSID when WiFi is enabled and connected, or the no-WiFi text when
	 * WiFi is off or there is no connection info.
	 */
	private void setWifiState(){
    	//根据WiFi状态显示当前连接的WiFi名称
		if (wifiAdmin.checkState()==WifiManager.WIFI_STATE_ENABLED) {
			wifiInfo = wifiAdmin.getConnectedWifiInfo();
			if (wifiInfo==null) {
				wifiStateTextView.setText(R.string.nowificonnected);
    			return;
    		}
			
			wifiSSID = wifiInfo.getSSID();
			// Android returns UTF-8 SSIDs in double quotes; the substring drops the first and last
			// character, so a quoted "Home" shows as Home. An SSID of two characters or fewer
			// leaves the text as it was.
			if (wifiSSID!=null&&!wifiSSID.equals("")&&wifiSSID.length()>2) {
				wifiName = wifiSSID.substring(1, wifiSSID.length()-1);
				wifiStateStr = "WIFI:\t" + wifiName;
				wifiStateTextView.setText(wifiStateStr);
			}
	    	    	
		}else{
		
			wifiStateTextView.setText(R.string.nowificonnected);
		}
	}
	/**
	 * Holds the last label built by setWifiState.
	 */
	private String wifiStateStr;
	
	/**
	 * Back always goes to exitApp and returns false without calling super, so Back never finishes
	 * this screen through the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean flag = false;  
        switch (keyCode) {  
        case KeyEvent.KEYCODE_BACK:// 按下BACK键
        	exitApp();
            break;  
        default:  
        	flag = super.onKeyDown(keyCode, event);
            break;  
        }  
        return flag; 
        
    }
	/**
	 * Two presses within 2000 ms exit the app. For example, presses at 0 s and 1.5 s exit; presses
	 * at 0 s and 2.5 s show the toast twice. Because exitTime starts at 0, the first press always
	 * shows the toast.
	 */
	private void exitApp(){
		if((System.currentTimeMillis()-exitTime) > 2000){  
	           Toast.makeText(this, R.string.noteforexitmap, Toast.LENGTH_SHORT).show();                                
	           exitTime = System.currentTimeMillis();   
	        } else {
	        	// Only here does the saved run counter move from 0 to 1, which ends the first-run
	        	// setup for later starts.
	        	if (startTimes==0) {
	        		startTimes++;
	        		startTimesEditor = startTimesSharedferences.edit();
	        		startTimesEditor.putInt("starttimes", startTimes);
	        		startTimesEditor.commit();
				}
				
				// AzimuthService is not stopped on this path, only in onDestroy.
				if (startHandleDataPacketServiceIntent!=null) {
					stopService(startHandleDataPacketServiceIntent);
				}
				if (startAccMagToOrientationServiceIntent!=null) {
					stopService(startAccMagToOrientationServiceIntent);
				}
				if (startFlightDataServiceIntent!=null) {
					stopService(startFlightDataServiceIntent);
				}
				// Hands the exit over to SysApplication, which holds every activity added in
				// onCreate.
				SysApplication.getInstance().exit(); // 否则退出  
	        } 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All nine receivers are unregistered here; each one was registered in onCreate.
		unregisterReceiver(transferDataToHomeReceiver);
		unregisterReceiver(bleIsConnectedReceiver);
		unregisterReceiver(bleIsConnectingReceiver);
		unregisterReceiver(bleIsDisconnectedReceiver);
		unregisterReceiver(bluetoothDeviceReceiver);
		unregisterReceiver(getVersionValuesReceiver);
		unregisterReceiver(digitalTransferSignalReceiver);
		unregisterReceiver(moduleDataReceiver);
		unregisterReceiver(flightModelReceiver);
		
		if (startHandleDataPacketServiceIntent!=null) {
			stopService(startHandleDataPacketServiceIntent);
		}
		
		if (startAccMagToOrientationServiceIntent!=null) {
			stopService(startAccMagToOrientationServiceIntent);
		}
		if (startFlightDataServiceIntent!=null) {
			stopService(startFlightDataServiceIntent);
		}
		if (azimuthIntent!=null) {
			stopService(azimuthIntent);
		}
		// Ends the whole process after the services are stopped, so no other activity or state of
		// this app is left running.
		System.exit(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Blocks the update dialog until onResume clears the flag.
		isActivityPause = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	//高德地图定位测试
		@Override
		public void onLocationChanged(Location location) {
			
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}

		@Override
		public void onProviderEnabled(String provider) {
			
		}

		@Override
		public void onProviderDisabled(String provider) {
			
		}
	/**
	 * Empty handler; a checked-radio change does nothing on this screen.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}
	/**
	 * 定位回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Province and country are logged only when a listener is active, a location is present
		// and the AMap error code is 0; otherwise the error code or the null state is logged.
		if (mListener!=null&&amapLocation!=null) {
			if (amapLocation!=null&&amapLocation.getAMapException().getErrorCode()==0) {
				Log.e("onLocationChanged", "Location Province:"+amapLocation.getProvince());//获取省
				Log.e("onLocationChanged", "Location Country:"+amapLocation.getCountry());//获取国家
			}else {
				Log.e("AmapErr","Location ERR:" + amapLocation.getAMapException().getErrorCode());
			}
		}
		else {
			Log.e("AmapErr","mListener == null:"+(mListener==null)+",amapLocation == null:"+(amapLocation==null));
		}
	}
	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Only the first call creates the manager and requests updates; later calls just replace
		// the listener.
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			//每隔60秒、移动10米发起一次定位请求
			mAMapLocationManager.requestLocationData(
					"lbs", 60*1000, 10, this);
		}		
	}
	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Clearing the listener first means any later callback takes the logging branch for a null
		// listener.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}
	
	@Override  
	protected void onRestart() {  
	    super.onRestart();  
	    // The fresh intent drops the earlier extras, but startBundle still holds them and is added
	    // again on the next flight press.
	    startIntent = new Intent();
		startIntent.setAction(HOMEACTIVITYGETDATA);
		sendBroadcast(startIntent);
	}

	@Override  
	protected void onResume() {  
	    super.onResume();  
	    isActivityPause = false;
	    //重置当前飞行模式
        flightModelIndexPreferences = getSharedPreferences("flightmodelindexformenudialog",MODE_PRIVATE);
        flightModelIndexEditor = flightModelIndexPreferences.edit();
        flightModelIndexEditor.putInt("flightmodelindex", 0);
        flightModelIndexEditor.commit();
		// The icon follows the last known link state, blue when connected and the selector icon
		// otherwise.
		if(isBluetoothConnectedServer){
			if (bluetoothBtn!=null) {
				bluetoothBtn.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_home_blue));
			}
		}else{
			if (bluetoothBtn!=null) {
				bluetoothBtn.setImageDrawable(getResources().getDrawable(R.drawable.selector_bluetooth_home));
			}
		}
		flightBtn.setEnabled(true);
		supportBtn.setEnabled(true);
		bottomLayout.setVisibility(View.VISIBLE);
		// WiFi state is refreshed on every resume, since it may have changed while another screen
		// was shown.
		setWifiState();
	}
	
	/**监听蓝牙列表的状态*/
	private class BluetoothDeviceReceiver extends BroadcastReceiver { 
        @Override  
        public void onReceive(Context context, Intent intent) {  
        }  
    }
	
	/**
	 * Created on the main thread, so every message from scan callbacks, receivers and timer
	 * threads is handled on the UI thread. Codes 0, 1 and 2 are disconnected, connecting and
	 * connected; 5 and 6 are the two blink colours; 7 to 10 are scan and dialog events.
	 */
	Handler myHandler = new Handler() {  
        @Override
        public void handleMessage(Message msg) {   
             switch (msg.what) {   
             	case BLUEICON_WHITE:
             		if (bluetoothBtn!=null) {
						bluetoothBtn.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_home_white));
					}
             	break;
             	case BLUEICON_BLUE:
             		if (bluetoothBtn!=null) {
						bluetoothBtn.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_home_blue));
					}
             	break;
             	// The receivers send these states as plain numbers, so 0, 1 and 2 must not clash
             	// with the named codes 5 to 10.
             	case 2://已连接
             		if (bluetoothBtn!=null) {
						bluetoothBtn.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_home_blue));
					}
             		isBluetoothConnectedServer = true;
             	break;
             	case 1://正在连接
             		if (bluetoothBtn!=null) {
						bluetoothBtn.setImageDrawable(getResources().getDrawable(R.drawable.selector_bluetooth_home));
					}
             		isBluetoothConnectedServer = false;
             	break;
             	case 0://已断开
             		if (bluetoothBtn!=null) {
						bluetoothBtn.setImageDrawable(getResources().getDrawable(R.drawable.selector_bluetooth_home));
					}
             		isBluetoothConnectedServer = false;
             	break;
             	// Each scan report is passed on as it comes, so a device reported several times
             	// reaches refreshListContent several times.
             	case REFRESHBLEDEVICE:
             		if (bluetoothListDialogFragment!=null) {
             			Bundle b = (Bundle)msg.obj;
             			bluetoothListDialogFragment.refreshListContent(b.getString("name"), b.getString("address"));//mac地址
             		}
             	break;
             	// Lets the dialog show that scanning has ended, whether the 10-second timer or a
             	// list click stopped it.
             	case STOPSCAN:
             		if (bluetoothListDialogFragment!=null) {
             			bluetoothListDialogFragment.scanFinished();
            		}
             	break;
             	case GETVERSIONVALUES:
             	break;
             	
             	// Shown only while the screen is in front, and only if the dialog is not already
             	// added.
             	case SHOWUPDATEDIALOG:
             		if (!isActivityPause) {
             			if (updateNoteDialogFragment==null) {
             				updateNoteDialogFragment = new UpdateNoteDialogFragment();
    					}
             			
    					Bundle bundle = new Bundle();
    					bundle.putString("updateinfo", updateInfoStr);
    					if (!updateNoteDialogFragment.isAdded()) {
    						updateNoteDialogFragment.setArguments(bundle);
    						updateNoteDialogFragment.show(getSupportFragmentManager(), "updatenote");
    					} 
    				}
             	break;
      
       
             	default: 
                break; 
             } 
        } 
   }; 
   
   /**获取断开蓝牙*/
   private class BleIsDisconnectedReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Message msg = new Message();
			msg.what = 0;
			myHandler.sendMessage(msg);
			bleNameConnected = null;
			bleAddressConnected = null;
			if (bluetoothListDialogFragment != null) {
				bluetoothListDialogFragment.hideBleInfoConnected();
			}
			
			// The null check keeps repeated disconnect broadcasts from starting extra timers. Two
			// 1000 ms timers offset by 500 ms paint white at 0, 1000, 2000 ms and blue at 500,
			// 1500, 2500 ms, until the connected receiver cancels them.
			if (connectingBleTimer_01==null&&connectingBleTimer_02==null) {
				connectingBleTask_01 = new TimerTask() {
					
					@Override
					public void run() {
						Message msg = new Message();  
			  	   	  	msg.what = BLUEICON_WHITE;
			  	   	  	myHandler.sendMessage(msg);
					}
				};
				connectingBleTimer_01 = new Timer();
				connectingBleTimer_01.schedule(connectingBleTask_01, 0, 1000);
				
				connectingBleTask_02 = new TimerTask() {
					
					@Override
					public void run() {
						Message msg = new Message();  
			  	   	  	msg.what = BLUEICON_BLUE;
			  	   	  	myHandler.sendMessage(msg);
					}
				};
				connectingBleTimer_02 = new Timer();
				connectingBleTimer_02.schedule(connectingBleTask_02, 500, 1000);
			}
		}
   }
   /**获取正在连接蓝牙*/
   private class BleIsConnectingReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Message msg = new Message();
			msg.what = 1;
			myHandler.sendMessage(msg);
			bleNameConnected = null;
			bleAddressConnected = null;
		}
   }
   /**获取已经连接蓝牙*/
   private class BleIsConnectedReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Message msg = new Message();
			msg.what = 2;
			myHandler.sendMessage(msg);
			sharedPreferencesForBleAddress = getSharedPreferences("sharedpreferencesforble", MODE_PRIVATE);
			bleNameConnected = sharedPreferencesForBleAddress.getString("nameforble","");
			bleAddressConnected = sharedPreferencesForBleAddress.getString("addressforble", "");
			if (bluetoothListDialogFragment!=null) {
				bluetoothListDialogFragment.showBleInfoConnected(bleNameConnected, bleAddressConnected);
			}
			if (connectingBleTimer_01!=null) {
				connectingBleTimer_01.cancel();
				connectingBleTask_01.cancel();
				connectingBleTimer_01 = null;
				connectingBleTask_01 = null;
			}
			if (connectingBleTimer_02!=null) {
				connectingBleTimer_02.cancel();
				connectingBleTask_02.cancel();
				connectingBleTimer_02 = null;
				connectingBleTask_02 = null;
			}

		}
   }
   
   
   /**
    * Stores waypoint data from the broadcast extras for the mode saved in preferences. For any
    * other mode startBundle stays a new empty Bundle, so earlier payload keys are dropped from it
    * while the fields keep their values.
    */
   public class TransferDataToHomeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The reset happens before the mode check, so every broadcast starts the next flight
			// launch from empty extras.
			startBundle = new Bundle();
	     	flightModelIndexPreferences = getSharedPreferences("flightmodelindexformenudialog",MODE_PRIVATE);
			flightModelIndex =  flightModelIndexPreferences.getInt("flightmodelindex", 0);
			if (flightModelIndex==Tool.FLIGHTMODELINDEX_TRACK) {
				startBundle = intent.getExtras();
				trackFollowWp = startBundle.getParcelableArrayList("trackfollow");
				isTrackFollowUploaded = startBundle.getBoolean("uploadflag");
			}
			
			if (flightModelIndex==Tool.FLIGHTMODELINDEX_SIGNALCIRCLE) {
				startBundle = intent.getExtras();
				if (startBundle!=null) {
					signalPointCircleWp = new WayPointParameter();
					signalPointCircleWp = startBundle.getParcelable("signalcircle");
					isSignalPointCircleUploaded = startBundle.getBoolean("uploadflag");
				}
			}
			
			if (flightModelIndex==Tool.FLIGHTMODELINDEX_TOPOINT) {
				toPointWp = new WayPointParameter();
				startBundle = intent.getExtras();
				toPointWp = startBundle.getParcelable("topoint");
				isToPointUploaded = startBundle.getBoolean("uploadflag");
			}
			if (flightModelIndex==Tool.FLIGHTMODELINDEX_MULTIPOINT) {
				startBundle = intent.getExtras();
				multiPointWpList = startBundle.getParcelableArrayList("multipoint");
				isMultiPointUploaded = startBundle.getBoolean("uploadflag");
			}
		}
       }
   /**
    * Saves the component versions carried in the broadcast, chosen by its "subframeindex".
    * Subframe 0 gives gimbal and drone versions, 1 gives the connected device version, and 2 gives
    * the module version. Each is saved only when its link or signal condition holds.
    */
   private class GetVersionValuesReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getExtras()!=null) {
				editorForVersions = sharedPreferencesForVersions.edit();
				/**接收传感器版本*/
				if (intent.getExtras().getByte("subframeindex") == 0x00) {
					// The gimbal version is taken only while the link-state byte from
					// FlightModelReceiver is 0.
					if (linkStateForOSDByte==0) {
						versionGimbal_App = intent.getExtras().getByte("version_gimbal");
						editorForVersions.putString("version_gimbal", versionGimbal_App + "");
					}
					
					// The drone version is taken only while the signal byte from
					// DigitalTransferSignalReceiver is non-zero.
					if (digitalTransferByte!=0) {
						versionDrone_App =  intent.getExtras().getByte("version_drone");
						editorForVersions.putString("version_drone", versionDrone_App + "");
					}
				
				}else if (intent.getExtras().getByte("subframeindex") == 0x01) {
					if (isBluetoothConnectedServer) {//如果从保存记录中获取数据
						bleNameStr = sharedPreferencesForBleAddress.getString("nameforble", "");
						if (bleNameStr != null && !bleNameStr.equals("")) {
							// The saved device name length decides the key: a length of 18 goes to
							// version_watch and 15 to version_rc. These are the two lengths that
							// onBluetoothItemClicked accepts for its two device kinds, and any
							// other length stores nothing.
							if (bleNameStr.length() == 18) {
								versionWatch_App = intent.getExtras().getByte("version_device");
								editorForVersions.putString("version_watch", versionWatch_App + "");
							} else if (bleNameStr.length() == 15) {
								versionRC_App = intent.getExtras().getByte("version_device");
								editorForVersions.putString("version_rc", versionRC_App + "");
							}
						}
					}
				} else if (intent.getExtras().getByte("subframeindex") == 0x02) {
					if (moduleSignalState!=0) {
						versionModule_App =  intent.getExtras().getByte("version_module");
						editorForVersions.putString("version_module", versionModule_App + "");
					}
					// The flag makes the GETVERSIONVALUES message go out only once for the life of
					// this activity.
					if (isVersionValuesFirstReceived) {
						isVersionValuesFirstReceived = false;
						Message warningMsg = new Message();
						warningMsg.what = GETVERSIONVALUES;
						myHandler.sendMessage(warningMsg);//通知主线程
					}
				}
				// Committed even when no branch wrote anything, which just saves an empty edit.
				editorForVersions.commit();
			}
		}
     }
   /**
    * Keeps the latest signal byte, which decides whether a drone version is stored.
    */
   private class DigitalTransferSignalReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getExtras()!=null) {
				digitalTransferByte = intent.getExtras().getByte("digitaltransferbyte");
			}
		}
   }
   /**
    * Only subframe 0 updates the module signal state; later subframes leave the last value in
    * place.
    */
   private class ModuleDataReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getExtras()!=null) {
				if (intent.getExtras().getByte("subframeindex")==0x00) {
					moduleSignalState = intent.getExtras().getByte("modulesignalstate");
				}
			}
		}
   }
   /**
    * Keeps the latest link-state byte, which decides whether a gimbal version is stored.
    */
   private class FlightModelReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getExtras()!=null) {
				linkStateForOSDByte = intent.getExtras().getByte("linkstateforosd");
			}
		}
	   }
	/**
	 * Any running scan is stopped first. The name must be at least 15 characters, start with a
	 * fixed four-letter prefix and end in six digits; the part from index 6 up to length-7 then
	 * picks the device kind. For a 15-character name that part is two characters (indices 6 to 7)
	 * and must be "RC". For 18 characters it is five characters (indices 6 to 10) and must match
	 * WATCH, ignoring case. Lengths 16 and 17 match neither branch, so nothing happens.
	 */
	@Override
	public void onBluetoothItemClicked(String name, String address) {//点击蓝牙设备
		if (isBleScaning) {
			bluetoothAdapter.stopLeScan(mLeScanCallback);
			Message msg = new Message();
        	msg.what = STOPSCAN;
        	myHandler.sendMessage(msg);
        	isBleScaning = false;
		}
		if (name==null||name.equals("")||name.length()<15) {
			return;
		}
		// The suffix check always gets exactly six characters here, because the name is at least
		// 15 long.
		if (name.substring(0, 4).equals("Halo")&&isBluetoothMatch(name.substring(name.length()-6, name.length()))) {
			if (name.subSequence(6, name.length()-7).toString().equalsIgnoreCase("WATCH")) {
				
				/**获取bleServer对象*/
				if (bluetoothManager == null) {
		           bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		           if (bluetoothManager == null) {
		               return;
		           }
				}
				// The adapter is fetched again before the enabled check, even if it was already
				// set in onCreate.
				bluetoothAdapter = bluetoothManager.getAdapter();
				if(bluetoothAdapter==null){
		            return;
		        }
				
				/*判断BLE是否开启*/
		        if(!bluetoothAdapter.isEnabled()){
		        	new AlertDialog.Builder(this)
            		.setTitle(R.string.note)
            		.setMessage(R.string.noteofopenbluetooth)
         	        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
     	            @Override
     	            public void onClick(DialogInterface dialog, int which) {
     	            	Intent kintent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
 		                startActivity(kintent);
 		                dialog.dismiss();
 		                exitApp();
 		            } }).show();
		        } else {
		        	sharedPreferencesForBleAddress = getSharedPreferences("sharedpreferencesforble", MODE_PRIVATE);
		        	// The disconnect is broadcast before the new name and address are committed.
		        	disconnectIntent.setAction(DISCONNECTBLUETOOTH_ACTION);
		  	       	this.sendBroadcast(disconnectIntent);
		  	       	editorForBleAddress = sharedPreferencesForBleAddress.edit();
		        	editorForBleAddress.putString("addressforble", address);
		  	        editorForBleAddress.putString("nameforble", name);
		  	        editorForBleAddress.commit();
		  	        startTimesSharedferences = getSharedPreferences("starttimesforproject", MODE_PRIVATE);
		  			startTimes = startTimesSharedferences.getInt("starttimes", 0);
		  	      
		  	  		
		  	        // The packet service starts only when neither of the two checked service class
		  	        // names is running; otherwise the running one is left as it is.
		  	        if (!(isSendPacketServiceRunning()||isReceivePacketServiceRunning())) {
						startHandleDataPacketServiceIntent = new Intent();
						startHandleDataPacketServiceIntent.setClass(HomeActivity.this, HandleDataPacketService.class);
						startService(startHandleDataPacketServiceIntent);
		  	        	/**启动包处理服务*/
					}
		  	        
		        }
			}else if (name.subSequence(6, name.length()-7).equals("RC")) {
				/**获取bleServer对象*/
				if (bluetoothManager == null) {
		           bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		           if (bluetoothManager == null) {
		               return;
		           }
				}
				bluetoothAdapter = bluetoothManager.getAdapter();
				if(bluetoothAdapter==null){
		            return;
		        }
				
				/*判断BLE是否开启*/
		        if(!bluetoothAdapter.isEnabled()){
		        	new AlertDialog.Builder(this)
            		.setTitle(R.string.note)
            		.setMessage(R.string.noteofopenbluetooth)
         	        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
     	            @Override
     	            public void onClick(DialogInterface dialog, int which) {
     	            	Intent kintent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
 		                startActivity(kintent);
 		                dialog.dismiss();
 		                exitApp();//退出程序
 		            } }).show();  
		        } else {
		        	sharedPreferencesForBleAddress = getSharedPreferences("sharedpreferencesforble", MODE_PRIVATE);
		        	disconnectIntent.setAction(DISCONNECTBLUETOOTH_ACTION);
		  	       	this.sendBroadcast(disconnectIntent);
		  	       	editorForBleAddress = sharedPreferencesForBleAddress.edit();
		        	editorForBleAddress.putString("addressforble", address);
		  	        editorForBleAddress.putString("nameforble", name);
		  	        editorForBleAddress.commit();
		  			startTimesSharedferences = getSharedPreferences("starttimesforproject", MODE_PRIVATE);
		  			startTimes = startTimesSharedferences.getInt("starttimes", 0);
		  	      
		  	  		
		  	        // Same check as in the watch branch; the console line only marks that the
		  	        // service is being started.
		  	        if (!(isSendPacketServiceRunning()||isReceivePacketServiceRunning())) {
						System.out.println("启动Handle");
						startHandleDataPacketServiceIntent = new Intent();
						startHandleDataPacketServiceIntent.setClass(HomeActivity.this, HandleDataPacketService.class);
						startService(startHandleDataPacketServiceIntent);
		  	        	/**启动包处理服务*/
					}
		  	        
		        }
			}
		}
	}

	//根据正则表达式判断蓝牙名称后缀是否全为数字
	private boolean isBluetoothMatch(String str){
		// matches() needs the whole string to be digits, and because of "*" an empty string also
		// matches.
		Pattern pattern = Pattern.compile("[0-9]*"); 
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}
	/**判断发包接口是否开启*/
    private boolean isSendPacketServiceRunning() {
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        // Only the first 50 running services are checked, so one further down the list would be
        // reported as not running.
        List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(50);
        for (int i=0; i<infos.size(); ++i) {
        	 if (infos.get(i).service.getClassName().equals("com.zenronex.demoforceewauav.service.HandleDataPacketService")) {
             return true;
        	 }
        }
        return false;
    }
    
    /**判断收包接口是否开启*/
    private boolean isReceivePacketServiceRunning() {
    	ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
    	List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(50);
    	for (int i=0; i<infos.size(); ++i) {
    		// Same scan as above, but for the receive-socket service class name.
    		if (infos.get(i).service.getClassName().equals("com.zenronex.demoforceewauav.service.MoniteSocketForReceiveService")) {
    			return true;
    		}
    	}
    	return false;
    }

}
