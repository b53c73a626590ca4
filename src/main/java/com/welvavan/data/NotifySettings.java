/*
 * Plain holder for notification preferences: sound, vibration, browser, chat vibration,
 * notification and a flag named antiNory. The constructor sets the defaults, turning on sound,
 * both vibrations and notifications while leaving the browser flag and antiNory off.
 */
package com.welvavan.data;

/**
 * 消息推送的设置
 */
public class NotifySettings {

    private boolean sound;   // 有无声音
    private boolean vibration;  // 有无震动
    private boolean browser;   // 有无浏览器
    private boolean chatVibration;
    private boolean notification;
    private boolean antiNory;
    public NotifySettings(){
        this.sound = true;   // 默认为有声音和震动
        this.vibration = true;
        this.browser = false;
        this.chatVibration = true;
        this.notification = true;
        this.antiNory = false;
    }

    public boolean getSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isVibration() {
        return vibration;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }

    /**
     * Chat vibration is a separate flag from vibration; changing one leaves the other unchanged.
     */
    public void setChatVibration(boolean vibration)
    {
        this.chatVibration = vibration;
    }

    public boolean getChatVibration()
    {
        return this.chatVibration;
    }
    public boolean getBrowser()
    {
        return this.browser;
    }

    public void setBrowser(boolean browser)
    {
        this.browser = browser;
    }

    public boolean getNotification()
    {
        return this.notification;
    }

    public void setNotification(boolean notification)
    {
        this.notification = notification;
    }
    
    public boolean getAntiNory()
    {
        return this.antiNory;
    }

    public void setAntiNory(boolean antiNory)
    {
        this.antiNory = antiNory;
    }
    
    /**
     * isSound and getSound read the same field, and setSoundEnabled writes the same field as
     * setSound, so either pair can be used.
     */
    public boolean isSound()
    {
        return sound;
    }

    public void setSoundEnabled(boolean sound)
    {
        this.sound = sound;
    }
}
