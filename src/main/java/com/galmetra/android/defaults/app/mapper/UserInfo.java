/*
 * Gson-mapped record of the saved user, read from the CURRENTUSER preference by
 * MainApplication.getCorpCode.
 */
package com.galmetra.android.defaults.app.mapper;

public class UserInfo {
    private String corpCode;
    private String loginName;
    private String password;

    public String getCorpCode() {
        return corpCode;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }
}
