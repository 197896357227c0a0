/*
 * Eagerly created singleton holding a mutable registration id plus two fixed string constants. The
 * id reads "123" until setRegistrationId replaces it. Both constants can be read statically or
 * through the getters.
 */
package cn.galrotor.xueergou.bean;

public class DeviceConstant {
    private static final DeviceConstant ourInstance = new DeviceConstant();
    private String RegistrationId = "123";

    public static DeviceConstant getInstance() {
        return ourInstance;
    }

    private DeviceConstant() {

    }

    public String getRegistrationId(){
        return RegistrationId;
    }

    public void setRegistrationId(String reg){
        RegistrationId = reg;
    }

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    public static String getWeixinAppId(){
        return WEIXIN_APP_ID;
    }

    public static final String NETWORK_X_Device_User_Agent = "android";

    public String getNETWORK_X_Device_User_Agent(){
        return NETWORK_X_Device_User_Agent;
    }
}
