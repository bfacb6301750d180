/*
 * Lets the user view and edit the smart-lock alarm record of the current camera: a home address, a
 * contact phone that must pass a code check, a property area code and number, an emergency
 * contact, a property alarm switch and a notification method. onStart calls loadAlarmInfo, which
 * fetches the record, parses it into smartLockAlarm, copies its fields into mirror strings and
 * fills the labels. Each edit builds a fresh dialog or uses the popup. Its save resends the whole
 * record with one value replaced and, on a zero type code, writes the value back into
 * smartLockAlarm and the mirrors; the emergency contact save reloads the record instead. onStop
 * dismisses dialogs, and onDestroy cancels the countdown and passes every stored request handle to
 * addSubscription.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.c.b_2;
import b.l;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;
import com.callatro.lib.common.widget.popupWindow.SingleChoosePopup;
import com.callatro.module.ipc.bean.SmartLockAlarm;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.smartcam.R;
import com.f.a.f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置智能锁报警信息
 */

public class IpcLockAlarmActivity extends BaseActivity {
    /**
     * These three fields point into the views of the most recently built contacts dialog.
     * showContactsDialog reassigns them on every open, so requestMobileCode, verifyMobileCode and
     * a running countdown always act on the newest dialog's views.
     */
    private TextView getCodeText;
    private AppCompatEditText securityCodeEdit;
    private LoginAutoCompleteEdit mobileEdit;
    /**
     * One countdown is shared across dialog openings. startCountDown cancels any running timer
     * before it starts a new one, and onDestroy cancels it and clears the field.
     */
    private CountDownTimer countDownTimer;
    /**
     * Each dialog field holds only the latest instance, because every click builds a new dialog.
     * onStop dismisses whichever of them are non-null.
     */
    private MaterialDialog contactsDialog;
    private MaterialDialog propertyDialog;
    private MaterialDialog emergencyDialog;
    private MaterialDialog addressDialog;

