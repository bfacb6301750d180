/*
 * Holds the app's fixed setup in one immutable object: socket endpoints, feature switches, cloud
 * credentials, colours, preference file names and storage directory names. AppConfigBuilder takes
 * the required values in its constructor, checks them there, and derives most directory names from
 * rootDirectory. Optional setters then change switches and credentials. build() hands the builder
 * to the AppConfig constructor, which copies each field once into a final field. Anything the
 * builder never sets keeps its default, which for unset strings is the text "null".
 */
package com.callatro.lib.common.base;

import android.text.TextUtils;

/**
 * Instances cannot change after construction: every field is final and the only constructor copies
 * values from a builder.
 */
public final class AppConfig {

    /**
     * The builder checks that socketCloudAddr is non-empty but does not check socketLocalAddr, and
     * socketPort is always above 1024.
     */
    private final String socketCloudAddr;
    private final String socketLocalAddr;
    private final int socketPort;
    /**
     * The builder has no setter for this, so it is always false.
     */
    private final boolean strictMode;

    /**
     * These feature switches are false unless a builder setter changed them: the first seven have
     * an explicit false default and the rest get Java's default for boolean fields.
     */
    private final boolean loggingEnabled;
    private final boolean encryptEnabled;
    private final boolean secureStorage;
    private final boolean compressEnabled;
    private final boolean autoLogin;
    private final boolean remoteControl;
    private final boolean pushEnabled;
    private final boolean sslEnabled;
    private final boolean debugMode;
    private final boolean traceEnabled;
    /**
     * The builder has no setter for crashReportEnabled or offlineMode, so both are always false.
     */
    private final boolean crashReportEnabled;
    private final boolean offlineMode;
    private final boolean backgroundSync;
    private final boolean silentMode;


    /**
     * verbose, productKey and deviceName have no builder setter, so verbose is always false and
     * the two strings always hold the text "null".
     */
    private final boolean verbose;
    /**
     * Unless set, appId and appSecret hold the four-character text "null", not a null reference; a
     * setter given null passes null through.
     */
    private final String appId;
    private final String appSecret;
    private final String productKey;
    private final String deviceName;

    /**
     * Cloud credentials follow the same rule and default to the text "null"; cloudBucket has no
     * setter and keeps that default.
     */
    private final String cloudUser;
    private final String cloudPassword;
    private final String cloudToken;
    private final String cloudRegion;
    private final String cloudBucket;

    /**
     * Notification ids come from the builder's fixed defaults, and no setter changes them.
     */
    private final int progressNotifyId;
    private final int alarmNotifyId;

    /**
     * Neither of these has a setter, so both always hold the text "null".
     */
    private final String deviceModel;
    private final String firmwareChannel;

    /**
     * These colour ints are the builder's fixed literals and are the same in every config.
     */
    private final int primaryColor;
    private final int secondaryColor;


    /**
     * The builder constructor guarantees this is non-empty.
     */
    private final String keyCp;
    /**
     * rootDirectory is non-empty, and most directory names below are built from it by appending a
     * suffix; cloudStorageCacheDirectory and shortVideoDirectory are the exceptions and are fixed
     * names.
     */
    private final String rootDirectory;
    private final String photoDirectory;
    private final String videoDirectory;
    private final String alarmDirectory;
    private final String avatorDirectory;
    private final String serviceDirectory;
    private final String upgradeDirectory;
    private final String playImageDirectory;
    private final String logDirectory;
    private final String irDirectory;

    private final String cloudStorageDirectory;
    /**
     * This and shortVideoDirectory do not depend on rootDirectory, so every config holds the same
     * two names.
     */
    private final String cloudStorageCacheDirectory;
    private final String downloadRecfilesDirectory;
    private final String ipcLogDirectory;
    private final String newsDirectory;
    private final String shortVideoDirectory;

