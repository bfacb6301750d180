package com.callatro.lib.common.bean;

/**
 * A user message pushed by the server (control 21 or 22), stored as JSON with these field names.
 * message_time is in seconds; the picture lies at pic_path in the OSS bucket.
 */
public class UserMsgNoticeBean extends BaseOssBean {
    private int control;
    private String notice_title;
    private String notice_content;
    private long message_time;
    private String pic_path;
    private String jump_link;

    public int getControl() {
        return control;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public long getMessage_time() {
        return message_time;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getJump_link() {
        return jump_link;
    }
}
