/*
 * Gives the screens one lazily created shared object whose methods each forward their arguments,
 * unchanged and in the same order, to the ApiClient singleton and pass its result through
 * Observable.wrap. Apart from the instance reference it keeps no state, so its methods have no
 * required call order once getInstance has returned. Method names here differ from the ApiService
 * endpoint names, and several names are overloaded, so the compiler picks the endpoint from the
 * argument types and count. Since most arguments are Strings, a swapped pair of arguments still
 * compiles and changes which value goes out under which form key.
 */
package com.callatro.lib.common.api;

import b.Observable;

import com.callatro.lib.common.bean.IAvatarResult;
import com.callatro.lib.common.bean.ILoginResult;
import com.callatro.lib.common.bean.IShare;
import com.callatro.lib.common.bean.OSSFederationToken;

/**
 * The web API under the names the screens use. Each call goes through the ApiClient wrapper of the
 * same argument order, so it reaches the same ApiService endpoint (named in each comment) on the io
 * scheduler, with the result on the main thread.
 */
public class ElinkApi {

    /**
     * Null until the first getInstance call creates the one instance; it is never reset
     * afterwards.
     */
    private static ElinkApi instance;

    /**
     * Private, so getInstance is the only way to obtain an ElinkApi.
     */
    private ElinkApi() {
    }

    /**
     * synchronized so that two threads making the first call together cannot both see null and
     * build two instances; every later call also takes the class lock.
     */
    public static synchronized ElinkApi getInstance() {
        if (instance == null) {
            instance = new ElinkApi();
        }
        return instance;
    }

    /**
     * Looks up ApiClient.getInstance() on every call instead of keeping a field, so ElinkApi holds
     * no client reference of its own.
     */
    private static ApiClient client() {
        return ApiClient.getInstance();
    }

    /** user/login with a password */
    public Observable<ILoginResult> loginWithToken(String userName, String password, int way, String lang) {
        // ApiService.loginByPassword also takes a type field that has no parameter here; only
        // name, password, way and lang pass through.
        return Observable.wrap(client().loginByPassword(userName, password, way, lang));
    }

    /** user/login with a QQ unionid */
    public Observable<ILoginResult> loginBySms(String openid, String password, int way, String nickname,
                                               String unionid, String lang) {
        // openid is passed as the first argument of ApiClient.loginByUnionId, and nickname comes
        // before unionid, matching that call's positional order.
        return Observable.wrap(client().loginByUnionId(openid, password, way, nickname, unionid, lang));
    }

    /** user/login with a WeChat grant */
    public Observable<ILoginResult> loginWithThirdParty(String unionid, String openid, int way, String accessToken,
                                                        String refreshToken, String expiresIn, String nickname,
                                                        String lang) {
        // Eight arguments, seven of them Strings, are passed by position, so the order
        // accessToken, refreshToken, expiresIn, nickname must match ApiClient.loginByOAuth
        // exactly.
        return Observable.wrap(client().loginByOAuth(unionid, openid, way, accessToken, refreshToken, expiresIn,
                nickname, lang));
    }

    /** user/register by phone */
    public Observable<String> loginByPassword(String mobile, String code, String password) {
        // Overload chosen when the third argument is a String: loginByPassword("m", "c", "p")
        // registers by phone.
        return Observable.wrap(client().registerBySms(mobile, code, password));
    }

    /** cloud/getServices */
    public Observable<String> loginByPassword(String userName, String loginToken, int userId) {
        // Overload chosen when the third argument is an int: loginByPassword("u", "t", 7) queries
        // cloud services for user id 7.
        return Observable.wrap(client().getRoomList(userName, loginToken, userId));
    }

    /** user/register by mail */
    public Observable<String> checkVerifyCode(String account, String password) {
        return Observable.wrap(client().registerByMail(account, password));
    }

    /** user/register by user name */
    public Observable<String> resetPassword(String account, String password) {
        return Observable.wrap(client().registerByUserName(account, password));
    }

    /** user/sms */
    public Observable<String> sendVerifyCode(String mobile, int smsType) {
        // Two-argument overload, sent without a login token; the four-argument overload below
        // carries the user's token.
        return Observable.wrap(client().sendVerifyCode(mobile, smsType));
    }

    /** user/sms for a logged-in user */
    public Observable<String> sendVerifyCode(String userName, String loginToken, String mobile, int smsType) {
        return Observable.wrap(client().registerAccount(userName, loginToken, mobile, smsType));
    }

    /** user/mail for a logged-in user */
    public Observable<String> requestEmailCode(String userName, String loginToken, String mail, int mailType,
                                               String lang) {
        // mailType and lang are forwarded as given; the sending call is ApiClient.bindDevice
        // despite the mail action.
        return Observable.wrap(client().bindDevice(userName, loginToken, mail, mailType, lang));
    }

