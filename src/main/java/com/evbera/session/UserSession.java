/*
 * One eagerly built instance holds the logged-in user's fields for the whole process. Each field
 * is a plain String set through its own setter. clear() resets all six to null together while
 * holding the instance's lock.
 */
package com.evbera.session;

/**
 * The logged-in user, process wide. Filled at start-up from the "login_user_id" preferences and
 * emptied on logout.
 */
public class UserSession {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final UserSession instance = new UserSession();

    private String userId;
    private String cmpsId;
    private String token;
    private String roleType;
    private String userMp;
    private String name;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCmpsId() {
        return cmpsId;
    }

    public void setCmpsId(String cmpsId) {
        this.cmpsId = cmpsId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** "2" is the operator. */
    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getUserMp() {
        return userMp;
    }

    public void setUserMp(String userMp) {
        this.userMp = userMp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * After this, every getter returns null until the setters are called again.
     */
    public synchronized void clear() {
        userId = null;
        cmpsId = null;
        token = null;
        roleType = null;
        userMp = null;
        name = null;
    }
}
