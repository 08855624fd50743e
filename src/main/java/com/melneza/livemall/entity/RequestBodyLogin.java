/*
 * Login request payload; its only constructor takes both the code and the login type.
 */
package com.melneza.livemall.entity;

public class RequestBodyLogin {
    public String code;
    public String login_type;

    public RequestBodyLogin(String code, String login_type) {
        this.code = code;
        this.login_type = login_type;
    }
}