    /** user/smsMatch */
    public Observable<String> verifyMobileCode(String userName, String loginToken, String mobile, int smsType,
                                               String code) {
        return Observable.wrap(client().updateProfile(userName, loginToken, mobile, smsType, code));
    }

    /** user/mailMatch */
    public Observable<String> verifyEmailCode(String userName, String loginToken, String mail, int mailType,
                                              String code) {
        // Same argument order as verifyMobileCode, with a mail address in place of the mobile
        // number.
        return Observable.wrap(client().unbindDevice(userName, loginToken, mail, mailType, code));
    }

    /** user/updateMobile */
    public Observable<String> updateMobile(String userName, String loginToken, String mobile, int smsType,
                                           String code, String secret) {
        return Observable.wrap(client().updateMobile(userName, loginToken, mobile, smsType, code, secret));
    }

    /** user/updateMail */
    public Observable<String> updateEmail(String userName, String loginToken, String mail, int mailType,
                                          String code, String secret) {
        // secret is the last argument, after the code, as in updateMobile.
        return Observable.wrap(client().updateDeviceName(userName, loginToken, mail, mailType, code, secret));
    }

    /** user/passwordModify */
    public Observable<String> setDeviceStatus(String userName, String loginToken, String oldPassword,
                                              String newPassword) {
        return Observable.wrap(client().modifyPassword(userName, loginToken, oldPassword, newPassword));
    }

    /** user/avatarModify */
    public Observable<IAvatarResult> getAvatar(String userName, String avatarPath, String loginToken,
                                               String bucketName, String endPoint) {
        // Overload whose second parameter is a String and whose result is an IAvatarResult;
        // getAvatar(uid, 3, ids, name, token), with an int second argument, picks the delete call
        // below instead.
        return Observable.wrap(client().modifyAvatar(userName, avatarPath, loginToken, bucketName, endPoint));
    }

    /** camera_alarm/camera_pic_alarm_delBulk of alarm type 5 */
    public Observable<String> getAvatar(String uid, int userId, String ids, String userName, String loginToken) {
        // Same as saveRoomInfo but with no alarmType parameter, so the alarm type is not chosen by
        // the caller.
        return Observable.wrap(client().pageList(uid, userId, ids, userName, loginToken));
    }

    /** camera_alarm/camera_pic_alarm_delBulk */
    public Observable<String> saveRoomInfo(String uid, int userId, String ids, String userName, String loginToken,
                                           int alarmType) {
        return Observable.wrap(client().saveRoomInfo(uid, userId, ids, userName, loginToken, alarmType));
    }

    /** camera_alarm/camera_pic_alarm_download */
    public Observable<String> createScene(int alarmType, String uid, String userId, String userName,
                                          String loginToken, String page, String size, String startTime,
                                          String endTime) {
        // alarmType is the first parameter here and in the ApiClient call, unlike the alarm-type
        // position in ApiService.downloadAlarmPictures; page, size and the two times are Strings,
        // so swapping them compiles silently.
        return Observable.wrap(client().createScene(alarmType, uid, userId, userName, loginToken, page, size,
                startTime, endTime));
    }

    /** camera/visit_list */
    public Observable<String> queryHistory(String uid, String userId, String userName, String loginToken,
                                           String page, String size, String startTime, String endTime) {
        // Eight Strings forwarded in order; startTime and endTime swapped would still compile.
        return Observable.wrap(client().getVisitList(uid, userId, userName, loginToken, page, size, startTime,
                endTime));
    }

    /** camera_alarm/alarm_count */
    public Observable<String> getRoomList(String uid, int userId, int alarmType) {
        return Observable.wrap(client().getHomeInfo(uid, userId, alarmType));
    }

    /** camera_alarm/set_user_smart_lock_alarm */
    public Observable<String> queryStatistics(String uid, int userId, String userPhone, String alarmAddr,
                                              String areaCode, String propertyPhone, String contacts,
                                              int propertyStatus, int callPoliceStatus, int callContactsType,
                                              String userName, String loginToken) {
        // Twelve arguments by position; propertyStatus, callPoliceStatus and callContactsType are
        // three adjacent ints, so a misordering there goes unnoticed by the compiler.
        return Observable.wrap(client().setUserSmartLockAlarm(uid, userId, userPhone, alarmAddr, areaCode,
                propertyPhone, contacts, propertyStatus, callPoliceStatus, callContactsType, userName, loginToken));
    }

    /** camera_alarm/get_user_lock_info */
    public Observable<String> unshareDevice(String uid, String userName, String loginToken) {
        return Observable.wrap(client().unshareDevice(uid, userName, loginToken));
    }