    /**
     * Each of these holds what the latest `.a(...)` call of its request returned, and the next
     * call of that request overwrites it. onDestroy passes all eight to addSubscription, and
     * loadAlarmInfo also passes the previous loadSubscription before a new load.
     * contactSubscription is written by both the contact save and the emergency contact save, so
     * whichever runs later replaces the other.
     */
    private l getCodeSubscription;
    private l contactSubscription;
    private l matchCodeSubscription;
    private l propertySubscription;
    private l addressSubscription;
    private l alarmSubscription;
    private l levelSubscription;
    private l loadSubscription;
    private Camera camera;
    /**
     * This is null until a load succeeds, and the dialog save buttons return early while it is
     * null. Each save request copies every field except the one being changed from it, so it must
     * reflect the server's record.
     */
    private SmartLockAlarm smartLockAlarm;
    private SingleChoosePopup notificationPopup;
    /**
     * These are the popup labels, read from a string array in setupNotificationPopup.
     * updateNotificationMethod indexes this list with selectedMethod to set the label on the
     * notification row.
     */
    private List<String> notificationMethods = new ArrayList<>();
    /**
     * This is the index of the applied notification method. -1 means no level has been applied
     * yet, and in that case setupNotificationPopup skips preselection. After
     * updateNotificationMethod runs it is always 0, 1 or 2.
     */
    private int selectedMethod = -1;
    private LoginAutoCompleteEdit areaCodeEdit;
    private LoginAutoCompleteEdit propertyNumberEdit;
    /**
     * This is the level picked in the popup. It is assigned before setAlarmLevel sends it, so
     * after a failed save it can differ from smartLockAlarm.getCallContactsType().
     */
    private int alarmLevel;
    /**
     * These mirror the fields of smartLockAlarm after a load or a successful save. The guard
     * methods and the two same-number checks read these mirrors, not smartLockAlarm.
     */
    private String contactNumber;//绑定手机号（最新）
    private String alarmAddress;
    private String propertyPhone;
    private String emergencyContact;
    private String areaCode;
    /**
     * This caps the byte length of the joined address. For example, 100 characters that take three
     * bytes each give 300 bytes and pass, while 101 such characters give 303 and are rejected.
     */
    private int maxAddressBytes = 300;


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_smartlock_alarm;
    }

    /**
     * ButterKnife fills these annotated fields with the views that have the given ids once the
     * activity is bound. Reading them before binding yields null.
     */
    @BindView(R.layout.activity_configure_lan_result)
    RelativeLayout addressAlarmBtn;
    @BindView(R.layout.activity_configure_qrcode)
    TextView addressHiddenTxt;
    @BindView(R.id.contacts_number_alarm_btn)
    RelativeLayout contactsAlarmBtn;
    @BindView(R.id.contacts_hidden_txt)
    TextView contactsHiddenTxt;
    @BindView(R.id.emergency_contact_number_alarm_btn)
    RelativeLayout emergencyContactPhoneAlarmBtn;
    @BindView(R.id.emergency_contact_phone_hidden_txt)
    TextView emergencyContactPhoneHiddenTxt;
    @BindView(R.layout.user_smartlock_temp_pwd_view)
    RelativeLayout emergencyContactAlarmBtn;
    @BindView(R.layout.user_video_item)
    TextView emergencyContactHiddenTxt;
    @BindView(2131493699)
    RelativeLayout propertyAlarmBtn;
    @BindView(2131493700)
    SwitchView propertyAlarmSwitch;
    @BindView(2131493701)
    RelativeLayout propertyPhoneAlarmBtn;
    @BindView(2131493702)
    TextView propertyPhoneHiddenTxt;
    @BindView(2131493939)
    RelativeLayout smsAlarmBtn;
    @BindView(2131493940)
    SwitchView smsAlarmSwitch;
    @BindView(2131494038)
    ImageView toolbarBack;
    @BindView(2131494042)
    TextView toolbarTitle;
    @BindView(2131494036)
    RelativeLayout toolbar;

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.smart_lock_alarm));
        // The camera is taken once here and used by every request, and it is not refreshed later.
        // A current camera must exist, because the following lines call methods on it.
        camera = AppContext.getInstance().getCurrentCamera();
        // switchListener is set by its field initialiser, which runs at construction, so it is
        // already non-null here. onDestroy clears it only after super.onDestroy.
        propertyAlarmSwitch.setOnStateChangedListener(switchListener);
        f.a("IpcLockAlarmActivity-->mCamera-->" + camera.toString());

    }

    @Override
    protected void initData() {
        f.a("IpcLockAlarmActivity-->智能锁报警");
        // Builds the notification popup once. Whether an item is preselected depends on whether
        // updateNotificationMethod has already set selectedMethod; otherwise
        // updateNotificationMethod selects the item itself later.
        setupNotificationPopup();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // Reloads the record on every start, so returning to the screen replaces smartLockAlarm,
        // the mirrors and the labels with freshly fetched values.
        super.onStart();
        f.a("onStart");
        loadAlarmInfo();
    }

    @OnClick({2131494038, 2131492923, 2131493129, 2131493701, 2131493218, 2131493940, 2131493939, 2131493700,
            2131493699, 2131493216})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        } else if (view.getId() == R.id.address_alarm_btn) {
            showAddressDialog();
        } else if (view.getId() == R.id.contacts_number_alarm_btn) {
            showContactsDialog();
        } else if (view.getId() == R.id.property_number_alarm_btn) {
            showPropertyDialog();
        } else if (view.getId() == R.id.emergency_contact_number_alarm_btn) {
            showEmergencyDialog();
        } else if (view.getId() == R.id.sms_alarm_btn) {
        } else if (view.getId() == R.id.emergency_contact_alarm_btn) {
            // canEnableEmergencyAlarm shows its own toast when it fails. The popup opens only when
            // the address, the contact number and the emergency contact are all non-empty.
            if (!canEnableEmergencyAlarm()) {
                return;
            }
            if (notificationPopup != null) {
                notificationPopup.toggle(emergencyContactHiddenTxt);
            }
        }

    }

    private void showAddressDialog() {
        // A new dialog is built on each call, so the two address fields always start empty rather
        // than showing the saved address.
        addressDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.smart_lock_alarm_family_addr))
                .customView(R.layout.layout_smartlock_alarm_address, true).build();

        final LoginAutoCompleteEdit addressEdit1 = (LoginAutoCompleteEdit)
                addressDialog.getCustomView().findViewById(R.id.smartlock_alarm_address_1);
        final LoginAutoCompleteEdit addressEdit2 = (LoginAutoCompleteEdit)
                addressDialog.getCustomView().findViewById(R.id.smartlock_alarm_address_2);
        TextView addressSaveTxt = (TextView)
                addressDialog.getCustomView().findViewById(R.id.register_confirm_btn);

        // The second field starts unfocusable and becomes editable only after the first field
        // holds more than 12 characters; for example, typing the 13th character moves focus into
        // it. Nothing makes it unfocusable again if the first field is later shortened.
        addressEdit2.setFocusable(false);
        addressEdit2.setFocusableInTouchMode(false);

        addressEdit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                f.a("s-->" + s + ", s.length-->" + s.length());
                if (s.length() > 12) {
                    addressEdit2.requestFocus();
                    addressEdit2.setFocusableInTouchMode(true);
                    addressEdit2.setFocusable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        addressSaveTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each half is trimmed before joining, so spaces at the split point are lost. For
                // example, "12 Main" and " St" become "12 MainSt".
                final String address = addressEdit1.getText().toString().trim()
                        + addressEdit2.getText().toString().trim();

                // A null smartLockAlarm means no load has succeeded yet. That case and an empty
                // address show the same toast.
                if (smartLockAlarm == null || address.isEmpty()) {
                    showIconToast(R.string.lock_alarm_add_not_empty,
                            R.drawable.common_ic_toast_failed);
                    return;
                }
                // getBytes uses the platform default charset (UTF-8 on Android), so the limit
                // counts encoded bytes, not characters.
                if (address.getBytes().length > maxAddressBytes) {
                    showIconToast(R.string.set_failed,
                            R.drawable.common_ic_toast_failed);
                    return;
                }

                // Every save call resends the whole alarm record and changes one argument. Here
                // the address replaces getAlarmAddr(). All other fields come from smartLockAlarm
                // as loaded by loadAlarmInfo and kept by each successful save, so a save can only
                // run after a successful load.
                addressSubscription = ElinkApi.getInstance()
                        .queryStatistics(camera.getUid(),
                                camera.getMasterId(),
                                smartLockAlarm.getUserPhone(),
                                address,
                                smartLockAlarm.getAreaCode(),
                                smartLockAlarm.getPropertyPhone(),
                                smartLockAlarm.getContacts(),
                                smartLockAlarm.getPropertyStatus(),
                                0,
                                smartLockAlarm.getCallContactsType(),
                                UserConfig.getCurrentUsername(),
                                UserConfig.getLoginToken())
                        .a(new b_2() {
                            // The first handler receives the reply, casts it to String and passes
                            // it to onSuccess. The second handler casts its argument to Throwable
                            // and passes it to onFailure. Every request in this class follows this
                            // pattern.
                            @Override
                            public void call(Object response) {
                                onSuccess((String) response);
                            }

                            public void onSuccess(String result) {
                                f.a("IpcLockAlarmActivity-->result-->" + result);

                                dismissProgress();
                                // A type code of 0 counts as success here. The address is written
                                // to the label, the mirror and smartLockAlarm, so later saves of
                                // other fields resend it.
                                int typeCode = MessageBuilder.getTypeValue(result);
                                if (typeCode == 0) {
                                    addressHiddenTxt.setText(address);
                                    alarmAddress = address;
                                    smartLockAlarm.setAlarmAddr(address);
                                    f.a("IpcLockAlarmActivity --》smartlockAlarmAddress--》" + address.toString());
                                    showIconToast(R.string.set_success,
                                            R.drawable.common_ic_toast_success);
                                    addressDialog.dismiss();
                                } else {
                                    // showErrorCode returns whether it displayed a message for
                                    // this code. The generic failure toast appears only when it
                                    // did not, so the user never gets two messages.
                                    boolean shown = showErrorCode(typeCode);
                                    if (!shown) {
                                        showIconToast(R.string.set_failed,
                                                R.drawable.common_ic_toast_failed);
                                    }
                                }
                            }

                        }, new b_2() {
                            @Override
                            public void call(Object response) {
                                onFailure((Throwable) response);
                            }

                            public void onFailure(Throwable throwable) {
                                dismissProgress();
                                showIconToast(R.string.set_failed,
                                        R.drawable.common_ic_toast_failed);
                            }
                        });
            }
        });

        if (addressDialog != null && !addressDialog.isShowing()) {
            addressDialog.show();
        }
    }

    private void showContactsDialog() {
        // Builds the contact dialog with a phone field, a code field, a get-code button and a
        // confirm button. The fields and the button are rebound to this dialog's views.
        contactsDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.smart_lock_my_contact_num))
                .customView(R.layout.layout_smartlock_alarm, true).build();

        // Returning here leaves the fields pointing at the previous dialog's views, if there was
        // one.
        if (contactsDialog.getCustomView() == null) {
            return;
        }

        getCodeText = (TextView) contactsDialog.getCustomView()
                .findViewById(R.id.register_mobile_code_tv);

        mobileEdit = (LoginAutoCompleteEdit) contactsDialog.getCustomView()
                .findViewById(R.id.register_mobile_number_et);

        securityCodeEdit = (AppCompatEditText) contactsDialog.getCustomView()
                .findViewById(R.id.register_mobile_code_et);

        TextView confirmButton = (TextView) contactsDialog.getCustomView()
                .findViewById(R.id.register_confirm_btn);

        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons ignore clicks until a load has succeeded, because the final save
                // copies the rest of the record from smartLockAlarm.
                if (smartLockAlarm == null) {
                    return;
                }
                requestMobileCode();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (smartLockAlarm == null) {
                    return;
                }
                verifyMobileCode();
            }
        });

        if (contactsDialog != null && !contactsDialog.isShowing()) {
            contactsDialog.show();
        }
    }

    /**
     * Runs only after verifyMobileCode gets type 60 from the server. It repeats the network,
     * phone-format and non-empty-code checks, then sends the phone in the user-phone position with
     * every other value taken from smartLockAlarm.
     */
    private void saveContactNumber() {
        if (smartLockAlarm != null && checkMobileAndCode()) {
            final String phone = mobileEdit.getText().toString().trim();
            contactSubscription = ElinkApi.getInstance()
                    .queryStatistics(camera.getUid(),
                            camera.getMasterId(),
                            phone,
                            smartLockAlarm.getAlarmAddr(),
                            smartLockAlarm.getAreaCode(),
                            smartLockAlarm.getPropertyPhone(),
                            smartLockAlarm.getContacts(),
                            smartLockAlarm.getPropertyStatus(),
                            0,
                            smartLockAlarm.getCallContactsType(),
                            UserConfig.getCurrentUsername(),
                            UserConfig.getLoginToken())
                    .a(new b_2() {
                        @Override
                        public void call(Object response) {
                            onSuccess((String) response);
                        }

                        public void onSuccess(String result) {
                            f.a("IpcLockAlarmActivity-->result-->" + result);
                            dismissProgress();
                            int typeCode = MessageBuilder.getTypeValue(result);
                            // On success the mirror, the record and the label are updated and the
                            // dialog closes. On any failure the dialog stays open with its inputs,
                            // so the user can retry.
                            if (typeCode == 0) {
                                f.a("IpcLockAlarmActivity-->RESPONSE_OK");
                                contactNumber = phone;
                                smartLockAlarm.setUserPhone(phone);
                                contactsHiddenTxt.setText(contactNumber);
                                showIconToast(R.string.set_success,
                                        R.drawable.common_ic_toast_success);
                                contactsDialog.dismiss();
                            } else {
                                f.a("IpcLockAlarmActivity-->RESPONSE_failure");
                                boolean shown = showErrorCode(typeCode);
                                if (!shown) {
                                    showIconToast(R.string.set_failed,
                                            R.drawable.common_ic_toast_failed);
                                }
                            }
                        }

                    }, new b_2() {
                        @Override
                        public void call(Object response) {
                            onFailure((Throwable) response);
                        }

                        public void onFailure(Throwable throwable) {
                            dismissProgress();
                            showIconToast(R.string.set_failed,
                                    R.drawable.common_ic_toast_failed);
                        }
                    });
        }
    }

    private void showPropertyDialog() {

        propertyDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.smart_lock_property_num))
                .customView(R.layout.layout_property_phone, true)
                .build();

        if (propertyDialog.getCustomView() == null) {
            return;
        }

        areaCodeEdit = (LoginAutoCompleteEdit) propertyDialog.getCustomView()
                .findViewById(R.id.area_code_number_et);
        propertyNumberEdit = (LoginAutoCompleteEdit) propertyDialog.getCustomView()
                .findViewById(R.id.register_mobile_number_et);
        TextView mSaveBtn = (TextView) propertyDialog.getCustomView()
                .findViewById(R.id.register_confirm_btn);

        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (smartLockAlarm == null) {
                    return;
                }
                // checkMobileInput only checks the network and non-emptiness, not the format, so
                // either field may hold any text. Because of the short-circuit &&, the number is
                // checked first, and the area code is checked only when the number passes.
                if (checkMobileInput(propertyNumberEdit) && checkMobileInput(areaCodeEdit)) {
                    savePropertyNumber();
                }
            }
        });

        if (propertyDialog != null && !propertyDialog.isShowing()) {
            propertyDialog.show();
        }
    }

    private void showEmergencyDialog() {
        // Reuses the contact layout but hides its verification-code row, so the emergency number
        // is saved without any code check.
        emergencyDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.smart_lock_emergency_contact_num))
                .customView(R.layout.layout_smartlock_alarm, true)
                .build();

        LinearLayout verifyCodeLayout = (LinearLayout) emergencyDialog.getCustomView()
                .findViewById(R.id.ll_verification_code);
        TextView emergSaveBtn = (TextView) emergencyDialog.getCustomView()
                .findViewById(R.id.register_confirm_btn);
        final LoginAutoCompleteEdit contactEdit = (LoginAutoCompleteEdit) emergencyDialog.getCustomView()
                .findViewById(R.id.register_mobile_number_et);

        verifyCodeLayout.setVisibility(View.GONE);

        emergSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (smartLockAlarm == null) {
                    return;
                }
                if (checkMobileValid(contactEdit)) {
                    final String number = contactEdit.getText().toString().trim();
                    // Rejects a number equal to the saved contact number. requestMobileCode
                    // rejects the reverse case, which keeps the two numbers different.
                    if (number.equals(contactNumber)) {
                        showIconToast(R.string.lock_alarm_not_same_number,
                                R.drawable.common_ic_toast_failed);
                        return;
                    }
                    // The new number goes in the contacts position; every other value comes from
                    // smartLockAlarm.
                    contactSubscription = ElinkApi.getInstance()
                            .queryStatistics(camera.getUid(),
                                    camera.getMasterId(),
                                    smartLockAlarm.getUserPhone(),
                                    smartLockAlarm.getAlarmAddr(),
                                    smartLockAlarm.getAreaCode(),
                                    smartLockAlarm.getPropertyPhone(),
                                    number,
                                    smartLockAlarm.getPropertyStatus(),
                                    0,
                                    smartLockAlarm.getCallContactsType(),
                                    UserConfig.getCurrentUsername(),
                                    UserConfig.getLoginToken())
                            .a(new b_2() {
                                @Override
                                public void call(Object response) {
                                    onSuccess((String) response);
                                }

                                public void onSuccess(String result) {
                                    f.a("IpcLockAlarmActivity-" + "紧急联系人号码" + "->result-->" + result);
                                    dismissProgress();
                                    int typeCode = MessageBuilder.getTypeValue(result);
                                    // Unlike the other saves, this one does not update
                                    // smartLockAlarm locally. loadAlarmInfo refetches the record,
                                    // which replaces smartLockAlarm, every mirror and every label,
                                    // and shows a second success toast.
                                    if (typeCode == 0) {
                                        emergencyContact = number;
                                        emergencyContactPhoneHiddenTxt.setText(emergencyContact);
                                        showIconToast(R.string.set_success,
                                                R.drawable.common_ic_toast_success);
                                        emergencyDialog.dismiss();
                                        loadAlarmInfo();
                                    } else {
                                        boolean shown = showErrorCode(typeCode);
                                        if (!shown) {
                                            showIconToast(R.string.set_failed,
                                                    R.drawable.common_ic_toast_failed);
                                        }
                                    }
                                }

                            }, new b_2() {
                                @Override
                                public void call(Object response) {
                                    onFailure((Throwable) response);
                                }

                                public void onFailure(Throwable throwable) {
                                    dismissProgress();
                                    showIconToast(R.string.set_failed,
                                            R.drawable.common_ic_toast_failed);
                                }
                            });
                }
            }
        });
        if (emergencyDialog != null && !emergencyDialog.isShowing()) {
            emergencyDialog.show();
        }
    }


    private void setupNotificationPopup() {
        // The labels come from a resource array. updateNotificationMethod later reads indexes up
        // to 2, so the array needs at least three entries.
        notificationMethods = getStringList(R.array.smart_lock_alarm);
        notificationPopup = new SingleChoosePopup(this, notificationMethods, 3);
        f.a("IpcLockAlarmActivity--> LIGHT_SIZE-->3");
        notificationPopup.setTitle(getString(R.string.smart_lock_notification_method));
        notificationPopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int index) {
                notificationPopup.dismiss();

                // Picking the method that is already applied only closes the popup and sends no
                // request.
                if (index == selectedMethod) {
                    return;
                }

                // Indexes 0, 1 and 2 map to the same level number. Any other index leaves
                // alarmLevel unchanged, but setAlarmLevel still runs and resends the previous
                // level.
                switch (index) {
                    case 0:
                        alarmLevel = 0;
                        break;
                    case 1:
                        alarmLevel = 1;
                        break;
                    case 2:
                        alarmLevel = 2;
                        break;
                    default:
                        break;
                }
                setAlarmLevel();
            }
        });

        // If a load has already set selectedMethod, the popup opens with that item marked.
        // Otherwise updateNotificationMethod marks it once the load completes.
        if (selectedMethod != -1) {
            notificationPopup.selectItem(selectedMethod);
        }
    }

    private List<String> getStringList(int arrayId) {
        // Arrays.asList gives a fixed-size list backed by the array, so add or remove on
        // notificationMethods would throw UnsupportedOperationException.
        return Arrays.asList(getResources().getStringArray(arrayId));
    }

    /**
     * 获得验证码
     */
    private void requestMobileCode() {
        // checkMobileValid shows its own error and focuses the field when it fails.
        if (!checkMobileValid(mobileEdit)) {
            return;
        }

        final String mobile = mobileEdit.getText().toString().trim();
        // Blocks requesting a code for the saved emergency number. A null emergencyContact never
        // equals a string, so the request proceeds in that case.
        if (mobile.equals(emergencyContact)) {
            showIconToast(R.string.lock_alarm_not_same_number,
                    R.drawable.common_ic_toast_failed);
            return;
        } else {
            showProgress();
        }
        // Sends the code request with a fixed 2, the same value verifyMobileCode passes when it
        // checks the code.
        getCodeSubscription = ElinkApi.getInstance().sendVerifyCode(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), mobile, 2).a(new b_2() {
            @Override
            public void call(Object o) {
                onSuccess((String) o);
            }

            public void onSuccess(String result) {
                f.a("IpcLockAlarmActivity--getMobileCode = " + result.toString());
                // Focus moves to the code field before the type is checked, so it moves on failure
                // replies too.
                securityCodeEdit.requestFocus();
                dismissProgress();

                int typeCode = MessageBuilder.getTypeValue(result);
                switch (typeCode) {
                    // Only a type of 0 disables the get-code button and starts the countdown; on
                    // any other type the button stays enabled for another try.
                    case 0:
                        f.a("IpcLockAlarmActivity--getMobileCode-->ok ");
                        showFailToast(getString(R.string.mobile_success),
                                R.drawable.common_ic_toast_success);
                        getCodeText.setTextColor(Color.LTGRAY);
                        getCodeText.setEnabled(false);
                        startCountDown();
                        break;
                    default:
                        f.a("IpcLockAlarmActivity-getMobileCode->失败");
                        boolean shownCode = showErrorCode(typeCode);
                        if (!shownCode) {
                            showFailToast(getString(R.string.get_security_code_fail),
                                    R.drawable.common_ic_toast_failed);// 其它错误
                        }
                        break;

                }
            }

        }, new b_2() {
            @Override
            public void call(Object o) {
                onFailure((Throwable) o);
            }

            public void onFailure(Throwable throwable) {
                // On a transport failure the button stays enabled, so the user can request the
                // code again right away.
                dismissProgress();
                f.b(throwable.toString(), new Object[0]);
                f.a("IpcLockAlarmActivity-->throwable-->" + throwable.toString());
                showFailToast(getString(R.string.get_security_code_fail),
                        R.drawable.common_ic_toast_failed);
            }
        });
    }

    /**
     * 验证手机号码有效性
     */
    private boolean checkMobileValid(LoginAutoCompleteEdit autoCompleteEdit) {
        // The checks run in order: network, then emptiness, then phone format. For example, an
        // empty field with no network reports only the network problem. An empty field gets an
        // inline error, while a bad format gets a toast.
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorCode(785);
            return false;
        }

        if (autoCompleteEdit.length() == 0) {
            autoCompleteEdit.setError(getString(R.string.input_mobile));
            autoCompleteEdit.requestFocus();
            return false;
        } else if (!StringUtils.isPhoneNumber(autoCompleteEdit.getText().toString().trim())) {
            showFailToast(getString(R.string.mobile_format_error), R.drawable.common_ic_toast_notice);
            autoCompleteEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 验证手机号码输入有效
     */
    private boolean checkMobileInput(LoginAutoCompleteEdit autoCompleteEdit) {
        // Same network and emptiness checks as checkMobileValid, without the phone-format check.
        // It accepts any non-empty text.
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorCode(785);
            return false;
        }

        if (autoCompleteEdit.length() == 0) {
            autoCompleteEdit.setError(getString(R.string.input_mobile));
            autoCompleteEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Runs for 120000 ms and ticks every 1000 ms. The label shows whole seconds left through
        // integer division; for example, 59400 ms left shows 59.
        f.a("UserMobileEmailActivity--startTimeDown start");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // getCodeText is read on every tick, so if the contacts dialog is rebuilt while
                // the timer runs, the newest dialog's button shows the countdown. Nothing is
                // updated once the activity is finishing.
                if (!isFinishing() && getCodeText != null) {
                    getCodeText.setEnabled(false);
                    String minuteStr = String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000));
                    getCodeText.setText(minuteStr);
                }
            }

            @Override
            public void onFinish() {
                // Restores the button's enabled state, color and text when the full period ends.
                if (!isFinishing()) {
                    getCodeText.setEnabled(true);
                    getCodeText.setTextColor(ContextCompat.getColor(IpcLockAlarmActivity.this, R.color.common_tool_bar));
                    getCodeText.setText(getString(R.string.get_code));
                }
            }
        }.start();
    }

    /**
     * 匹配验证码
     */
    private void verifyMobileCode() {
        // Checks the phone, then the code, and shows a progress indicator only when both pass.
        if (!checkMobileValid(mobileEdit)) {
            return;
        } else {
            if (!checkSecurityCode()) {
                return;
            } else {
                showProgress();

                final String mobile = mobileEdit.getText().toString().trim();
                final String securityCode = securityCodeEdit.getText().toString().trim();

                matchCodeSubscription = ElinkApi.getInstance().verifyMobileCode(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), mobile, 2, securityCode).a(new b_2() {
                    @Override
                    public void call(Object o) {
                        onSuccess((String) o);
                    }

                    public void onSuccess(String result) {
                        f.a("IpcLockAlarmActivity--matchMobileCode = " + result);
                        dismissProgress();
                        int type = MessageBuilder.getTypeValue(result);
                        // Only a type of 60 counts as success here, unlike the 0 used by the other
                        // replies. The timer is cancelled before saving. CountDownTimer.cancel
                        // does not call onFinish, so the button keeps its last countdown text.
                        if (type == 60) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            saveContactNumber();
                        } else {
                            boolean shown = showErrorCode(type);
                            if (!shown) {
                                showIconToast(R.string.http_response_code_invaild,
                                        R.drawable.common_ic_toast_failed);
                            }
                        }
                    }

                }, new b_2() {
                    @Override
                    public void call(Object o) {
                        onFailure((Throwable) o);
                    }

                    public void onFailure(Throwable throwable) {
                        dismissProgress();
                        f.a("IpcLockAlarmActivity--matchMobileCode = " + throwable.toString());
                        showIconToast(R.string.http_response_code_invaild,
                                R.drawable.common_ic_toast_failed);
                    }
                });
            }
        }
    }

    /**
     * 判断验证码输入有效
     */

    private boolean checkSecurityCode() {
        // Only requires a non-empty code; length and characters are left to the server check.
        if (securityCodeEdit.length() == 0) {
            securityCodeEdit.setError(getString(R.string.security_code_desc));
            securityCodeEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 验证输入的手机号和验证码有效性
     */
    private boolean checkMobileAndCode() {
        // Used by saveContactNumber after the server has accepted the code. It checks the network
        // again just before the save request goes out.
        if (!checkMobileValid(mobileEdit)) {
            return false;
        }
        if (!checkSecurityCode()) {
            return false;
        }
        return true;
    }

    private void savePropertyNumber() {
        // Reads the inputs again at save time. The caller has already checked that smartLockAlarm
        // is non-null and that both fields are non-empty.
        final String zone = areaCodeEdit.getText().toString().trim();
        final String number = propertyNumberEdit.getText().toString().trim();
        f.a("IpcLockAlarmActivity-->propertyNum-->mCamera-->" + camera);
        propertySubscription = ElinkApi.getInstance().queryStatistics(camera.getUid(),
                camera.getMasterId(),
                smartLockAlarm.getUserPhone(),
                smartLockAlarm.getAlarmAddr(),
                zone,
                number,
                smartLockAlarm.getContacts(),
                smartLockAlarm.getPropertyStatus(),
                0,
                smartLockAlarm.getCallContactsType(),
                UserConfig.getCurrentUsername(),
                UserConfig.getLoginToken())
                .a(new b_2() {
                    @Override
                    public void call(Object response) {
                        onSuccess((String) response);
                    }

                    public void onSuccess(String result) {
                        f.a("IpcLockAlarmActivity-->result-->" + result);
                        dismissProgress();
                        int typeCode = MessageBuilder.getTypeValue(result);
                        if (typeCode == 0) {
                            f.a("IpcLockAlarmActivity-->RESPONSE_OK");
                            // The label joins the area code and number with a hyphen, the same
                            // form loadAlarmInfo uses. For example, "0755" and "1234567" show as
                            // "0755-1234567".
                            propertyPhoneHiddenTxt.setText(zone.concat("-").concat(number));
                            areaCode = zone;
                            propertyPhone = number;
                            smartLockAlarm.setAreaCode(zone);
                            smartLockAlarm.setPropertyPhone(number);
                            showIconToast(R.string.set_success,
                                    R.drawable.common_ic_toast_success);
                            propertyDialog.dismiss();
                        } else {
                            f.a("IpcLockAlarmActivity-->RESPONSE_failure");
                            boolean shown = showErrorCode(typeCode);
                            if (!shown) {
                                showIconToast(R.string.set_failed,
                                        R.drawable.common_ic_toast_failed);
                            }
                        }
                    }

                }, new b_2() {
                    @Override
                    public void call(Object response) {
                        onFailure((Throwable) response);
                    }

                    public void onFailure(Throwable throwable) {
                        dismissProgress();
                        showIconToast(R.string.set_failed,
                                R.drawable.common_ic_toast_failed);
                    }
                });
    }

    private void setPropertyAlarmState(final int propertyStatus) {

        // Needs a connected camera. Otherwise it shows a snackbar and sets the switch back to the
        // stored status (1 means on, anything else off), undoing the setOpened done in
        // switchListener.
        if (!camera.isConnected()) {
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect))
                    .setErrorBackground().show2();
            propertyAlarmSwitch.setOpened(smartLockAlarm.getPropertyStatus() == 1);
            return;
        } else {
            showProgress();
        }
        alarmSubscription = ElinkApi.getInstance()
                .queryStatistics(camera.getUid(),
                        camera.getMasterId(),
                        smartLockAlarm.getUserPhone(),
                        smartLockAlarm.getAlarmAddr(),
                        smartLockAlarm.getAreaCode(),
                        smartLockAlarm.getPropertyPhone(),
                        smartLockAlarm.getContacts(),
                        propertyStatus,
                        0,
                        smartLockAlarm.getCallContactsType(),
                        UserConfig.getCurrentUsername(),
                        UserConfig.getLoginToken())
                .a(new b_2() {
                    @Override
                    public void call(Object response) {
                        onSuccess((String) response);
                    }

                    public void onSuccess(String result) {
                        f.a("IpcLockAlarmActivity-->result-->" + result);
                        dismissProgress();
                        int typeCode = MessageBuilder.getTypeValue(result);
                        if (typeCode == 0) {
                            f.a("IpcLockAlarmActivity-->RESPONSE_OK");
                            f.a("IpcLockAlarmActivity-->level-->" + alarmLevel);
                            // The new status is stored only on success. The failure branch and
                            // onFailure both reset the switch from the unchanged stored status.
                            smartLockAlarm.setPropertyStatus(propertyStatus);
                            showIconToast(R.string.set_success,
                                    R.drawable.common_ic_toast_success);
                        } else {
                            propertyAlarmSwitch.setOpened(smartLockAlarm.getPropertyStatus() == 1);
                            f.a("IpcLockAlarmActivity-->RESPONSE_failure");
                            boolean shown = showErrorCode(typeCode);
                            if (!shown) {
                                showIconToast(R.string.set_failed,
                                        R.drawable.common_ic_toast_failed);
                            }
                        }
                    }

                }, new b_2() {
                    @Override
                    public void call(Object response) {
                        onFailure((Throwable) response);
                    }

                    public void onFailure(Throwable throwable) {
                        dismissProgress();
                        propertyAlarmSwitch.setOpened(smartLockAlarm.getPropertyStatus() == 1);
                        showIconToast(R.string.set_failed,
                                R.drawable.common_ic_toast_failed);
                    }
                });
    }

    private void setAlarmLevel() {
        // Needs a connected camera. When it is not connected, alarmLevel keeps the picked value
        // while smartLockAlarm and selectedMethod keep the old one.
        if (!camera.isConnected()) {
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect))
                    .setErrorBackground().show2();
            return;
        } else {
            showProgress();
        }
        // alarmLevel is sent in the position where the other saves pass getCallContactsType(). On
        // success updateNotificationMethod moves selectedMethod and the row label to the new
        // level, and the level is stored in the record.
        levelSubscription = ElinkApi.getInstance()
                .queryStatistics(camera.getUid(),
                        camera.getMasterId(),
                        smartLockAlarm.getUserPhone(),
                        smartLockAlarm.getAlarmAddr(),
                        smartLockAlarm.getAreaCode(),
                        smartLockAlarm.getPropertyPhone(),
                        smartLockAlarm.getContacts(),
                        smartLockAlarm.getPropertyStatus(),
                        0,
                        alarmLevel,
                        UserConfig.getCurrentUsername(),
                        UserConfig.getLoginToken())
                .a(new b_2() {
                    @Override
                    public void call(Object response) {
                        onSuccess((String) response);
                    }

                    public void onSuccess(String result) {
                        f.a("IpcLockAlarmActivity-->result-->" + result);
                        dismissProgress();
                        int typeCode = MessageBuilder.getTypeValue(result);
                        if (typeCode == 0) {
                            f.a("IpcLockAlarmActivity-->RESPONSE_OK");
                            updateNotificationMethod(alarmLevel);
                            smartLockAlarm.setCallContactsType(alarmLevel);
                            f.a("IpcLockAlarmActivity-->set-->level-->" + alarmLevel);
                            showIconToast(R.string.set_success,
                                    R.drawable.common_ic_toast_success);
                        } else {
                            f.a("IpcLockAlarmActivity-->RESPONSE_failure");
                            boolean shown = showErrorCode(typeCode);
                            if (!shown) {
                                showIconToast(R.string.set_failed,
                                        R.drawable.common_ic_toast_failed);
                            }
                        }
                    }

                }, new b_2() {
                    @Override
                    public void call(Object response) {
                        onFailure((Throwable) response);
                    }

                    public void onFailure(Throwable throwable) {
                        dismissProgress();
                        showIconToast(R.string.set_failed,
                                R.drawable.common_ic_toast_failed);
                    }
                });
    }

    private void loadAlarmInfo() {
        // The previous load handle is passed to addSubscription before a new load replaces it, so
        // repeated onStart calls do not just drop it.
        addSubscription(loadSubscription);
        // The request carries only the camera uid, the user name and the token. A type code of 0
        // means the reply can be parsed into the alarm record.
        loadSubscription = ElinkApi.getInstance().unshareDevice(camera.getUid(), UserConfig.getCurrentUsername(), UserConfig.getLoginToken()).a(new b_2() {
            @Override
            public void call(Object response) {
                onSuccess((String) response);
            }

            public void onSuccess(String result) {
                dismissProgress();
                f.a("IpcLockAlarmActivity--获取当前信息-result->" + result);
                int typeCode = MessageBuilder.getTypeValue(result);
                if (typeCode == 0) {
                    // The parsed record replaces smartLockAlarm entirely, and every mirror is
                    // refreshed from it.
                    smartLockAlarm = IpcJsonCodec.parseSmartLockAlarm(result);
                    f.a("IpcLockAlarmActivity--获取当前信息-smartLockAlarm->" + smartLockAlarm.toString());
                    final int callContactsType = smartLockAlarm.getCallContactsType();
                    final int propertyStatus = smartLockAlarm.getPropertyStatus();
                    alarmAddress = smartLockAlarm.getAlarmAddr();
                    contactNumber = smartLockAlarm.getUserPhone();
                    areaCode = smartLockAlarm.getAreaCode();
                    propertyPhone = smartLockAlarm.getPropertyPhone();
                    emergencyContact = smartLockAlarm.getContacts();
                    // A null field shows the unfilled text. An empty string is shown as blank, but
                    // the guard methods still treat it as unset.
                    if (alarmAddress == null) {
                        addressHiddenTxt.setText(getString(R.string.smart_lock_unfilled));
                    } else {
                        addressHiddenTxt.setText(alarmAddress);
                    }
                    if (contactNumber == null) {
                        contactsHiddenTxt.setText(getString(R.string.smart_lock_unfilled));
                    } else {
                        contactsHiddenTxt.setText(contactNumber);
                    }
                    // Both halves must be non-null. If either is missing, the whole property
                    // number shows as unfilled.
                    if (areaCode == null || propertyPhone == null) {
                        propertyPhoneHiddenTxt.setText(getString(R.string.smart_lock_unfilled));
                    } else {
                        propertyPhoneHiddenTxt.setText(areaCode + "-" + propertyPhone);
                    }
                    if (emergencyContact == null) {
                        emergencyContactPhoneHiddenTxt.setText(getString(R.string.smart_lock_unfilled));
                    } else {
                        emergencyContactPhoneHiddenTxt.setText(emergencyContact);
                    }
                    // Only a status of 1 turns the switch on; any other value turns it off.
                    if (propertyStatus == 1) {
                        propertyAlarmSwitch.setOpened(true);
                    } else {
                        propertyAlarmSwitch.setOpened(false);
                    }
                    // A negative level falls back to method 0; for example, -1 shows method 0.
                    // updateNotificationMethod maps values above 1 to 2.
                    if (callContactsType >= 0) {
                        updateNotificationMethod(callContactsType);
                    } else {
                        updateNotificationMethod(0);
                    }
                    // This toast appears on every successful load, including each onStart and the
                    // reload after an emergency contact save.
                    showIconToast(R.string.get_success,
                            R.drawable.common_ic_toast_success);
                } else {
                    boolean shown = showErrorCode(typeCode);
                    if (!shown) {
                        f.a("IpcLockAlarmActivity-->get_failed-->" + typeCode);
                        showIconToast(R.string.get_failed,
                                R.drawable.common_ic_toast_failed);
                    }
                }
            }

        }, new b_2() {
            @Override
            public void call(Object response) {
                onFailure((Throwable) response);
            }

            public void onFailure(Throwable throwable) {
                dismissProgress();
                f.a("IpcLockAlarmActivity-->get_failed-->" + throwable.toString());
                showIconToast(R.string.get_failed,
                        R.drawable.common_ic_toast_failed);
            }
        });
    }

    private void updateNotificationMethod(int level) {
        // Maps level 0 to index 0, 1 to 1 and anything else to 2; for example, 5 becomes 2. This
        // keeps selectedMethod a valid index for a list of at least three labels.
        if (level == 0) {
            selectedMethod = 0;
        } else if (level == 1) {
            selectedMethod = 1;
        } else {
            selectedMethod = 2;
        }

        // The popup is updated only if it has been built. Otherwise setupNotificationPopup applies
        // selectedMethod when it builds the popup.
        if (notificationPopup != null) {
            notificationPopup.selectItem(selectedMethod);
        }

        if (!ListUtils.isEmpty(notificationMethods)) {
            final String methodLabel = notificationMethods.get(selectedMethod);
            emergencyContactHiddenTxt.setText(methodLabel);
        }
    }

    private boolean canEnablePropertyAlarm() {
        // Requires a non-empty address, contact number and property phone. The area code is not
        // checked, and every failure shows the same toast.
        if (!isAlarmConfigured()) {
            showIconToast(R.string.smart_lock_property_number_alarm,
                    R.drawable.common_ic_toast_failed);
            return false;
        }

        if (propertyPhone == null || propertyPhone.isEmpty()) {
            showIconToast(R.string.smart_lock_property_number_alarm,
                    R.drawable.common_ic_toast_failed);
            return false;
        }

        return true;
    }

    private boolean canEnableEmergencyAlarm() {
        // Requires a non-empty address, contact number and emergency contact, and every failure
        // shows the same toast.
        if (!isAlarmConfigured()) {
            showIconToast(R.string.smart_lock_emergency_contact_alarm,
                    R.drawable.common_ic_toast_failed);
            return false;
        }

        if (emergencyContact == null || emergencyContact.isEmpty()) {
            showIconToast(R.string.smart_lock_emergency_contact_alarm,
                    R.drawable.common_ic_toast_failed);
            return false;
        }

        return true;
    }

    private boolean isAlarmConfigured() {
        // Reads the mirror strings, so the result reflects the last load or successful save, not
        // unsaved dialog input.
        if (alarmAddress == null || alarmAddress.isEmpty()) {
            return false;
        }

        if (contactNumber == null || contactNumber.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the activity is also passed to
        // AppManager.finishActivity.
        super.onBackPressed();
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * Both callbacks apply the same guard, so turning the alarm off also requires a property
     * phone. When the guard fails they return without calling setOpened. When it passes, the
     * switch is set to the target first, so setPropertyAlarmState can set it back on failure.
     */
    private SwitchView.SwitchStateListener switchListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOn(SwitchView switchView) {
            if (!canEnablePropertyAlarm()) {
                return;
            } else {
                propertyAlarmSwitch.setOpened(true);
                setPropertyAlarmState(1);
            }

        }

        @Override
        public void onSwitchOff(SwitchView switchView) {
            if (!canEnablePropertyAlarm()) {
                return;
            } else {
                propertyAlarmSwitch.setOpened(false);
                setPropertyAlarmState(0);

            }
        }
    };

    @Override
    protected void onStop() {
        // Closes any dialog still open. Their fields keep the instances, so dismiss can run on an
        // already closed dialog.
        super.onStop();
        if (addressDialog != null) {
            addressDialog.dismiss();
        }
        if (contactsDialog != null) {
            contactsDialog.dismiss();
        }
        if (propertyDialog != null) {
            propertyDialog.dismiss();
        }
        if (emergencyDialog != null) {
            emergencyDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown first, so no tick touches views after destruction. Then every
        // stored handle, null or not, is passed to addSubscription before super.onDestroy. The
        // listener is cleared last.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        addSubscription(getCodeSubscription);
        addSubscription(matchCodeSubscription);
        addSubscription(contactSubscription);
        addSubscription(addressSubscription);
        addSubscription(propertySubscription);
        addSubscription(alarmSubscription);
        addSubscription(levelSubscription);
        addSubscription(loadSubscription);
        super.onDestroy();
        switchListener = null;
    }

}
