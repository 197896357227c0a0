/*
 * Plain data holder for one class entry: a name, an image URL, a follow count and an integer order
 * cost, each with a getter and a setter.
 */
package cn.galrotor.xueergou.bean;

public class MechainClassBean {
    private String className;
    private String classImageUrl;
    private int followCount;
    /**
     * Public as well as reachable through its accessors, so code can write it directly. It stays 0
     * when the no-argument constructor is used.
     */
    public int orderCost =0;

    public MechainClassBean() {

    }

    /**
     * Copies the four arguments into the fields in order, with no null or range checks.
     */
    public MechainClassBean(String classN, String classIvUrl, int followC, int orderC) {
        className = classN;
        classImageUrl = classIvUrl;
        followCount = followC;
        orderCost = orderC;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassImageUrl() {
        return classImageUrl;
    }

    public void setClassImageUrl(String classImageUrl) {
        this.classImageUrl = classImageUrl;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getOrderCost() {
        return orderCost;
    }

    public void setOrderCost(int orderCost) {
        this.orderCost = orderCost;
    }
}
