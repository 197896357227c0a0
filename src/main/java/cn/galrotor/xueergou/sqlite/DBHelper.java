/*
 * Opens the app's SQLite database through SQLiteOpenHelper and hands out one shared instance via
 * getInstance. On first creation it builds the user info table and the UserCity table. Upgrades
 * currently leave the schema as it is.
 */
package cn.galrotor.xueergou.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.galrotor.xueergou.utils.Constant;
import cn.galrotor.xueergou.utils.LogUtil;

public class DBHelper extends SQLiteOpenHelper {
    private String TAG = "DBHelper";
    private static DBHelper ourInstance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the
     * context passed on later calls is ignored.
     */
    public static DBHelper getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new DBHelper(context);
        }
        return ourInstance;
    }

    public DBHelper(Context context) {
        super(context, Constant.DATABASE_NAME, null, Constant.DATABASE_VERSION_CODE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(TAG, "onCreate: 创建数据库，创建用户信息表");
        // Runs only when the database file does not yet exist; every column except _id is varchar
        // text.
        db.execSQL("create Table " + Constant.TABLE_USER_INFO + "" +
                "(_id INTEGER primary key autoincrement" +
                ",username varchar(20)" +
                ",nickname varchar(20),birthday varchar(20)" +
                ",mobile varchar(20),coin varchar(20)" +
                ",gender varchar(10),email varchar(20)" +
                ",area_code varchar(5),signature varchar(20)" +
                ",avatar varchar(20),site varchar(20)" +
                ",credit varchar(20));"
        );
        Log.e(TAG, "onUpgrade: 创建用户所在城市表");
        // The literal table name equals Constant.TABLE_USER_CITY.
        db.execSQL("create Table UserCity" +
                "(_id INTEGER primary key autoincrement," +
                "userCity varchar(20)," +
                "userLatitude varchar(20)," +
                "usertLongitude varchar(20));"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "onUpgrade: 升级数据库");
        // Every oldVersion falls to default and returns, so moving from version 1 to 2 changes no
        // tables.
        switch (oldVersion) {
            default:
                return;
        }
    }
}
