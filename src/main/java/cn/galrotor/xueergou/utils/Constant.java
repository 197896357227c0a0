/*
 * Holds app-wide values: the database name, version and table names used by DBHelper, mutable
 * location fields shared through static state, and integer request codes for runtime permissions.
 */
package cn.galrotor.xueergou.utils;

public class Constant {
    public static final String DATABASE_NAME = "XueErGou.db";
    /**
     * Passed to SQLiteOpenHelper; raising it makes onUpgrade run with the old number on existing
     * installs.
     */
    public static final int DATABASE_VERSION_CODE = 2;


    public static final String TABLE_USER_INFO = "UserInfo";
    public static final String TABLE_USER_CITY = "UserCity";



    /**
     * These fields are not final, so any code can overwrite them; the two Double fields stay null
     * until assigned, while userCity starts with a default city name.
     */
    public static Double userLatitude ;//纬度
    public static Double usertLongitude;//经度
    public static String userCity = "肇庆市";//市

    /**
     * Each permission code from 0 to 17 is distinct, so a result can be matched back to exactly
     * one request.
     */
    public static final int PERMISSIONS_REQUEST_BLUETOOTH = 0;  //蓝牙权限
    public static final int PERMISSIONS_REQUEST_BLUETOOTH_ADMIN = 1; //管理员蓝牙权限
    public static final int PERMISSIONS_REQUEST_RECEIVE_USER_PRESENT = 2; //接收用户当前权限
    public static final int PERMISSIONS_REQUEST_INTERNET = 3; //互联网权限
    public static final int PERMISSION_REQUEST_READ_PHONE_STATE = 4; //读取手机状态权限
    public static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 5; //管理员管理存储卡权限
    public static final int PERMISSION_REQUEST_READ_EXTERNAL_STORAGE = 6; //读取存储卡权限

    public static final int PERMISSION_REQUEST_WRITE_SETTINGS = 7; //修改管理手机设置权限
    public static final int PERMISSION_REQUEST_MOUNT_UNMOUNT_FILESYSTEMS = 8; //开关SD卡权限
    public static final int PERMISSION_REQUEST_ACCESS_NETWORK_STATE = 9; //查看网络状态权限
    public static final int PERMISSION_REQUEST_ACCESS_WIFI_STATE = 10; //查看WIFI信息权限
    public static final int PERMISSION_REQUEST_CHANGE_WIFI_STATE = 11; //管理WIFI权限
    public static final int PERMISSION_REQUEST_VIBRATE = 12; //震动权限
    public static final int PERMISSION_REQUEST_SYSTEM_ALERT_WINDOW = 13; //拥有底层接口管理权限

    public static final int PERMISSION_REQUEST_ACCESS_COARSE_LOCATION = 14; //获取大概定位权限
    public static final int PERMISSION_REQUEST_ACCESS_FINE_LOCATION = 15; //获取精确定位权限
    public static final int PERMISSION_REQUEST_ACCESS_LOCATION_EXTRA_COMMANDS = 16; //获取定位更详细信息
    public static final int PERMISSION_REQUEST_CHANGE_NETWORK_STATE = 17; //修改网络状态权限

    public static final int LIMIT = 5;

}
