/*
 * Maps a staff login reply; unlike LoginRlt, its data holds userId as a String, not a long.
 */
package com.ralveno.sender.bean;

public class StaffLoginRlt {

    public int code = -1;

    public String msg;

    public StaffLoginBean data;


    public static class StaffLoginBean {
        public String mobile;
        public String nickName;
        public String userId;
        public String userName;


    }
}
