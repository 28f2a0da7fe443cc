/*
 * Application object that sets up process-wide services at startup and keeps shared state.
 * onCreate stores the singleton, initialises the map SDK, then runs network setup, crash
 * reporting, the logging path and the image loader in that order, registers AppBroadcastReceiver
 * for the toast and stop-location actions, and finally starts location updates. Each location fix
 * that carries a city stores that city and rebroadcasts it, and the receiver can stop the same
 * client. The executor, AppState and pending intent list are created lazily on first use.
 */
package com.talrivel.survey.client.android.self.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.ez08.support.net.EzMessageFactory;
import com.ez08.support.net.NetManager;
import com.ez08.tools.EzLog;
import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.util.PrefUtil;
import com.talrivel.survey.c.android.self.model.location.cache.CityStore;
import com.talrivel.survey.c.android.self.userauth.UserAuthConfig;
import com.talrivel.survey.c.android.self.userauth.ServerConfig;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.talletia.ngcc.uwc.UwcClientFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.LitePalApplication;

/**
 * It is also the listener for its own LocationClient, so fixes arrive in onReceiveLocation.
 */
public class ChewangwangApp extends LitePalApplication implements BDLocationListener {
	/**
	 * Activities are added by addActivity and dropped again by removeActivity.
	 */
	private List<Activity> activities = new LinkedList<>();
	/**
	 * Created on the first getAppState call and kept for the life of the process.
	 */
	private AppState appState;
	/**
	 * Fixed pool created by getExecutor; initLoggingPath forces its creation during onCreate.
	 */
	private ExecutorService executor;
	/**
	 * Stays null until addPendingIntent receives its first non-null intent.
	 */
	private List<Intent> pendingIntents;
	public static boolean isForeground = false;
	public static boolean isNetworkReady = false;

	public static int mainIndex;
	public static int listIndex;
	public static double latitude;
	public static double longitude;
	private static String logTag = "CarApp";
	public static Boolean logEnabled = false;
	/**
	 * Passed together with platformName to NetManager.Init in initNetwork.
	 */
	public static String appName = "car_app";
	public static String platformName = "car_android";
	public DisplayImageOptions displayOptions;

	/**
	 * Created by the field initialiser, registered in onCreate and unregistered in onTerminate.
	 */
	private BroadcastReceiver receiver = new AppBroadcastReceiver(this);
	public int screenWidth;
	public int screenHeight;

	/**
	 * Package-private so AppBroadcastReceiver can stop it; null until initLocation runs at the end
	 * of onCreate.
	 */
	LocationClient locationClient;

	/**
	 * Set at the start of onCreate, so getInstance returns null before the application has been
	 * created.
	 */
	private static ChewangwangApp instance = null;

