/*
 * Serves as the process-wide Application base that concrete subclasses complete by supplying the
 * config, the socket handler, the server-URL holder and a release hook. The constructor builds the
 * config and the shared device lists. attachBaseContext applies the saved language and publishes
 * the singleton. onCreate runs SDK, preference, database, logger, crash-report and socket setup
 * only in the main process. Screens share the current camera, lock, session and device lists
 * through the instance, and logout unregisters the network receiver, clears that state and posts a
 * list-clear event on the bus.
 */
package com.callatro.lib.common.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.lib.common.R;
import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.base.constant.ServerUrl;
import com.callatro.lib.common.bean.AudioData;
import com.callatro.lib.common.bean.SmartHomeDevice;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bean.cam.YL19SmartLock;
import com.callatro.lib.common.bean.lock.SmartLock;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.tutk.VideoPlayClient;
import com.callatro.lib.common.db.DBDevOpenHelper;
import com.callatro.lib.common.db.DaoMaster;
import com.callatro.lib.common.db.DaoSession;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.net.TempNewSocketClient;
import com.callatro.lib.common.receiver.NetworkReceiver;
import com.callatro.lib.common.service.SocketHandler;
import com.callatro.lib.common.utils.CryptoUtils;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.LocaleManageUtil;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.greendao.database.Database;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class AppContext extends Application {
    /**
     * Set in attachBaseContext, so getInstance returns null before the base context is attached.
     */
    private static AppContext instance;
    /**
     * Assigned only in initSdks, which runs only in the main process, so getAppContext returns
     * null in any other process.
     */
    private static Context appContext;
    /**
     * Static and created when the class loads, so one player client is shared by every caller and
     * survives logout.
     */
    private static VideoPlayClient cameraCache = new VideoPlayClient();
    /**
     * Cleared to false by resetAppState on logout.
     */
    public static boolean debugFlag;
    protected ActivityStateCallbacks taskRunner;
    private ServerUrl componentHolder;
    private SocketHandler service;
    private NetworkReceiver networkReceiver;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    public DBDevOpenHelper dbHelper;
    public Database encryptedDb;
    private long lastTime = 0L;
    public static int pushAddressMode = -1;
    private String sessionId;
    private boolean closeSocketService;
    private SmartLock smartLock;
    private boolean masterDevice;
    private boolean operating;
    private Camera currentCamera;
    private Camera backupCamera;
    private String serverAddress;
    private String deviceToken;
    private CameraDetail cameraDetail;
    private IpcLock ipcLock;
    private YL19SmartLock yl19SmartLock;
    private String lastDeviceId;
    /**
     * Comes from the subclass's createConfig during construction and is never replaced.
     */
    private final AppConfig config;
    /**
     * A plain list, unlike the synchronized camera, lock and audio lists, and the only one the
     * setter can swap for another instance.
     */
    private List<SmartHomeDevice> smartHomeDevices;
    private List<SmartLock> smartLocks;
    private List<Camera> cameras;
    private List<AudioData> audioList;

    public List<SmartLock> getSmartLocks() {
        return smartLocks;
    }

    public ServerUrl getComponentHolder() {
        return componentHolder;
    }

    /**
     * The abstract factories run here, inside the superclass constructor, so subclass
     * implementations execute before the subclass's own fields are initialized. The config is
     * built first and the lists before the component holder and service.
     */
    public AppContext() {
        this.config = createConfig();
        this.smartLocks = Collections.synchronizedList(new ArrayList<SmartLock>());
        this.smartHomeDevices = new ArrayList<>();
        this.cameras = Collections.synchronizedList(new ArrayList<Camera>());
        this.audioList = Collections.synchronizedList(new LinkedList<AudioData>());
        this.componentHolder = createComponentHolder();
        this.service = createService();
    }

    /**
     * The system language is saved from the raw base before the wrapped context is attached.
     * Setting instance here makes getInstance usable before onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        //保存系统选择语言
        LocaleManageUtil.saveSystemLanguage(base);
        //attach对应语言的context
        super.attachBaseContext(LocaleManageUtil.wrapContext(base));

        instance = this;
        MultiDex.install(base);
    }


    /**
     * The new orientation is copied into the current resources configuration before the stored
     * language is applied again to the application context.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //获取到变更后的则屏方向
        getResources().getConfiguration().orientation = newConfig.orientation;
        //update current Language
        LocaleManageUtil.initLanguage(getApplicationContext());
    }


    /**
     * SDK setup is limited to the main process, while the language resource update runs in every
     * process.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (isMainProcess()) {
            initSdks();
        }
        LocaleManageUtil.updateAppResources(getApplicationContext());
    }

    public abstract boolean isDebuggable();

    public abstract int getBuildType();

    /**
     * Order matters: appContext must be assigned before initToast and initPreferences read it.
     * initPreferences must store the secret before initUmeng reads it back. The environment type
     * must be set before initPushConfig picks a server.
     */
    private void initSdks() {
        // 阿里路由
        ARouter.init(this);
        AppContext.appContext = getApplicationContext();

        com.e.a.a.a_2.a(this);
        // build type is "release"
        if ("release".equals("release")) {
            UrlConfig.envType = 2;
        } else {
            // A stored set_push_address of 1, which is also the default when the key is missing,
            // selects environment 2; any other value selects 4.
            if (PreferenceUtils.getIntOrDefault(appContext, "set_push_address", 1) == 1) {
                UrlConfig.envType = 2;
            } else {
                UrlConfig.envType = 4;
            }
        }
        //init toast
        initToast();
        initPreferences();
        initDatabase();
        initLogger();
        initErrorHandler();
        // Reads UrlConfig.envType, so it must stay after the branch above.
        initPushConfig();
        // A fresh four-character random id is made on each main-process start; resetAppState sets
        // it to null, and nothing here creates a new one until the next start.
        setLastDeviceId(StringUtils.getRandomString(4));
        //网络变化监控
        networkReceiver = new NetworkReceiver();

        initUmeng();
        ImageLoaderManager.getInstance().init(appContext);

    }


    /**
     * 初始化toast
     */
    private void initToast() {
        // Uses the static context assigned in initSdks; the custom view is set after ToastUtils is
        // initialized, so later toasts use this layout.
        ToastUtils.init(getAppContext());
        View view = LayoutInflater.from(getAppContext()).inflate(R.layout.common_toast_custom, null);
        ToastUtils.getToast().setView(view);
    }


    /**
     * The two share-platform keys are read from the config and from decoded stored values; any
     * decoding or setup exception is printed and swallowed, so app start continues without those
     * platforms configured.
     */
    private void initUmeng() {
        //友盟初始化
        com.umeng.a.a_2.a(false);
        com.umeng.a.a_2.b(true);
        com.umeng.socialize.c.a_2.a = false;
        UMShareAPI.get(getApplicationContext());
        com.umeng.a.a_2.a(getAppContext(), 1, "");
        try {
            PlatformConfig.setWeixin(config.getCloudToken(), new String(CryptoUtils.decode(PreferenceUtils.getString2(appContext, "appsecret"))));
            PlatformConfig.setQQZone(config.getCloudUser(), new String(CryptoUtils.decode(CryptoUtils.getQqKey())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract SocketHandler createService();

    public abstract ServerUrl createComponentHolder();

    protected abstract AppConfig createConfig();

    /**
     * 判断是否为主进程
     */
    protected boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (!ListUtils.isEmpty(processInfos)) {
            String mainProcessName = getApplicationContext().getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The API socket's server is chosen from UrlConfig.envType, 2 or 4, as set in initSdks.
     */
    private void initPushConfig() {
        ApiSocketClient.getInstance()
                .initClient(ApiSocketClient.getInstance().getServerIp(UrlConfig.envType));
        TempNewSocketClient.getInstance().initClient();
    }


    private void initErrorHandler() {
        CrashReporter.init(getApplicationContext());
        CrashReporter.setIcon(R.drawable.common_ic_exception);
        CrashReporter.setDebug(false);
    }

    /**
     * logger setup; all log output is disabled
     */
    private void initLogger() {
        PrettyFormatStrategy setting = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(1)
                .methodOffset(0)
                .tag("Acme_Android")
                .build();
        // The format settings above are built, but this adapter answers false for every priority
        // and tag, so calls such as the one in resetAppState print nothing.
        Logger.addLogAdapter(new AndroidLogAdapter(setting) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
    }

    /**
     * Does nothing if called before appContext is set. Migration runs before the writes, and the
     * mobile-network warning flag is forced back to true on every main-process start.
     */
    private void initPreferences() {
        if (appContext == null)
            return;
        // 初始化shareprefence文件
        PreferenceUtils.migrateSharedPreferences(appContext, config.getPrefsName());
        PreferenceUtils.putString(appContext, "appsecret", CryptoUtils.getAppSecret());
        PreferenceUtils.putBoolean(appContext, "show_mobile_net_warn", true);
    }

    /**
     * Guarded by daoMaster, so repeated calls do nothing. The native SQLCipher libraries are
     * loaded before any encrypted handle is opened. The legacy copy runs, and closes its own
     * handle, before the handle kept for DaoMaster is opened.
     */
    private void initDatabase() {
        if (daoMaster == null) {
            SQLiteDatabase.loadLibs(getApplicationContext());
            dbHelper = new DBDevOpenHelper(getApplicationContext(), "ipc.db");
            migrateLegacyDatabase();
            // 获取数据库句柄
            encryptedDb = dbHelper.getEncryptedWritableDb("password");
            daoMaster = new DaoMaster(encryptedDb);
        }
    }

    /**
     * 数据库升级
     */
    private void migrateLegacyDatabase() {
        String path = getAppContext().getCacheDir().getParent().
                concat(File.separator).
                concat("databases").
                concat(File.separator).
                concat("ptz.db");
        File dbFile = new File(path);
        if (dbFile.exists()) {
            try {
                // This handle is closed in the finally block below, so initDatabase opens a new
                // one afterwards.
                Database formalDb = dbHelper.getEncryptedWritableDb("password");
                String attachDatabaseSql = "attach '" + path + "' as sourceLib key '';";
                formalDb.execSQL(attachDatabaseSql);
                formalDb.beginTransaction();
                try {
                    //data migration
                    formalDb.execSQL("insert into[ADDED_IRDATA] select * from sourceLib.[ADDED_IRDATA]");
                    formalDb.execSQL("insert into[AIR_CONDITION_IRDATA] select * from sourceLib.[AIR_CONDITION_IRDATA]");
                    formalDb.execSQL("insert into[FCM_TOPIC] select * from sourceLib.[FCM_TOPIC]");
                    formalDb.execSQL("insert into[PTZ_POSITION] select * from sourceLib.[PTZ_POSITION]");
                    formalDb.execSQL("insert into[REMOTE_DETAIL] select * from sourceLib.[REMOTE_DETAIL]");
                    formalDb.execSQL("insert into[IPC_LOCK] select * from sourceLib.[IPC_LOCK]");

                    formalDb.setTransactionSuccessful();
                } finally {
                    formalDb.endTransaction();
                    formalDb.close();
                }
                // the old db file is deleted only after the copy has been committed
                dbFile.delete();
            } catch (Exception e) {
                // On failure the legacy file is kept, so the copy is tried again on the next
                // main-process start.
                e.printStackTrace();
            }
        }
    }

    /**
     * clear session data
     */
    public void logout() {
        if (networkReceiver != null) {
            networkReceiver.unregister(getApplicationContext());
            networkReceiver.setRegistered(false);
        }
        resetAppState();
        RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_LIST_CLEAR", Integer.valueOf(0));
    }

    /**
     * reset app state
     */
    private void resetAppState() {
        // onRelease runs first, so a subclass still sees the session and devices it may need to
        // release.
        onRelease();
        Logger.d((Object) "BaseApplicationLike--release ");

        // closeSocketService, deviceToken, yl19SmartLock, masterDevice, operating and lastTime are not reset
        // here.
        setSessionId(null);
        // Lists are cleared in place, so list references handed out earlier by the getters also
        // become empty.
        this.smartHomeDevices.clear();
        this.smartLock = null;
        this.smartLocks.clear();
        this.serverAddress = null;
        cameras.clear();
        this.currentCamera = null;
        this.backupCamera = null;
        this.cameraDetail = null;
        this.ipcLock = null;
        this.audioList.clear();
        this.lastDeviceId = null;
        debugFlag = false;
    }

    /**
     * @return android application Context
     */
    public synchronized static Application getAppContext() {
        return (Application) appContext;
    }

    public abstract void onRelease();

    public static AppContext getInstance() {
        return instance;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isCloseSocketService() {
        return closeSocketService;
    }

    public void setCloseSocketService(boolean closeSocketService) {
        this.closeSocketService = closeSocketService;
    }

    /**
     * Never returns null. With no camera set, it returns a new placeholder on every call, so edits
     * to that object are not kept.
     */
    public Camera getCurrentCamera() {
        return currentCamera != null ? currentCamera
                : new Camera("uuid", "Camera", StringUtils.md5("888888"),
                0, 0, "admin", -1,
                -1, -1, -1, "", 0, "", 0);
    }

    /**
     * Passing null clears the camera but leaves masterDevice at its last value; a camera with
     * isMaster 1 sets it true, any other value false.
     */
    public void setCurrentCamera(Camera currentCamera) {
        this.currentCamera = currentCamera;
        if (currentCamera != null) {
            setMasterDevice(currentCamera.getIsMaster() == 1);
        }
    }

    public boolean isMasterDevice() {
        return masterDevice;
    }

    private void setMasterDevice(boolean masterDevice) {
        this.masterDevice = masterDevice;
    }

    public List<Camera> getCameraList() {
        return cameras;
    }

    /**
     * Lazily creates one session and reuses it, including after logout. daoMaster exists only
     * after initDatabase, so this must be called in the main process after onCreate.
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public ActivityStateCallbacks getTaskRunner() {
        return taskRunner;
    }

    public NetworkReceiver getNetworkReceiver() {
        return networkReceiver;
    }

    public String getLastDeviceId() {
        return lastDeviceId;
    }

    public void setLastDeviceId(String lastDeviceId) {
        this.lastDeviceId = lastDeviceId;
    }

    public AppConfig getConfig() {
        return this.config;
    }

    public boolean isOperating() {
        return operating;
    }

    public void setOperating(boolean operating) {
        this.operating = operating;
    }

    public List<AudioData> getAudioList() {
        return audioList;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public CameraDetail getCameraDetail() {
        return cameraDetail;
    }

    public void setCameraDetail(CameraDetail cameraDetail) {
        this.cameraDetail = cameraDetail;
    }

    public static VideoPlayClient getCameraCache() {
        return cameraCache;
    }

    public IpcLock getIpcLock() {
        // Like getCurrentCamera, this returns a fresh placeholder lock whenever none is set.
        return ipcLock != null ? ipcLock
                : new IpcLock("SmartLock", "null",
                "null", -1, "null", "null",
                -1, -1, -1, "null", -1, -1, "null");
    }

    public void setIpcLock(IpcLock ipcLock) {
        this.ipcLock = ipcLock;
    }

    public Camera getBackupCamera() {
        return backupCamera;
    }

    public void setBackupCamera(Camera backupCamera) {
        this.backupCamera = backupCamera;
    }

    public List<SmartHomeDevice> getSmartHomeDevices() {
        return smartHomeDevices;
    }

    /**
     * Replaces the list reference; callers holding the old list keep it, and resetAppState clears
     * only the current one.
     */
    public void setSmartHomeDevices(List<SmartHomeDevice> smartHomeDevices) {
        this.smartHomeDevices = smartHomeDevices;
    }

    public YL19SmartLock getYl19SmartLock() {
        return yl19SmartLock;
    }

    public void setYl19SmartLock(YL19SmartLock yl19SmartLock) {
        this.yl19SmartLock = yl19SmartLock;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public SocketHandler getService() {
        return service;
    }
}
