package com.callatro.lib.sharedevice.bean;

/**
 * One user that the devices of a home are shared with, as listed in the "data" array of the share
 * list reply. way is the user's login way: 3 QQ and 4 WeChat are shown by nickname, any other by
 * userName.
 */
public class ShareUserBean {
    private String userName;
    private String nickname;
    private int way;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    @Override
    public String toString() {
        return "ShareUserBean{userName='" + userName + "', nickname='" + nickname + "', way=" + way + "}";
    }
}