	/**
	 * Finds this process's name by matching its pid against the running app processes; returns
	 * null when no entry matches.
	 */
	private String getProcessName(Context cxt) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}

	public static ChewangwangApp getInstance() {
		return instance;
	}

	/**
	 * Also creates the shared executor first. The logging directory is user/log under external
	 * storage and is set up only when storage is mounted; otherwise UwcClientFactory's logging
	 * path is left as it was.
	 */
	private void initLoggingPath() {
		executor = getExecutor();

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			if (sdCardDir != null) {
				File logPath = new File(sdCardDir, "user/log");
				if (!logPath.exists()) {
					// mkdirs creates user and user/log together when neither exists.
					logPath.mkdirs();
				}
				UwcClientFactory.setLoggingPath(sdCardDir.getAbsolutePath() + "/user/log");
			}
		}
	}

	/**
	 * Configures the process-wide ImageLoader singleton with three threads, one cached size per
	 * image in memory, an unbounded disk cache under Cheww/Cache with MD5 file names, and debug
	 * logs; it must be initialised before any load goes through it.
	 */
	private void initImageLoader() {
		// initialize image loader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiscCache(StorageUtils.getOwnCacheDirectory(getApplicationContext(), "Cheww/Cache"))).diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)
				.writeDebugLogs().build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_loading) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_load_failue) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_load_failue) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build(); // 设置图片以如何的编码方式显示
	}

	/**
	 * Sets the image base URL in every process, then returns early unless the process name is the
	 * main package name. In that process it turns off network debug output, stores the package
	 * name, initialises NetManager with appName and platformName, registers message schemas, sets
	 * the server endpoint and turns off file logging.
	 */
	public void initNetwork() {

		// Assigned before the process check, so it is set in every process of the app.
		ServerConfig.imageBaseUrl = "http://images.example/";

		String processName = getProcessName(this);
		// A null name, which occurs when the pid is not found, is treated the same as a different
		// process.
		if (processName == null || !processName.equals("com.talrivel.survey.c.android.self")) {
			EzLog.e(logEnabled, logTag, "进入 TeceasyApp--》onCreate().....不需要初始化");
			return;
		}
		NetManager.NET_DEBUG = false;
		NetManager.NET_DEBUG_DETAIL = false;
		PrefUtil.putString("pack", getPackageName());

		// 设置用户包名
		UserAuthConfig.setPackageName(this, this.getPackageName());
		NetManager.Init(this, appName, platformName);

		// Both calls register message schema text with EzMessageFactory after NetManager.Init and
		// before the endpoint is set.
		EzMessageFactory.AddMessageProto(
				"message msg.teceasy.dynamic(4701){required string id = 1;required string content = 2;repeated string pictureids = 3;repeated string labels = 4;required string title = 5;required string forwardid = 6;required string forwardcid = 7;required int64 forwardtime = 8;required string cid = 9;required int64 time = 10;required string transpond = 11;required string comment = 12;required string praise = 13;required string cidname = 14;required string cidimageid = 15;required string forwardcidname = 16;required string forwardcidimageid = 17;repeated msg.teceasy.comment commentlist = 18;required int32 follow = 19;required int32 showlevel = 20;required string cidusername = 21;required string forwardcidusername = 22;required int32 classify = 23;required string sharetitle = 24;required string shareurl = 25;}message msg.teceasy.comment(4702){required string id = 1;required string targetid = 2;required string content = 3;required string criticid = 4;required string rootid = 5;required int64 time = 6;required string criticidname = 7;required string criticidimageid = 8;required int32 criticidsex = 9;required string targetidname = 10;}message msg.quana.whistleblowing(4703){required string id = 1;required string targetid = 2;required string targetname = 3;required string content = 4;required string cid = 5;required string cidname = 6;required int64 time = 7;required string dynamicid = 8;required string salonid = 9;}message msg.teceasy.userinfo(4704){required string uid = 1;required string name = 2;required string mobile = 3;required int64 regtime = 4;required int32 dynamicnum = 5;required int32 praisednum = 6;required int32 follownum = 7;required int32 followednum = 8;required string imageid = 9;required int32 beansnum = 10;}message msg.teceasy.property(4705){required string id = 1;repeated string praisecids = 2;repeated string transpondcids = 3;repeated string collectioncids = 4;required int32 commentnum = 5;repeated string commentcids = 6;repeated msg.teceasy.comment comments = 7;}message msg.teceasy.salon(4706){required string id = 1;required string content = 2;repeated string pictureids = 3;repeated string labels = 4;required string title = 5;repeated string accessoryids = 6;required int64 stime = 7;required int64 etime = 8;required int32 applynum = 9;required int32 peoplenum = 10;required int32 onlinenum = 11;required int32 type = 12;required string cid = 13;required int64 time = 14;repeated string excellences = 15;repeated string lucks = 16;required boolean isapply = 17;required string comment = 18;required string praise = 19;required string cidname = 20;required string cidimageid = 21;required string cidusername = 22;repeated msg.teceasy.comment commentlist = 23;required int32 cidsex = 24;required boolean isluck = 25;required int64 effectivetime = 26;}message msg.teceasy.saloninfo(4707){required string id = 1;required int32 type = 2;required int64 ctime = 3;required string from = 4;required string fromname = 5;required string fromimageid = 6;required string text = 7;repeated string list = 8;repeated string lucks = 9;required string imageid = 10;required int32 fromsex = 11;required string targetcid = 12;required string targetcidname = 13;required string fromscorelevel = 14;}message msg.teceasy.motion(4708){required string id = 1;required string cid = 2;required int32 type = 3;required string content = 4;required string targetid = 5;required string dynamicid = 6;required int64 time = 7;required string cidname = 8;required string cidimageid = 9;required string targetidname = 10;required string targetidimageid = 11;required msg.teceasy.dynamic info = 12;required int32 cidsex = 13;required int32 targetidsex = 14;}message msg.teceasy.button(4709){required int32 type = 1;required string id = 2;}");
		EzMessageFactory.AddMessageProto("message msg.user.pubinfo(2018){required string cid = 1;required string name = 2;required int32 sex = 3;required string mobile = 4;required string oid = 5;required string oidname = 6;required string bid = 7;required string bidname = 8;required bytes image = 9;required string country = 10;required boolean online = 11;required boolean cancall = 12;required string actor = 13;required boolean verify = 14;required string certa = 15;required string certb = 16;required string brief = 17;required string imageid = 18;required int32 support = 19;required int32 against = 20;required string province = 21;required string city = 22;required string realname = 23;required string email = 24;required string company = 25;required string title = 26;required boolean iscs = 29;required string state = 30;}message msg.user.pubdetail(2021){required string cid = 1;required string name = 2;required int32 sex = 3;required string mobile = 4;required string oid = 5;required string oidname = 6;required string bid = 7;required string bidname = 8;required bytes image = 9;required string country = 10;required boolean online = 11;required boolean cancall = 12;required string actor = 13;required boolean verify = 14;required string certa = 15;required string certb = 16;required string brief = 17;required string imageid = 18;required int32 support = 19;required int32 against = 20;required string province = 21;required string city = 22;required boolean isfriend = 23;required boolean isappoint = 24;required boolean isblock = 25;required boolean isfollow = 26;required boolean isappointed = 27;required boolean isfollowed = 28;required boolean iscs = 29;required string state = 30;required string realname = 31;required string email = 32;required string company = 33;required string title = 34;}");

		NetManager.setIpAndPort("203.0.113.10", 6883);

		EzLog.TO_FILE = false;

	}

	/**
	 * instance is assigned right after super.onCreate, so getInstance is non-null for code run by
	 * later steps. The logging, image loader and receiver steps still run when initNetwork returns
	 * early in a secondary process.
	 */
	@Override
	public void onCreate() {

		super.onCreate();
		instance = this;
		SDKInitializer.initialize(this);

		initNetwork();
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		initLoggingPath();
		initImageLoader();
		// 注册监听服务
		IntentFilter filter = new IntentFilter();
		filter.addAction("TOAST_ACTION_TO_APP");
		// 关闭定位
		filter.addAction("ACTION_NOTIFY_LOCATION_CITY_INFO_CLOSE");
		// Registered at runtime, so these actions are received only while the process is alive.
		registerReceiver(receiver, filter);
		// 定位
		initLocation();
	}

	/**
	 * Each call creates a new LocationClient, registers this app as its listener, requests GPS,
	 * the coordinate type, a scan span of 1000 and address data, then starts it. A second call
	 * replaces the field, so the receiver's stop reaches only the newest client.
	 */
	public void initLocation() {
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		// Address data is requested so that fixes can carry the city name that onReceiveLocation
		// reads.
		option.setAddrType("all");
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * Fixes without a city are ignored. With a city, it caches the city in CityStore and
	 * broadcasts ACTION_NOTIFY_LOCATION_CITY_INFO with the city in the dataOne extra.
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {

		if (location.getCity() != null) {
			CityStore.setCity(location.getCity());
			Intent intent = new Intent(
					"ACTION_NOTIFY_LOCATION_CITY_INFO");
			intent.putExtra("dataOne", location.getCity());
			sendBroadcast(intent);
		}
	}

	/**
	 * POI callbacks are accepted and ignored.
	 */
	@Override
	public void onReceivePoi(BDLocation arg0) {
	}

	/**
	 * No deduplication: adding the same activity twice keeps two entries, and removeActivity drops
	 * only the first.
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Null intents are ignored; the list keeps insertion order and duplicates.
	 */
	public void addPendingIntent(Intent intent) {
		if (intent == null)
			return;
		if (pendingIntents == null)
			pendingIntents = new ArrayList<>();
		pendingIntents.add(intent);
	}

	/**
	 * Lazily creates a five-thread fixed pool. onCreate makes the first call through
	 * initLoggingPath, so later callers get that same pool.
	 */
	public ExecutorService getExecutor() {
		if (executor == null)
			executor = Executors.newFixedThreadPool(5);
		return executor;
	}

	/**
	 * Lazily creates the single AppState bound to this application.
	 */
	public AppState getAppState() {
		if (appState == null)
			appState = new AppState(this);
		return appState;
	}

	/**
	 * Unregisters the receiver from onCreate before the superclass runs its own teardown.
	 */
	@Override
	public void onTerminate() {
		unregisterReceiver(receiver);
		super.onTerminate();
	}

}
