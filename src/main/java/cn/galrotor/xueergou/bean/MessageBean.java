/*
 * Plain data holder for one message entry with five string fields: image URL, type, mechanisName,
 * content and last date. Each field has a getter and a setter.
 */
package cn.galrotor.xueergou.bean;

public class MessageBean {
    private String messageIVUrl;
    private String messageType;
    private String mechanisName;
    private String messageContent;
    /**
     * Stored as a String, so no date parsing or formatting happens in this class.
     */
    private String lastDate;

    public String getMessageIVUrl() {
        return messageIVUrl;
    }

    public void setMessageIVUrl(String messageIVUrl) {
        this.messageIVUrl = messageIVUrl;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMechanisName() {
        return mechanisName;
    }

    public void setMechanisName(String mechanisName) {
        this.mechanisName = mechanisName;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }
}
