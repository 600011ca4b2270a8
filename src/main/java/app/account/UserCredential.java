package app.account;

import ac.c_2;

/**
 * Credential fields mapped by JSON key; create_time is kept as a String and not parsed here.
 */
public class UserCredential {

    @c_2("uid")
    public String uid;
    @c_2("passwd")
    public String passwd;
    @c_2("create_time")
    public String createTime;
}
