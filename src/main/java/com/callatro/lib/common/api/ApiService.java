/*
 * Declares the web API's HTTP endpoints for Retrofit, each returning an RxJava Observable and each
 * relative to one base URL whose query string names a module with m and an action with a. Except
 * getOssParams, a GET with no parameters, every method is a form-encoded POST whose @Field keys
 * are sent exactly as written. Key casing therefore differs between calls, for example user_name
 * against UserName or type against Type, and each key must keep its casing. Several methods share
 * one action, such as three on user/login and three on user/register, and differ only in the
 * fields they send. Responses are either String bodies or one of the beans IAvatarResult,
 * ILoginResult, IShare and OSSFederationToken.
 */
package com.callatro.lib.common.api;

import rx.Observable;

import com.callatro.lib.common.bean.IAvatarResult;
import com.callatro.lib.common.bean.ILoginResult;
import com.callatro.lib.common.bean.IShare;
import com.callatro.lib.common.bean.OSSFederationToken;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiService {

    // 查询OSS参数配置
    @GET("?m=sts&a=oss_params")
    Observable<String> getOssParams();

    // 获取OSS上传临时凭证
    @FormUrlEncoded
    @POST("?m=sts&a=app_certificate")
    Observable<OSSFederationToken> getOssCertificate(
            @Field("user_name") String userName, @Field("loginToken") String loginToken,
            @Field("roleArn") String roleArn, @Field("Type") int type);

    // 登录
    @FormUrlEncoded
    @POST("?m=user&a=login")
    Observable<ILoginResult> loginByPassword(@Field("user_name") String userName,
                                              @Field("user_pwd") String userPwd,
                                              @Field("type") int type, @Field("way") int way,
                                              @Field("message_lang") String message_lang);
    // 第三方登录（授权码）
    @FormUrlEncoded
    @POST("?m=user&a=login")
    Observable<ILoginResult> loginByOAuth(@Field("user_name") String userName,
                                            @Field("user_pwd") String userPwd,
                                            @Field("type") int type, @Field("way") int way,
                                            @Field("code") String code,
                                            @Field("openid") String openid,
                                            @Field("unionid") String unionid,
                                            @Field("refresh_token") String refreshToken,
                                            @Field("cp") String cp,
                                            @Field("message_lang") String message_lang);

    // 第三方登录（unionid）
    @FormUrlEncoded
    @POST("?m=user&a=login")
    Observable<ILoginResult> loginByUnionId(@Field("user_name") String userName,
                                            @Field("user_pwd") String userPwd,
                                            @Field("type") int type, @Field("way") int way,
                                            @Field("nickname") String nickname,
                                            @Field("unionid") String unionid,
                                            @Field("message_lang") String message_lang);


    // 注册的验证码
    @FormUrlEncoded
    @POST("?m=user&a=verifyCode")
    Observable<String> verifyCode(@Field("user_name") String userName,
                                    @Field("code_type") int codeType, @Field("type") int type);


    // 邮箱注册
    @FormUrlEncoded
    @POST("?m=user&a=register")
    Observable<String> registerByMail(@Field("way") int way,
                                        @Field("mail_name") String mailName,
                                        @Field("user_pwd") String userPwd,
                                        @Field("type") int type);


    // 用户名注册
    @FormUrlEncoded
    @POST("?m=user&a=register")
    Observable<String> registerByUserName(@Field("way") int way,
                                            @Field("user_name") String mailName,
                                            @Field("user_pwd") String userPwd,
                                            @Field("type") int type);

    // 注册
    @FormUrlEncoded
    @POST("?m=user&a=register")
    Observable<String> registerBySms(@Field("way") int way,
                                       @Field("sms_mobile") String smsMobile,
                                       @Field("sms_type") int smsType,
                                       @Field("sms_code") String smsCode,
                                       @Field("user_pwd") String userPwd,
                                       @Field("type") int type);

    // 注销用户
    @FormUrlEncoded
    @POST("?m=user&a=cancelAccount")
    Observable<String> removeMember(@Field("user_name") String userName,
                                       @Field("loginToken") String loginToken,
                                       @Field("code") String code,
                                       @Field("code_type") int codeType,
                                       @Field("type") int type);

    // 获取固件升级列表
    @FormUrlEncoded
    @POST("?m=camera&a=upgrade_list")
    Observable<String> queryOrder(@Field("UserName") String UserName,
                                        @Field("loginToken") String loginToken,
                                        @Field("Type") int Type,
                                        @Field("chipId") int chipId,
                                        @Field("isDev") String isDev);

    // 修改用户昵称
    @FormUrlEncoded
    @POST("?m=user&a=nickname")
    Observable<String> updateNickname(@Field("user_name") String userName,
                                        @Field("loginToken") String loginToken,
                                        @Field("nickname") String nickname,
                                        @Field("type") int type);

    // 发送邮件验证码
    @FormUrlEncoded
    @POST("?m=user&a=mail")
    Observable<String> changePassword(@Field("user_name") String userName,
                                      @Field("mail_name") String mailName,
                                      @Field("mail_type") int mailType,
                                      @Field("lang") String lang, @Field("type") int type);

    // 发送邮件验证码（已登录）
    @FormUrlEncoded
    @POST("?m=user&a=mail")
    Observable<String> sendMail(@Field("user_name") String userName,
                                             @Field("loginToken") String loginToken,
                                             @Field("mail_name") String mailName,
                                             @Field("mail_type") int mailType,
                                             @Field("lang") String lang, @Field("type") int type);

    // 设置邮箱
    @FormUrlEncoded
    @POST("?m=user&a=mailMatch")
    Observable<String> verifyMailCode(@Field("user_name") String userName,
                                        @Field("loginToken") String loginToken,
                                        @Field("mail_name") String mailName,
                                        @Field("mail_type") int mailType,
                                        @Field("mail_code") String mailCode, @Field("type") int type);


    // 发送短信验证码
    @FormUrlEncoded
    @POST("?m=user&a=sms")
    Observable<String> sendVerifyCode(@Field("sms_mobile") String smsMobile,
                                 @Field("sms_type") int smsType, @Field("type") int type,@Field("cp") String cp);

    // 发送短信验证码（已登录）
    @FormUrlEncoded
    @POST("?m=user&a=sms")
    Observable<String> registerAccount(@Field("user_name") String userName,
                                        @Field("loginToken") String loginToken,
                                        @Field("sms_mobile") String smsMobile,
                                        @Field("sms_type") int smsType,
                                        @Field("type") int type, @Field("cp") String cp);

    // 设置绑定手机
    @FormUrlEncoded
    @POST("?m=user&a=smsMatch")
    Observable<String> verifySmsCode(@Field("user_name") String userName,
                                       @Field("loginToken") String loginToken,
                                       @Field("sms_mobile") String smsMobile,
                                       @Field("sms_type") int smsType,
                                       @Field("sms_code") String smsCode, @Field("type") int type);


    // 绑定邮箱
    @FormUrlEncoded
    @POST("?m=user&a=updateMail")
    Observable<String> updateDeviceName(@Field("user_name") String userName,
                                    @Field("loginToken") String loginToken,
                                    @Field("mail_name") String mailName,
                                    @Field("mail_type") int mailType,
                                    @Field("mail_code") String mailCode,
                                    @Field("secret") String secret, @Field("type") int type);

    // 绑定手机
    @FormUrlEncoded
    @POST("?m=user&a=updateMobile")
    Observable<String> updateMobile(@Field("user_name") String userName,
                                      @Field("loginToken") String loginToken,
                                      @Field("sms_mobile") String mobile,
                                      @Field("sms_type") int smsType,
                                      @Field("sms_code") String smsCode,
                                      @Field("secret") String secret, @Field("type") int type);

    // 密码找回，校验找回方式
    @FormUrlEncoded
    @POST("?m=user&a=resetMethod")
    Observable<String> resetPasswordMethod(@Field("user_name") String userName,
                                             @Field("code_type") int codeType,
                                             @Field("code") String code, @Field("type") int type);

    // 密码找回，邮箱
    @FormUrlEncoded
    @POST("?m=user&a=resetPwd")
    Observable<String> removeDevice(@Field("reset") int reset,
                                             @Field("user_name") String userName,
                                             @Field("mail_name") String mailName,
                                             @Field("mail_type") int mailType,
                                             @Field("mail_code") String mailCode,
                                             @Field("user_pwd") String userPwd, @Field("type") int type);

    // 密码找回，短信
    @FormUrlEncoded
    @POST("?m=user&a=resetPwd")
    Observable<String> resetPasswordBySms(@Field("reset") int reset,
                                             @Field("user_name") String userName,
                                            @Field("sms_mobile") String smsMobile,
                                            @Field("sms_type") int smsType,
                                            @Field("sms_code") String smsCode,
                                             @Field("user_pwd") String userPwd, @Field("type") int type);


    // 修改密码
    @FormUrlEncoded
    @POST("?m=user&a=passwordModify")
    Observable<String> modifyPassword(@Field("user_name") String userName,
                                        @Field("loginToken") String loginToken,
                                        @Field("OldPwd") String oldPwd,
                                        @Field("NewPwd") String newPwd, @Field("Type") int type);


    // 修改头像
    @FormUrlEncoded
    @POST("?m=user&a=avatarModify")
    Observable<IAvatarResult> modifyAvatar(@Field("user_name") String userName,
                                            @Field("avatarPath") String avatarPath,
                                            @Field("loginToken") String loginToken,
                                            @Field("Type") int type,
                                            @Field("bucket_name") String bucket_name,
                                            @Field("end_point") String end_point);


    // 获取设备分享列表
    @FormUrlEncoded
    @POST("?m=camera&a=share_list")
    Observable<IShare> getShareList(@Field("UserName") String userName,
                                           @Field("loginToken") String loginToken,
                                           @Field("uid") String uid,
                                           @Field("Type") int type);


    // 获取设备录像日
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=get_cloud_video_all_day")
    Observable<String> reportEvent(@Field("uid") String uid,
                                             @Field("UserId") String UserId,
                                             @Field("user_name") String userName,
                                             @Field("loginToken") String loginToken,
                                             @Field("Type") int type,
                                             @Field("alarm_type") int alarmType,
                                             @Field("date") String date);

    // 设置云存储开关(告警)
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=alarm_cloud_switch_set")
    Observable<String> setAlarmCloudSwitch(@Field("uid") String uid,
                                             @Field("user_name") String UserName,
                                             @Field("alarm_cloud_switch") int alarmCloudSwitch,
                                             @Field("alarm_cloud_start") String alarmCloudStart,
                                             @Field("alarm_cloud_end") String alarmCloudEnd,
                                             @Field("alarm_cloud_next_day") int alarmCloudNextDay,
                                             @Field("type") int type,
                                             @Field("loginToken") String loginToken);


    // 云存储云套餐
    @FormUrlEncoded
    @POST("?m=cloud&a=mealCard")
    Observable<String> setSceneState(@Field("user_name") String userName,
                                      @Field("loginToken") String loginToken,
                                      @Field("type") int type,
                                      @Field("userId") int userId,
                                      @Field("uid") String uid,
                                      @Field("area") String area);



    // 云存储云实体卡
    @FormUrlEncoded
    @POST("?m=cloud&a=entityCard")
    Observable<String> getEntityCard(@Field("user_name") String userName,
                                      @Field("loginToken") String loginToken,
                                      @Field("type") int type,
                                      @Field("userId") int userId,
                                      @Field("uid") String uid,
                                      @Field("secretKey")  String secretKey,
                                      @Field("area") String area);


    // 云存储方案列表
    @FormUrlEncoded
    @POST("?m=cloud&a=schemes")
    Observable<String> renameRoom(@Field("user_name") String userName,
                                         @Field("loginToken") String loginToken,
                                         @Field("type") int type,
                                         @Field("area") String area,
                                         @Field("uid") String uid);


    // 查询存储缓存服务器
    @FormUrlEncoded
    @POST("?m=cloud&a=queryServices")
    Observable<String> queryServices(@Field("uid") String uid);

    /**
     *
     * Cloud 云存储
     *
     *
     */


    // 获取存储缓存服务器
    @FormUrlEncoded
    @POST("?m=cloud&a=getServices")
    Observable<String> getServices(@Field("user_name") String userName,
                                     @Field("loginToken") String loginToken,
                                     @Field("type") int type, @Field("userId") int userId);


    // 创建云存储订单
    @FormUrlEncoded
    @POST("?m=cloud&a=createOrder")
    Observable<String> createOrder(@Field("user_name") String userName,
                                     @Field("loginToken") String loginToken,
                                     @Field("type") int type,
                                     @Field("schemeId") int schemeId,
                                     @Field("userId") int userId,
                                     @Field("uid") String uid);
    /**
     *
     * Cloud 支付
     *
     *
     */

    // 查询支付口令
    @FormUrlEncoded
    @POST("?m=cloud&a=queryStripeToken")
    Observable<String> queryStripeToken(@Field("user_name") String userName,
                                          @Field("loginToken") String loginToken,
                                          @Field("type") int type,
                                          @Field("cp") String cp);

    // 查询云存储订单支付情况
    @FormUrlEncoded
    @POST("?m=cloud&a=queryOrder")
    Observable<String> removeScene(@Field("user_name") String userName,
                                     @Field("loginToken") String loginToken,
                                     @Field("type") int type,
                                     @Field("userId") int userId,
                                     @Field("uid") String uid
                                  );


    // 取消支付订单
    @FormUrlEncoded
    @POST("?m=cloud&a=cancelOrder")
    Observable<String> cancelOrder(@Field("user_name") String userName,
                                      @Field("loginToken") String loginToken,
                                      @Field("type") int type,
                                      @Field("orderId") String orderId);

    // 支付
    @FormUrlEncoded
    @POST("?m=cloud&a=payOrder")
    Observable<String> verifyPassword(@Field("user_name") String userName,
                                   @Field("loginToken") String loginToken,
                                   @Field("type") int type,
                                   @Field("orderId") String orderId,
                                   @Field("payType") String payType,
                                  @Field("stripeToken") String stripeToken);


    // 获取门锁开锁记录接口
    @FormUrlEncoded
    @POST("?m=lock&a=ipcGetLockOpenLog")
    Observable<String> getLockOpenLog(@Field("uid") String uid,
                                                    @Field("UserName") String userName,
                                                    @Field("loginToken") String loginToken,
                                                    @Field("type") int type,
                                                    @Field("page") String page,
                                                    @Field("size") String size,
                                                    @Field("lockType") int lockType,
                                                    @Field("stime") String stime,
                                                    @Field("etime") String etime);

    // 查看来访视频记录接口
    @FormUrlEncoded
    @POST("?m=camera&a=visit_list")
    Observable<String> getVisitList(@Field("uid") String uid,
                                                 @Field("UserId") String UserId,
                                                 @Field("UserName") String userName,
                                                 @Field("loginToken") String loginToken,
                                                 @Field("Type") int type,
                                                 @Field("page") String page,
                                                 @Field("size") String size,
                                                 @Field("stime") String stime,
                                                 @Field("etime") String etime);

    // 获取音乐列表
    @FormUrlEncoded
    @POST("?m=camera&a=music_list")
    Observable<String> getMusicList(@Field("UserName") String userName,
                                       @Field("loginToken") String loginToken,
                                       @Field("type") int type,
                                       @Field("page")String page,
                                       @Field("size") String size,
                                       @Field("style") int style,
                                       @Field("lang") String lang);

    // 报警图片批量删除
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=camera_pic_alarm_delBulk")
    Observable<String> deleteAlarmPictures(@Field("uid") String uid,
                                             @Field("UserId") int UserId,
                                             @Field("ids") String ids,
                                             @Field("UserName") String userName,
                                             @Field("loginToken") String loginToken,
                                             @Field("Type") int Type,
                                             @Field("alarm_type") int alarmType);

    // 报警图片下载
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=camera_pic_alarm_download")
    Observable<String> downloadAlarmPictures(@Field("uid") String uid,
                                               @Field("UserId") String UserId,
                                               @Field("UserName") String userName,
                                               @Field("loginToken") String loginToken,
                                               @Field("Type") int Type,
                                               @Field("alarm_type") int alarmType,
                                               @Field("page") String page,
                                               @Field("size") String size,
                                               @Field("stime") String stime,
                                               @Field("etime") String etime);
    // 拨打
    @FormUrlEncoded
    @POST("?m=camera&a=call")
    Observable<String> callCamera(@Field("uid") String uid,
                                    @Field("alarm_path") String alarmPath);
    // 查看用户门锁信息
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=get_user_lock_info")
    Observable<String> getUserLockInfo(@Field("uid") String uid,
                                         @Field("type") int type,
                                         @Field("user_name") String userName,
                                         @Field("loginToken") String loginToken);

    // 智能门锁报警修改
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=set_user_smart_lock_alarm")
    Observable<String> setUserSmartLockAlarm(@Field("uid") String uid,
                                                @Field("UserId") int UserId,
                                                @Field("user_phone") String user_phone,
                                                @Field("alarm_addr") String alarm_addr,
                                                @Field("area_code") String area_code,
                                                @Field("property_phone") String property_phone,
                                                @Field("contacts") String contacts,
                                                @Field("property_status") int property_status,
                                                @Field("call_police_status") int call_police_status,
                                                @Field("call_contacts_type") int call_contacts_type,
                                                @Field("type") int Types,
                                                @Field("user_name") String userName,
                                                @Field("loginToken") String loginToken);


    // 查看设备报警次数
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=alarm_count")
    Observable<String> getAlarmCount(@Field("uid") String uid,
                                       @Field("type") int Types,
                                       @Field("UserId") int UserId,
                                       @Field("alarm_type") int alarm_type);
}
