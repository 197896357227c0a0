/*
 * Serializable data holder for one sign-up order, covering class and mechanisName details, cost,
 * status, code, sign-up and payment dates, student name and phone, and shop id. All fields are
 * public and also have getters and setters. Every string field starts empty rather than null, and
 * shopId starts at 0. Cost is held as text, not as a number.
 */
package cn.galrotor.xueergou.bean;

import java.io.Serializable;

public class SignUpOrderBean implements Serializable {
    /**
     * Status labels for learning, unpaid and refund. Since they are Strings, compare orderType
     * against them with equals, not ==.
     */
    public static String ORDER_TYPE_LEARNING = "学习中";
    public static String ORDER_TYPE_UNPAID = "未付款";
    public static String ORDER_TYPE_REFUND = "退款中";

    /**
     * new String() yields an empty, non-null string, the same content as the "" used by the fields
     * below.
     */
    public String imageUrl = new String();
    public String className = new String();
    public String mechanisName = new String();
    public String orderCost = "";
    public String orderType = "";
    public String orderCode = "";
    public String signUpData = "";
    public String paymentData = "";
    public String studentName = "";
    /**
     * The field name is capitalized, but its accessors are getStudentPhoneNum and
     * setStudentPhoneNum.
     */
    public String StudentPhoneNum ="";
    public int shopId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOrderCost() {
        return orderCost;
    }

    public void setOrderCost(String orderCost) {
        this.orderCost = orderCost;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getStudentPhoneNum() {
        return StudentPhoneNum;
    }

    public void setStudentPhoneNum(String StudentPhoneNum) {
        this.StudentPhoneNum = StudentPhoneNum;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMechanisName() {
        return mechanisName;
    }

    public void setMechanisName(String mechanisName) {
        this.mechanisName = mechanisName;
    }

    public String getSignUpData() {
        return signUpData;
    }

    public void setSignUpData(String signUpData) {
        this.signUpData = signUpData;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public void setPaymentData(String paymentData) {
        this.paymentData = paymentData;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
}
