package com.callatro.lib.common.bean;

import java.util.List;

/**
 * Reply of the share list (?m=camera&a=share_list): state "success" or "fail" and the users a
 * camera is shared with.
 */
public class IShare {
    private String state;
    private int type;
    private String desc;
    private List<User> data;

    public IShare(String state, int type, String desc, List<User> data) {
        this.state = state;
        this.type = type;
        this.desc = desc;
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public List<User> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "IShare{state='" + state + "', type=" + type + ", desc='" + desc + "', data=" + data + "}";
    }

    /**
     * A user the camera uid is shared with. way is the user's login way (3 QQ, 4 WeChat, else an
     * account, shown by userName); the avatar lies at avatarPath in the OSS bucket.
     */
    public class User extends BaseOssBean {
        private String uid;
        private String name;
        private String avatarPath;
        private String userName;
        private String nickname;
        private int way;

        public User(String uid, String name, String avatarPath, String userName, String nickname, int way,
                    String bucket_name, String end_point) {
            this.uid = uid;
            this.name = name;
            this.avatarPath = avatarPath;
            this.userName = userName;
            this.nickname = nickname;
            this.way = way;
            setBucket_name(bucket_name);
            setEnd_point(end_point);
        }

        public String getAvatarPath() {
            return avatarPath;
        }

        public String getUserName() {
            return userName;
        }

        public String getNickname() {
            return nickname;
        }

        public int getWay() {
            return way;
        }

        @Override
        public String toString() {
            return "User{uid='" + uid + "', name='" + name + "', userName='" + userName + "', way=" + way + "}";
        }
    }
}
