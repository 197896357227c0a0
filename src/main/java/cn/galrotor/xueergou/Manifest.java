/*
 * Exposes one permission name as a string constant, nested in a class named permission.
 */
package cn.galrotor.xueergou;

public final class Manifest {
    public static final class permission{
        public static final String JPUSH_MESSAGE = "cn.galrotor.xueergou.permission.JPUSH_MESSAGE";
    }
}
