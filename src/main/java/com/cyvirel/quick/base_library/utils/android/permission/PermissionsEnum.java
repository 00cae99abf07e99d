/*
 * Maps each runtime permission and permission group the library handles to its platform name and
 * to a description for the user. Each constant stores the Manifest string as its key and a
 * description read through ResourceUtils.getString. getPermissionEnum reverses getKey, turning a
 * platform string back into a constant. PermissionsUtils builds its request arrays from the keys
 * and maps the result strings back through getPermissionEnum. It also joins the descriptions with
 * getPermissionsDesc for display.
 */
package com.cyvirel.quick.base_library.utils.android.permission;

import android.Manifest;

import com.cyvirel.quick.base_library.R;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;

/**
 * PermissionsEnum
 * 应用可能申请的运行时权限及其所属的权限组。
 * key 为系统权限名，description 为展示给用户的权限描述。
 */

public enum PermissionsEnum {
    /**允许程序录音*/
    GROUP_MICROPHONE(Manifest.permission_group.MICROPHONE, ResourceUtils.getString(R.string.permission_group_microphone)),
    /**允许程序录音*/
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, ResourceUtils.getString(R.string.permission_record_audio)),

    /**允许程序拍照或者录制视频。*/
    GROUP_CAMERA(Manifest.permission_group.CAMERA, ResourceUtils.getString(R.string.permission_group_camera)),
    /**允许程序访问摄像头进行拍照。*/
    CAMERA(Manifest.permission.CAMERA, ResourceUtils.getString(R.string.permission_camera)),

    /**允许程序获取传感器信息。*/
    GROUP_SENSORS(Manifest.permission_group.SENSORS, ResourceUtils.getString(R.string.permission_group_sensors)),
    /**允许程序访问健康传感器数据，例如心跳速率。*/
    BODY_SENSORS(Manifest.permission.BODY_SENSORS, ResourceUtils.getString(R.string.permission_body_sensors)),

    /**允许程序读写日历信息。*/
    GROUP_CALENDAR(Manifest.permission_group.CALENDAR, ResourceUtils.getString(R.string.permission_group_calendar)),
    /**允许程序读取用户日历信息。*/
    READ_CALENDAR(Manifest.permission.READ_CALENDAR, ResourceUtils.getString(R.string.permission_read_calendar)),
    /**允许程序写入但不能读取用户的日历数据。*/
    WRITE_CALENDAR(Manifest.permission.WRITE_CALENDAR,ResourceUtils.getString(R.string.permission_write_calendar)),

    /**允许程序读写用户联系人信息。*/
    GROUP_CONTACTS(Manifest.permission_group.CONTACTS, ResourceUtils.getString(R.string.permission_group_contacts)),
    /**允许程序读取用户联系人数据。*/
    READ_CONTACTS(Manifest.permission.READ_CONTACTS, ResourceUtils.getString(R.string.permission_read_contacts)),
    /**允许程序写入但不能读取用户联系人数据。*/
    WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS, ResourceUtils.getString(R.string.permission_write_contacts)),
    /**允许程序访问账户列表。*/
    GET_ACCOUNTS(Manifest.permission.GET_ACCOUNTS,ResourceUtils.getString(R.string.permission_get_accounts)),

    /**允许程序访问短信。*/
    GROUP_SMS(Manifest.permission_group.SMS, ResourceUtils.getString(R.string.permission_group_sms)),
    /**允许程序读取短信。*/
    READ_SMS(Manifest.permission.READ_SMS, ResourceUtils.getString(R.string.permission_read_sms)),
    /**允许程序发送短信。*/
    SEND_SMS(Manifest.permission.SEND_SMS, ResourceUtils.getString(R.string.permission_send_sms)),
    /**允许程序监控到接收到WAP Push消息。*/
    RECEIVE_WAP_PUSH(Manifest.permission.RECEIVE_WAP_PUSH, ResourceUtils.getString(R.string.permission_receive_wap_push)),
    /**允许程序监控到接收到MMS消息。*/
    RECEIVE_MMS(Manifest.permission.RECEIVE_MMS, ResourceUtils.getString(R.string.permission_receive_mms)),

    /**该权限组控制对电话相关功能的访问，例如打电话和读取电话状态。*/
    GROUP_PHONE(Manifest.permission_group.PHONE, ResourceUtils.getString(R.string.permission_group_phone)),
    /**允许只读访问电话状态，包括当前手机号码和任何即将进行的通话的状态及任何已拨打电话的列表。*/
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE, ResourceUtils.getString(R.string.permission_read_phone_state)),

    /**允许程序读取用户的呼叫记录数据。*/
    READ_CALL_LOG(Manifest.permission.READ_CALL_LOG, ResourceUtils.getString(R.string.permission_read_call_log)),
    /**允许程序写入（但不读取）用户的呼叫记录数据。*/
    WRITE_CALL_LOG(Manifest.permission.WRITE_CALL_LOG, ResourceUtils.getString(R.string.permission_write_call_log)),
    /**允许程序执行不通过拨号应用发起电话呼叫，它可能引起意料之外的呼叫。*/
    CALL_PHONE(Manifest.permission.CALL_PHONE, ResourceUtils.getString(R.string.permission_call_phone)),
    /**允许程序使用SIP服务。*/
    USE_SIP(Manifest.permission.USE_SIP, ResourceUtils.getString(R.string.permission_user_sip)),
    /**允许程序监听、修改或放弃拨出电话。*/
    PROCESS_OUTGOING_CALLS(Manifest.permission.PROCESS_OUTGOING_CALLS, ResourceUtils.getString(R.string.permission_process_outgoing_calls)),
    /**允许程序向系统动态添加语音邮箱*/
    ADD_VOICEMAIL(Manifest.permission.ADD_VOICEMAIL, ResourceUtils.getString(R.string.permission_add_voicemail)),
    /**允许程序读写存储卡。*/
    GROUP_STORAGE(Manifest.permission_group.STORAGE, ResourceUtils.getString(R.string.permission_group_storage)),
    /**允许程序读取SDCard*/
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, ResourceUtils.getString(R.string.permission_read_external_storage)),
    /**允许程序写SDCard*/
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, ResourceUtils.getString(R.string.permission_write_external_storage)),
    /**位置区,该权限组控制对定位功能的访问。*/
    GROUP_LOCATION(Manifest.permission_group.LOCATION, ResourceUtils.getString(R.string.permission_group_location)),
    /**获得精确位置权限,允许程序获取精确位置，例如GPS。*/
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, ResourceUtils.getString(R.string.permission_access_fine_location)),
    /**获得位置权限,允许程序获取大概位置，包括网络信息。*/
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, ResourceUtils.getString(R.string.permission_access_coarse_location));
    ;

    /**
     * Platform permission or permission-group string, as passed to checkSelfPermission and to the
     * request calls; it is set once in the constructor and not changed afterwards.
     */
    private String mKey;
    /**
     * Resolved when the enum class initialises, because constant arguments are evaluated in its
     * static initializer; whatever ResourceUtils.getString returns at that first use is kept while
     * the class stays loaded, so a later change of language does not refresh it.
     */
    private String mDescription;

    PermissionsEnum(String key, String description) {
        this.mKey = key;
        this.mDescription =description;
    }

    /**
     * PermissionsUtils sends this string to the system, and getPermissionEnum maps the same string
     * back to this constant.
     */
    public String getKey() {
        return mKey;
    }

    /**
     * PermissionsUtils.getPermissionsDesc reads this, one line per constant.
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Reverse of getKey: getPermissionEnum(Manifest.permission.CAMERA) returns CAMERA, while
     * Manifest.permission_group.CAMERA returns GROUP_CAMERA. A new constant needs a matching case
     * here, otherwise its key resolves to null.
     */
    public static PermissionsEnum getPermissionEnum(String key) {
        // A switch on a String throws NullPointerException for a null key. Case labels must be
        // distinct compile-time constants, so two constants sharing one key could not both be
        // listed.
        switch(key) {
            case Manifest.permission_group.MICROPHONE:
                return GROUP_MICROPHONE;
            case Manifest.permission.RECORD_AUDIO:
                return RECORD_AUDIO;
            case Manifest.permission_group.CAMERA:
                return GROUP_CAMERA;
            case Manifest.permission.CAMERA:
                return CAMERA;
            case Manifest.permission_group.SENSORS:
                return GROUP_SENSORS;
            case Manifest.permission.BODY_SENSORS:
                return BODY_SENSORS;
            case Manifest.permission_group.CALENDAR:
                return GROUP_CALENDAR;
            case Manifest.permission.READ_CALENDAR:
                return READ_CALENDAR;
            case Manifest.permission.WRITE_CALENDAR:
                return WRITE_CALENDAR;
            case Manifest.permission_group.CONTACTS:
                return GROUP_CONTACTS;
            case Manifest.permission.WRITE_CONTACTS:
                return WRITE_CONTACTS;
            case Manifest.permission.GET_ACCOUNTS:
                return GET_ACCOUNTS;
            case Manifest.permission.READ_CONTACTS:
                return READ_CONTACTS;
            case Manifest.permission_group.SMS:
                return GROUP_SMS;
            case Manifest.permission.READ_SMS:
                return READ_SMS;
            case Manifest.permission.RECEIVE_WAP_PUSH:
                return RECEIVE_WAP_PUSH;
            case Manifest.permission.RECEIVE_MMS:
                return RECEIVE_MMS;
            case Manifest.permission.SEND_SMS:
                return SEND_SMS;
            case Manifest.permission_group.PHONE:
                return GROUP_PHONE;
            case Manifest.permission.READ_CALL_LOG:
                return READ_CALL_LOG;
            case Manifest.permission.READ_PHONE_STATE:
                return READ_PHONE_STATE;
            case Manifest.permission.CALL_PHONE:
                return CALL_PHONE;
            case Manifest.permission.WRITE_CALL_LOG:
                return WRITE_CALL_LOG;
            case Manifest.permission.USE_SIP:
                return USE_SIP;
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                return PROCESS_OUTGOING_CALLS;
            case Manifest.permission.ADD_VOICEMAIL:
                return ADD_VOICEMAIL;
            case Manifest.permission_group.STORAGE:
                return GROUP_STORAGE;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return READ_EXTERNAL_STORAGE;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return WRITE_EXTERNAL_STORAGE;
            case Manifest.permission_group.LOCATION:
                return GROUP_LOCATION;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return ACCESS_FINE_LOCATION;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return ACCESS_COARSE_LOCATION;
        }

        // Any string not listed above yields null, and onRequestPermissionsResult in
        // PermissionsUtils adds that null to its result lists unchanged.
        return null;
    }
}