    /**
     * Preference file names are builder constants; no setter or constructor argument can change
     * them.
     */
    private final String securePrefsName;
    private final String prefsName;
    private final String userPrefsSuffix;
    /**
     * None of these switches, nor apModeEnabled, loginOptionsEnabled or buildType, has a builder
     * setter, so they always carry the builder defaults: true, except supportCustomerService,
     * supportFingerprint and buildType, which are false.
     */
    private final boolean supportCamera;
    private final boolean supportSmartLock;
    private final boolean supportCloudStorage;
    private final boolean supportHelp;
    private final boolean supportCustomerService;
    private final boolean supportFingerprint;
    private final boolean supportUserMessage;
    private final boolean apModeEnabled;
    private final boolean loginOptionsEnabled;
    private final boolean buildType;

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    public boolean isSecureStorage() {
        return secureStorage;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isRemoteControl() {
        return remoteControl;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    /**
     * Returns the text "null" when setAppId was never called on the builder.
     */
    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getCloudUser() {
        return cloudUser;
    }

    public String getCloudPassword() {
        return cloudPassword;
    }

    public String getCloudToken() {
        return cloudToken;
    }

    public String getCloudRegion() {
        return cloudRegion;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public String getSecurePrefsName() {
        return securePrefsName;
    }

    public String getPrefsName() {
        return prefsName;
    }

    /**
     * Appended to the preference file name for the current user's own file.
     */
    public String getUserPrefsSuffix() {
        return userPrefsSuffix;
    }

    /**
     * Photo and video rows of the "Me" tab.
     */
    public boolean supportCamera() {
        return supportCamera;
    }

    /**
     * Smart-lock row of the "Me" tab (temporary passwords).
     */
    public boolean supportSmartLock() {
        return supportSmartLock;
    }

    /**
     * Cloud-storage row of the "Me" tab.
     */
    public boolean supportCloudStorage() {
        return supportCloudStorage;
    }

    /**
     * Help row of the "Me" tab.
     */
    public boolean supportHelp() {
        return supportHelp;
    }

    /**
     * Customer-service row of the "Me" tab, whose click does nothing.
     */
    public boolean supportCustomerService() {
        return supportCustomerService;
    }

    /**
     * Fingerprint row of the "Me" tab; its screen is not part of this app.
     */
    public boolean supportFingerprint() {
        return supportFingerprint;
    }

    /**
     * Personal and notice messages row of the "Me" tab.
     */
    public boolean supportUserMessage() {
        return supportUserMessage;
    }

    /**
     * AP (direct Wi-Fi) mode, offered after five clicks on the login screen's icon.
     */
    public boolean isApModeEnabled() {
        return apModeEnabled;
    }

    /**
     * True in a build whose cloud-storage list sits inside a screen that has its own toolbar, so
     * the list hides its toolbar.
     */
    public boolean getBuildType() {
        return buildType;
    }

    /**
     * The QQ / WeChat login options on the login screen.
     */
    public boolean isLoginOptionsEnabled() {
        return loginOptionsEnabled;
    }

    public String getKeyCp() {
        return keyCp;
    }

    public String getRootDirectory() {
        return rootDirectory;
    }

    /**
     * The name is derived, so root "ipc" gives "ipc_photo": a name beside the root name rather
     * than a path inside it.
     */
    public String getPhotoDirectory() {
        return photoDirectory;
    }

    public String getVideoDirectory() {
        return videoDirectory;
    }

    public String getAlarmDirectory() {
        return alarmDirectory;
    }

    public String getAvatorDirectory() {
        return avatorDirectory;
    }

    public String getPlayImageDirectory() {
        return playImageDirectory;
    }

    public String getLogDirectory() {
        return logDirectory;
    }

    public String getIrDirectory() {
        return irDirectory;
    }

    /**
     * Root "ipc" gives "ipc_cloud_storage", while the cache name stays "cloud_storage_cache"
     * whatever the root is.
     */
    public String getCloudStorageDirectory() {
        return cloudStorageDirectory;
    }

    public String getCloudStorageCacheDirectory() {
        return cloudStorageCacheDirectory;
    }

    /**
     * Root "ipc" gives "ipc_download_recfiles".
     */
    public String getDownloadRecfilesDirectory() {
        return downloadRecfilesDirectory;
    }

    /**
     * This differs from getLogDirectory: root "ipc" gives "ipc_ipc_log" here and "ipc_log" there.
     */
    public String getIpcLogDirectory() {
        return ipcLogDirectory;
    }

    public String getNewsDirectory() {
        return newsDirectory;
    }

    public String getShortVideoDirectory() {
        return shortVideoDirectory;
    }

    public boolean isSslEnabled() {
        return sslEnabled;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isTraceEnabled() {
        return traceEnabled;
    }

    public boolean isCrashReportEnabled() {
        return crashReportEnabled;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public boolean isBackgroundSync() {
        return backgroundSync;
    }

    public boolean isSilentMode() {
        return silentMode;
    }

    /**
     * Never null or empty, unlike getSocketLocalAddr.
     */
    public String getSocketCloudAddr() {
        return socketCloudAddr;
    }

    /**
     * May be null or empty, because the builder stores this argument without checking it.
     */
    public String getSocketLocalAddr() {
        return socketLocalAddr;
    }

    /**
     * Always greater than 1024, since the builder rejects anything else.
     */
    public int getSocketPort() {
        return socketPort;
    }

    /**
     * Copies every builder field one by one without checks of its own, so the builder constructor
     * is the only place any value is validated.
     */
    public AppConfig(AppConfig.AppConfigBuilder builder) {
        this.socketCloudAddr = builder.socketCloudAddr;
        this.socketLocalAddr = builder.socketLocalAddr;
        this.socketPort = builder.socketPort;

        this.strictMode = builder.strictMode;

        this.loggingEnabled = builder.loggingEnabled;
        this.encryptEnabled = builder.encryptEnabled;
        this.secureStorage = builder.secureStorage;
        this.compressEnabled = builder.compressEnabled;
        this.autoLogin = builder.autoLogin;
        this.remoteControl = builder.remoteControl;
        this.pushEnabled = builder.pushEnabled;
        this.sslEnabled = builder.sslEnabled;
        this.debugMode = builder.debugMode;
        this.traceEnabled = builder.traceEnabled;
        this.crashReportEnabled = builder.crashReportEnabled;
        this.offlineMode = builder.offlineMode;
        this.backgroundSync = builder.backgroundSync;
        this.silentMode = builder.silentMode;

        this.verbose = builder.verbose;
        this.appId = builder.appId;
        this.appSecret = builder.appSecret;
        this.productKey = builder.productKey;
        this.deviceName = builder.deviceName;

        this.cloudUser = builder.cloudUser;
        this.cloudPassword = builder.cloudPassword;
        this.cloudToken = builder.cloudToken;
        this.cloudRegion = builder.cloudRegion;
        this.cloudBucket = builder.cloudBucket;
        this.progressNotifyId = builder.progressNotifyId;
        this.alarmNotifyId = builder.alarmNotifyId;

        this.deviceModel = builder.deviceModel;
        this.firmwareChannel = builder.firmwareChannel;

        this.primaryColor = builder.primaryColor;
        this.secondaryColor = builder.secondaryColor;


        this.keyCp = builder.keyCp;
        this.rootDirectory = builder.rootDirectory;
        this.photoDirectory = builder.photoDirectory;
        this.videoDirectory = builder.videoDirectory;
        this.alarmDirectory = builder.alarmDirectory;
        this.avatorDirectory = builder.avatorDirectory;
        this.serviceDirectory = builder.serviceDirectory;
        this.upgradeDirectory = builder.upgradeDirectory;
        this.playImageDirectory = builder.playImageDirectory;
        this.logDirectory = builder.logDirectory;
        this.irDirectory = builder.irDirectory;

        this.cloudStorageDirectory = builder.cloudStorageDirectory;
        this.cloudStorageCacheDirectory = builder.cloudStorageCacheDirectory;
        this.downloadRecfilesDirectory = builder.downloadRecfilesDirectory;
        this.ipcLogDirectory = builder.ipcLogDirectory;
        this.newsDirectory = builder.newsDirectory;
        this.shortVideoDirectory = builder.shortVideoDirectory;

        this.securePrefsName = builder.securePrefsName;
        this.prefsName = builder.prefsName;
        this.userPrefsSuffix = builder.userPrefsSuffix;
        this.supportCamera = builder.supportCamera;
        this.supportSmartLock = builder.supportSmartLock;
        this.supportCloudStorage = builder.supportCloudStorage;
        this.supportHelp = builder.supportHelp;
        this.supportCustomerService = builder.supportCustomerService;
        this.supportFingerprint = builder.supportFingerprint;
        this.supportUserMessage = builder.supportUserMessage;
        this.apModeEnabled = builder.apModeEnabled;
        this.loginOptionsEnabled = builder.loginOptionsEnabled;
        this.buildType = builder.buildType;
    }


    /**
     * Fields with no setter below keep these initial values in every config this builder produces.
     */
    public static class AppConfigBuilder {
        private final String socketCloudAddr;
        private final String socketLocalAddr;
        private final int socketPort;
        private final String keyCp;
        /**
         * These are final literals, so every config shares the same three preference names.
         */
        private final String securePrefsName = "security_dq_ipc_spf";
        private final String prefsName = "dq_ipc_spf";
        private final String userPrefsSuffix = "_user";
        private boolean supportCamera = true;
        private boolean supportSmartLock = true;
        private boolean supportCloudStorage = true;
        private boolean supportHelp = true;
        private boolean supportCustomerService = false;
        private boolean supportFingerprint = false;
        private boolean supportUserMessage = true;
        private boolean apModeEnabled = true;
        private boolean loginOptionsEnabled = true;
        private boolean buildType = false;

        private boolean loggingEnabled = false;
        private boolean encryptEnabled = false;
        private boolean secureStorage = false;
        private boolean compressEnabled = false;
        private boolean autoLogin = false;
        private boolean remoteControl = false;
        private boolean pushEnabled = false;
        private boolean sslEnabled;
        private boolean debugMode;
        private boolean traceEnabled;
        private boolean crashReportEnabled;
        private boolean offlineMode;
        private boolean backgroundSync;
        private boolean silentMode;
        private boolean strictMode;

        private boolean verbose;

        /**
         * The text "null" is a real string value: TextUtils.isEmpty reports it as non-empty, and
         * callers that compare with null see a value.
         */
        private String appId = "null";
        private String appSecret = "null";
        private String productKey = "null";
        private String deviceName = "null";
        private String cloudUser = "null";
        private String cloudPassword = "null";
        private String cloudToken = "null";
        private String cloudRegion = "null";
        private String cloudBucket = "null";

        private int progressNotifyId = 162475701;
        private int alarmNotifyId = 162475737;

        private String deviceModel = "null";
        private String firmwareChannel = "null";
        private int primaryColor = 0xff4bd763;
        private int secondaryColor = 0xff3ac652;


        /**
         * Each is assigned once in the constructor and never changed afterwards, because no
         * directory has a setter.
         */
        private String rootDirectory;
        private String photoDirectory;
        private String videoDirectory;
        private String alarmDirectory;
        private String avatorDirectory;
        private String serviceDirectory;
        private String upgradeDirectory;
        private String playImageDirectory;
        private String logDirectory;
        private String irDirectory;

        private String cloudStorageDirectory;
        private String cloudStorageCacheDirectory;
        private String downloadRecfilesDirectory;

        private String ipcLogDirectory;
        private String newsDirectory;
        private String shortVideoDirectory;

        /**
         * All checks run before any field is set. A failure throws IllegalArgumentException, so a
         * builder never exists with invalid required arguments. TextUtils.isEmpty rejects both
         * null and the empty string.
         */
        public AppConfigBuilder(String keyCp, String rootDirectory, String socketCloudAddr, String socketLocalAddr, int socketPort) {
            if (TextUtils.isEmpty(keyCp)) throw new IllegalArgumentException("keyCP must be not null !");
            if (TextUtils.isEmpty(rootDirectory)) throw new IllegalArgumentException("rootDirectory must be not null !");
            if (TextUtils.isEmpty(socketCloudAddr)) throw new IllegalArgumentException("socketCloudAddr must be not null !");
            // This is only a lower bound: 0 or 1024 is rejected, while 1025 or 65535 is accepted,
            // and larger values pass as well.
            if (socketPort <= 1024) throw new IllegalArgumentException("socketPort must be not null !");

            this.keyCp = keyCp;
            this.rootDirectory = rootDirectory;

            this.socketCloudAddr = socketCloudAddr;
            this.socketLocalAddr = socketLocalAddr;
            this.socketPort = socketPort;

            // Each name is rootDirectory plus a suffix with no separator, so root "/data/app"
            // gives "/data/app_photo", "/data/app_log" and so on.
            this.photoDirectory = rootDirectory + "_photo";
            this.videoDirectory = rootDirectory + "_video";
            this.alarmDirectory = rootDirectory + "_alarm";
            this.avatorDirectory = rootDirectory + "_avator";
            this.serviceDirectory = rootDirectory + "_service";
            this.upgradeDirectory = rootDirectory + "_upgrade";
            this.playImageDirectory = rootDirectory + "_playImage";
            this.logDirectory = rootDirectory + "_log";
            this.irDirectory = rootDirectory + "_ir";

            this.cloudStorageDirectory = rootDirectory + "_cloud_storage";
            this.cloudStorageCacheDirectory = "cloud_storage_cache";
            this.downloadRecfilesDirectory = rootDirectory + "_download_recfiles";

            this.ipcLogDirectory = rootDirectory + "_ipc_log";
            this.newsDirectory = rootDirectory + "_news";
            this.shortVideoDirectory = "liteos_short_video";
        }

        /**
         * Each setter overwrites one field and returns this for chaining; calling the same setter
         * twice keeps only the last value.
         */
        public AppConfigBuilder setLoggingEnabled(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            return this;
        }

        public AppConfigBuilder setEncryptEnabled(boolean encryptEnabled) {
            this.encryptEnabled = encryptEnabled;
            return this;
        }

        public AppConfigBuilder setSecureStorage(boolean secureStorage) {
            this.secureStorage = secureStorage;
            return this;
        }

        public AppConfigBuilder setCompressEnabled(boolean compressEnabled) {
            this.compressEnabled = compressEnabled;
            return this;
        }

        public AppConfigBuilder setAutoLogin(boolean autoLogin) {
            this.autoLogin = autoLogin;
            return this;
        }

        public AppConfigBuilder setRemoteControl(boolean remoteControl) {
            this.remoteControl = remoteControl;
            return this;
        }

        public AppConfigBuilder setPushEnabled(boolean pushEnabled) {
            this.pushEnabled = pushEnabled;
            return this;
        }


        public AppConfigBuilder setSslEnabled(boolean sslEnabled) {
            this.sslEnabled = sslEnabled;
            return this;
        }

        public AppConfigBuilder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public AppConfigBuilder setTraceEnabled(boolean traceEnabled) {
            this.traceEnabled = traceEnabled;
            return this;
        }

        public AppConfigBuilder setBackgroundSync(boolean backgroundSync) {
            this.backgroundSync = backgroundSync;
            return this;
        }

        public AppConfigBuilder setSilentMode(boolean silentMode) {
            this.silentMode = silentMode;
            return this;
        }

        /**
         * A null argument is stored as is, so getAppId then returns null instead of the text
         * "null"; the same holds for the other string setters.
         */
        public AppConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AppConfigBuilder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public AppConfigBuilder setCloudUser(String cloudUser) {
            this.cloudUser = cloudUser;
            return this;
        }

        public AppConfigBuilder setCloudPassword(String cloudPassword) {
            this.cloudPassword = cloudPassword;
            return this;
        }

        public AppConfigBuilder setCloudToken(String cloudToken) {
            this.cloudToken = cloudToken;
            return this;
        }

        public AppConfigBuilder setCloudRegion(String cloudRegion) {
            this.cloudRegion = cloudRegion;
            return this;
        }




        /**
         * Each call creates a new AppConfig from the builder's current values. One builder can
         * therefore produce several configs, and later setter calls do not affect configs already
         * built.
         */
        public AppConfig build() {
            return new AppConfig(this);
        }
    }


}
