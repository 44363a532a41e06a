/*
 * Maps a login reply: a status code and message, plus the signed-in person's details in data.
 */
package com.ralveno.sender.bean;

public class LoginRlt {

    public int code = -1;

    public String msg;

    public Person  data;


    public static class Person{
        public String pid;
        public String mobile;
        public String pimg;
        public String employCode;
        public String pname;
        public long userId;
    }

}
