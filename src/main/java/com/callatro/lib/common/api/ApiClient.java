/*
 * Exposes one shared client with one method per backend request. Each method looks up the
 * ApiService proxy through ServiceCreator for the current UrlConfig.envType and calls one
 * ApiService method with the caller's values plus fixed ones. It then wraps the returned object
 * with e_2.wrap, and in all but one method passes RxSchedulers.ioTransformer() to a. No request
 * state is kept between calls: UrlConfig.envType, UrlConfig.appType and the config keyCp are read
 * again on every call, so changing them affects only requests built afterwards. Each method
 * reorders its arguments for its endpoint, so the argument order must match the ApiService
 * declaration, not the wrapper's parameter order.
 */
package com.callatro.lib.common.api;

import b.e_2;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.IAvatarResult;
import com.callatro.lib.common.bean.ILoginResult;
import com.callatro.lib.common.bean.IShare;
import com.callatro.lib.common.bean.OSSFederationToken;
import com.callatro.lib.common.bus.RxSchedulers;
import com.callatro.lib.common.network.ServiceCreator;

public class ApiClient {

    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    private static ApiClient instance = null;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private ApiClient() {

    }

    /**
     * Synchronized on the class, so two threads making the first call cannot both see null and
     * build two instances; after that it always returns the same object.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();
        return instance;
    }

    /**
     * Sends userName and the caller's appType, then the global UrlConfig.appType, then the keyCp
     * value from the AppContext config. Only this method, registerAccount and loginByOAuth send
     * getKeyCp().
     */
    public e_2<String> sendVerifyCode(String userName, int appType) {
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).sendVerifyCode(
                userName, appType, UrlConfig.appType, AppContext.getInstance().getConfig().getKeyCp())
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> registerAccount(String userName, String password,
                                                String verificationCode, int appType) {
        // The four caller values go first in their own order, followed by UrlConfig.appType and
        // then keyCp, so the service receives six arguments.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).registerAccount(
                userName, password, verificationCode, appType,
                UrlConfig.appType, AppContext.getInstance().getConfig().getKeyCp())
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> updateProfile(String phoneNumber, String areaCode, String userName, int appType, String photo) {
        // Forwards the caller's five values in order and appends UrlConfig.appType last.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).verifySmsCode(
                phoneNumber, areaCode, userName, appType, photo, UrlConfig.appType)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> changePassword(String password, String userName, int appType, String phoneNumber) {
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).changePassword(
                password, userName, appType, phoneNumber, UrlConfig.appType)
                ).a(RxSchedulers.ioTransformer());
    }


    public e_2<String> bindDevice(String modifyType, String userName, String sign, int appType, String timestamp) {
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).sendMail(
                modifyType, userName, sign, appType, timestamp, UrlConfig.appType)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> unbindDevice(String oldPassword, String newPassword,
                                             String userName, int appType, String timestamp) {
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).verifyMailCode(
                oldPassword, newPassword, userName, appType, timestamp, UrlConfig.appType)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> registerBySms(String smsCode, String phoneNumber, String userName) {
        // Sends a fixed 0 before smsCode and another fixed 0 before phoneNumber. registerByMail
        // and registerByUserName call their own endpoints with a leading 1 and 2, so this leading
        // value differs on each registration path.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).registerBySms(
                0, smsCode, 0, phoneNumber, userName, UrlConfig.appType)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> registerByMail(String imgCode, String userName) {
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).registerByMail(
                1, imgCode, userName, UrlConfig.appType)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> registerByUserName(String phoneNumber, String userName) {
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).registerByUserName(
                2, phoneNumber, userName, UrlConfig.appType)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<ILoginResult> loginByPassword(String loginByThird, String nickName, int appType, String header) {
        // The global UrlConfig.appType goes before the caller's appType, so the request carries
        // two app type values. Both are int, so swapping them would still compile.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).loginByPassword(
                loginByThird, nickName, UrlConfig.appType, appType, header)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> verifyCode(String userId) {
        // Only userId comes from the caller; the 1 and UrlConfig.appType are fixed.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).verifyCode(
                userId, 1, UrlConfig.appType)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> resetPasswordMethod(String nickName, String header) {
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).resetPasswordMethod(
                nickName, 1, header, UrlConfig.appType)
                ).a(RxSchedulers.ioTransformer());
    }


    public e_2<String> resetPasswordBySms(String smsCode, String account, String sign, String timestamp) {
        // A fixed 0 leads and a fixed 1 follows account; sign and timestamp are forwarded exactly
        // as given.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).resetPasswordBySms(
                0, smsCode, account, 1, sign, timestamp, UrlConfig.appType)
                ).a(RxSchedulers.ioTransformer());
    }


    public e_2<String> removeDevice(String userId, String phoneNumber, String signature, String timestamp) {
        // Inserts fixed 1s in the first and fourth positions, so the four caller strings become
        // arguments two, three, five and six.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).removeDevice(
                1, userId, phoneNumber, 1, signature, timestamp, UrlConfig.appType)
                ).a(RxSchedulers.ioTransformer());
    }


    public e_2<IAvatarResult> modifyAvatar(String nickNameMatch, String modifyType, String userName, String phoneNumber, String imgCode) {
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).modifyAvatar(
                nickNameMatch, modifyType, userName, UrlConfig.appType, phoneNumber, imgCode)
                ).a(RxSchedulers.ioTransformer());
    }


    public e_2<String> updateMobile(String phoneNumber, String smsCodeMatch, String passwordMatch, int addType, String deviceName, String userName) {
        // UrlConfig.appType is appended after all six caller values, including the int addType.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType, ApiService.class).updateMobile(
                phoneNumber, smsCodeMatch, passwordMatch, addType, deviceName, userName, UrlConfig.appType)
                ).a(RxSchedulers.ioTransformer());
    }


    public e_2<String> getVisitList(String objectData, String userName, String gjz, String imgCode, String phoneNumber, String startDate, String endDate, String type) {
        // UrlConfig.appType is inserted fifth, between imgCode and phoneNumber, so eight caller
        // strings reach the service as nine arguments.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).getVisitList(
                objectData, userName, gjz, imgCode, UrlConfig.appType, phoneNumber, startDate, endDate, type)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> getLockOpenLog(String userId, String objectData, String deviceName, String data, String type, int option, String signature, String timestamp) {
        // UrlConfig.appType goes fourth, after deviceName; option is the only int among the
        // caller's values.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).getLockOpenLog(
                userId, objectData, deviceName, UrlConfig.appType, data, type, option, signature, timestamp)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> getMusicList(String nickNameMatch, String accessToken, String modifyType, String userName, int passwordMatch, String data) {
        // UrlConfig.appType goes third, after accessToken; the int passwordMatch is sent sixth.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).getMusicList(
                nickNameMatch, accessToken, UrlConfig.appType, modifyType, userName, passwordMatch, data)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<ILoginResult> loginByUnionId(String loginByThird, String nickName, int appType, String header, String phoneNumber, String userName) {
        // Same leading order as loginByPassword (global app type before the caller's appType),
        // with phoneNumber and userName appended.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).loginByUnionId(
                loginByThird, nickName, UrlConfig.appType, appType, header, phoneNumber, userName)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<ILoginResult> loginByOAuth(String loginByThird, String nickName, int appType, String header, String phoneNumber, String userName, String timestamp, String imgCode) {
        // Extends the loginByUnionId list with timestamp, then keyCp from the AppContext config,
        // then imgCode last.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).loginByOAuth(
                loginByThird, nickName, UrlConfig.appType, appType, header, phoneNumber, userName, timestamp, AppContext.getInstance().getConfig().getKeyCp(), imgCode)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<IShare> getShareList(String userId, String userName, String gjz) {
        // UrlConfig.appType is appended after the three caller strings.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).getShareList(
                userId, userName, gjz, UrlConfig.appType)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> modifyPassword(String password, String userName, String password2, String timestamp) {
        // Caller values keep their order; UrlConfig.appType is appended last.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).modifyPassword(
                password, userName, password2, timestamp, UrlConfig.appType)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> setAlarmCloudSwitch(String userId, String password, int loginType, String phoneNumber, String timeOut, int created, String signature) {
        // UrlConfig.appType is inserted seventh, after the int created and before signature.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).setAlarmCloudSwitch(
                userId, password, loginType, phoneNumber, timeOut, created, UrlConfig.appType, signature)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> createOrder(String userName, String accessToken, int action, int step, String timeout) {
        // UrlConfig.appType goes third, before the ints action and step.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).createOrder(
                userName, accessToken, UrlConfig.appType, action, step, timeout)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> setSceneState(String userId, String objectData, int cmd, String result, String nickNameMatch) {
        // UrlConfig.appType goes third, right before the int cmd.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).setSceneState(
                userId, objectData, UrlConfig.appType, cmd, result, nickNameMatch)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> pageList(String userName, int addType, String addLocate, String phoneNumber, String signature) {
        // Uses the same deleteAlarmPictures endpoint as saveRoomInfo, but fixes the last argument
        // at 5, where saveRoomInfo forwards its own data.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).deleteAlarmPictures(
                userName, addType, addLocate, phoneNumber, signature, UrlConfig.appType, 5)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> saveRoomInfo(String userId, int loginType, String loginByThird, String objectData, String timestamp, int data) {
        // Same endpoint as pageList; here the caller's int data fills the last slot, which
        // pageList sets to 5.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).deleteAlarmPictures(
                userId, loginType, loginByThird, objectData, timestamp, UrlConfig.appType, data)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> getHomeInfo(String userId, int objectData, int method) {
        // Sends userId, then UrlConfig.appType, then the two ints in order.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).getAlarmCount(
                userId, UrlConfig.appType, objectData, method)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> createScene(int recordType, String nickNameMatch, String auth, String userName, String phoneNumber,
                                            String limitColumn, String signature, String appUserName, String flag) {
        // recordType is the first wrapper parameter but is sent sixth, after UrlConfig.appType;
        // the other caller values keep their relative order.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).downloadAlarmPictures(
                nickNameMatch, auth, userName, phoneNumber, UrlConfig.appType, recordType, limitColumn, signature, appUserName, flag)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> logout() {
        // Takes no arguments and sends none, not even UrlConfig.appType.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).getOssParams()
                ).a(RxSchedulers.ioTransformer());
    }


    public e_2<String> deleteAccount(String password) {
        // Only password is sent; unlike most methods here, UrlConfig.appType is not added.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).queryServices(password)
                ).a(RxSchedulers.ioTransformer());
    }


    public e_2<String> queryDeviceList(String userName, String accessToken, String appId) {
        // appId is forwarded as given, followed by UrlConfig.appType.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).updateNickname(userName, accessToken, appId, UrlConfig.appType)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> verifyPassword(String password, String userName, String contentType, String password2, String limitColumn) {
        // UrlConfig.appType goes third, after userName.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).verifyPassword(
                password, userName, UrlConfig.appType, contentType, password2, limitColumn)
                ).a(RxSchedulers.ioTransformer());
    }


    public e_2<String> removeMember(String phoneNumber, String userName, String userCenter, int data) {
        // UrlConfig.appType is appended after the int data.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).removeMember(
                phoneNumber, userName, userCenter, data, UrlConfig.appType)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> updateDeviceName(String password, String userName, String phoneNumber, int user, String timeOut, String signature) {
        // Caller values keep their order, int user included; UrlConfig.appType is appended last.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).updateDeviceName(
                password, userName, phoneNumber, user, timeOut, signature, UrlConfig.appType)
                ).a(RxSchedulers.ioTransformer());
    }


    public e_2<String> sendCommand(String modifyType, String userId, int data, String reqId, String userName, String nickNameMatch) {
        // UrlConfig.appType goes third, before the int data.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).getEntityCard(
                modifyType, userId, UrlConfig.appType, data, reqId, userName, nickNameMatch)
                ).a(RxSchedulers.ioTransformer());
    }


    public e_2<String> setDeviceStatus(String modifyType, String userId, String userName, String accessToken, String timestamp) {
        // After UrlConfig.appType, a fixed 5 is sent ahead of timestamp.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).reportEvent(
                modifyType, userId, userName, accessToken, UrlConfig.appType, 5, timestamp)
                ).a(RxSchedulers.ioTransformer());
    }


    public e_2<String> sendFeedback(String password, String userName, int data, String phoneNumber) {
        // UrlConfig.appType goes third, before the int data.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).queryOrder(
                password, userName, UrlConfig.appType, data, phoneNumber)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> deleteDevice(String phoneNumber, String userId) {
        // Sends only phoneNumber and userId, with no UrlConfig.appType.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).callCamera(phoneNumber, userId)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<OSSFederationToken> getOssToken(String userId, String userName, String gjz) {
        // Unlike every other method here, the wrapped result is returned without passing
        // RxSchedulers.ioTransformer() to a.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).getOssCertificate(userId, userName, gjz, UrlConfig.appType));
    }

    public e_2<String> renameRoom(String access, String timestamp, String userId, String objectData) {
        // UrlConfig.appType goes third, between timestamp and userId.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).renameRoom(
                access, timestamp, UrlConfig.appType, userId, objectData)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> removeScene(String password, String userName, int data, String phoneNumber) {
        // UrlConfig.appType goes third, before the int data.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).removeScene(
                password, userName, UrlConfig.appType, data, phoneNumber)
                ).a(RxSchedulers.ioTransformer());
    }


    public e_2<String> shareDevice(String password, String userName, String phoneNumber) {
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).cancelOrder(
                password, userName, UrlConfig.appType, phoneNumber)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> unshareDevice(String password, String userName, String phoneNumber) {
        // UrlConfig.appType is sent second, between password and userName. In shareDevice and
        // inviteMember it follows userName instead.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).getUserLockInfo(
                password, UrlConfig.appType, userName, phoneNumber)
                ).a(RxSchedulers.ioTransformer());
    }


    public e_2<String> inviteMember(String password, String userName, String phoneNumber) {
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).queryStripeToken(
                password, userName, UrlConfig.appType, phoneNumber)
                ).a(RxSchedulers.ioTransformer());
    }


    public e_2<String> getRoomList(String password, String userName, int data) {
        // UrlConfig.appType goes third, before the int data.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).getServices(
                password, userName, UrlConfig.appType, data)
                ).a(RxSchedulers.ioTransformer());
    }

    public e_2<String> setUserSmartLockAlarm(String nickNameMatch, int loginType, String modifyType, String accessToken, String userName, String phoneNumber,
                                                      String userCenter, int password, int addLocate, int enable, String repeat_once, String check) {
        // UrlConfig.appType is inserted eleventh, after enable and before repeat_once. Four caller
        // values are int (loginType, password, addLocate, enable), so a shifted int still
        // compiles; count positions against ApiService when editing.
        return e_2.wrap(ServiceCreator.getService(UrlConfig.envType,ApiService.class).setUserSmartLockAlarm(
                nickNameMatch, loginType, modifyType, accessToken, userName, phoneNumber, userCenter, password, addLocate, enable, UrlConfig.appType, repeat_once, check)
                ).a(RxSchedulers.ioTransformer());
    }
}