    /** camera_alarm/alarm_cloud_switch_set */
    public Observable<String> updateFirmware(String uid, String userName, int on, String start, String end,
                                             int nextDay, String loginToken) {
        // on, start, end and nextDay are forwarded unchanged as the switch value, the start and
        // end of the time window, and the next-day flag.
        return Observable.wrap(client().setAlarmCloudSwitch(uid, userName, on, start, end, nextDay, loginToken));
    }

    /** camera_alarm/get_cloud_video_all_day */
    public Observable<String> reportEvent(String uid, String userId, String userName, String loginToken,
                                          String date) {
        // date is forwarded as a String with no parsing here.
        return Observable.wrap(client().setDeviceStatus(uid, userId, userName, loginToken, date));
    }

    /** camera/share_list */
    public Observable<IShare> getShareInfo(String userName, String loginToken, String uid) {
        // The only method in this class whose result is an IShare rather than a String.
        return Observable.wrap(client().getShareList(userName, loginToken, uid));
    }

    /** user/nickname */
    public Observable<String> queryDeviceList(String userName, String loginToken, String nickname) {
        return Observable.wrap(client().queryDeviceList(userName, loginToken, nickname));
    }

    /** camera/music_list */
    public Observable<String> queryChildrenSongs(String userName, String loginToken, String page, String size,
                                                 int style, String lang) {
        return Observable.wrap(client().getMusicList(userName, loginToken, page, size, style, lang));
    }

    /** camera/upgrade_list */
    public Observable<String> sendFeedback(String userName, String loginToken, int chipId, String isDev) {
        // The user's chip id and the isDev flag pass straight through to the firmware list
        // request.
        return Observable.wrap(client().sendFeedback(userName, loginToken, chipId, isDev));
    }

    /** camera/call */
    public Observable<String> callStatusUpdate(String uid, String alarmPath) {
        // Sends only uid and alarmPath, with no user name or login token.
        return Observable.wrap(client().deleteDevice(uid, alarmPath));
    }

    /** sts/app_certificate; like ApiClient.getOssToken, without scheduling */
    public Observable<OSSFederationToken> getOssToken(String userName, String loginToken, String roleArn) {
        // The roleArn argument is forwarded as given; the OSSFederationToken result type comes
        // from ApiService.getOssCertificate.
        return Observable.wrap(client().getOssToken(userName, loginToken, roleArn));
    }

    /** sts/oss_params */
    public Observable<String> logout() {
        // Takes no arguments; the request it makes, sts/oss_params, carries no user fields.
        return Observable.wrap(client().logout());
    }

    /** cloud/queryServices */
    public Observable<String> getQueryCloudServices(String uid) {
        // uid is the only value sent.
        return Observable.wrap(client().deleteAccount(uid));
    }

    /** cloud/schemes */
    public Observable<String> getCloudStorageSchemes(String userName, String loginToken, String area, String uid) {
        return Observable.wrap(client().renameRoom(userName, loginToken, area, uid));
    }

    /** cloud/mealCard */
    public Observable<String> activateCloudMealCard(String userName, String loginToken, int userId, String uid,
                                                    String area) {
        // userId is an int placed between loginToken and uid; area comes last.
        return Observable.wrap(client().setSceneState(userName, loginToken, userId, uid, area));
    }

    /** cloud/createOrder */
    public Observable<String> createCloudStorageOrder(String userName, String loginToken, int schemeId, int userId,
                                                      String uid) {
        // schemeId and userId are adjacent ints, so swapping them compiles and orders a different
        // scheme or user.
        return Observable.wrap(client().createOrder(userName, loginToken, schemeId, userId, uid));
    }

    /** cloud/queryOrder */
    public Observable<String> getCloudStorageOrderList(String userName, String loginToken, int userId, String uid) {
        // Returns the payment state of orders for the given user id and uid as a String body.
        return Observable.wrap(client().removeScene(userName, loginToken, userId, uid));
    }

    /** cloud/cancelOrder */
    public Observable<String> shareDevice(String userName, String loginToken, String orderId) {
        return Observable.wrap(client().shareDevice(userName, loginToken, orderId));
    }

    /** cloud/payOrder */
    public Observable<String> verifyPassword(String userName, String loginToken, String orderId, String payType,
                                             String stripeToken) {
        // payType and stripeToken are both Strings forwarded in that order after orderId.
        return Observable.wrap(client().verifyPassword(userName, loginToken, orderId, payType, stripeToken));
    }

    /** cloud/queryStripeToken */
    public Observable<String> inviteMember(String userName, String loginToken, String cp) {
        // cp is the only argument beyond the user name and login token.
        return Observable.wrap(client().inviteMember(userName, loginToken, cp));
    }
}
