/*
 * Validates a login ID and password against the user record stored for a profile, and only then
 * asks the main controller to log that profile into the system. Checks run in a fixed order: the
 * API level, the inputs, the lookup, the ID, the password, then the system login. The first
 * failure fills a LoginResponse with loggedIn false and a negative error code and returns it.
 * Success gives loggedIn true and code 0.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;
import android.text.TextUtils;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.LoginResponse;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo;

/**
 * openAPI: Login
 */
public class Login {

    /**
     * Controller used for the user lookup and the system login; sessionInfo supplies the apiLevel
     * checked.
     */
    IMainController mainController;
    SessionInfo sessionInfo;

    public Login(IMainController mainController, SessionInfo sessionInfo) {
        this.mainController = mainController;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Login.
     * @param mLoginId Login ID
     * @param mPassword Password
     * @param mProfileId Profile ID
     * @return LoginResponse contain login result(true:Success / false:Failure)
     */
    public LoginResponse login(String mLoginId, String mPassword, int mProfileId) {
        // One response object is created up front and filled in by whichever branch returns.
        LoginResponse loginResponse = new LoginResponse();
        OpenApiLog.getInstance().info("mLoginId[" + mLoginId + "]");
        // The password value is never written to the log; only a mask appears, here and in the
        // exception message below.
        OpenApiLog.getInstance().info("mPassword[***]");
        OpenApiLog.getInstance().info("mProfileId" + mProfileId + "]");
        
        if (!APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1",
                    sessionInfo.apiLevel);
            // Error code -200 means the session failed the level "1" check.
            loginResponse.loggedIn = false;
            loginResponse.errorCode = -200;
            return loginResponse;
        }
        
        // Null or empty inputs fail before the controller is contacted: -300 for the login ID,
        // -301 for the password.
        if (TextUtils.isEmpty(mLoginId)) {
            OpenApiLog.getInstance().error("loginID is null.");
            loginResponse.loggedIn = false;
            loginResponse.errorCode = -300;
            return loginResponse;
        }
        
        if (TextUtils.isEmpty(mPassword)) {
            OpenApiLog.getInstance().error("password is null.");
            loginResponse.loggedIn = false;
            loginResponse.errorCode = -301;
            return loginResponse;
        }
        
        // Any negative profile ID gives -302; zero is accepted and passed on to the lookup.
        if (mProfileId < 0) {
            OpenApiLog.getInstance().error("Invalid ProfileID(" + mProfileId + ".");
            loginResponse.loggedIn = false;
            loginResponse.errorCode = -302;
            return loginResponse;
        }
        
        try {
            UserInfo userInfo = mainController.getUser(mProfileId);
            // A missing user record gives -402.
            if (userInfo == null) {
                OpenApiLog.getInstance().error("UserInfo Not Found.");
                loginResponse.loggedIn = false;
                loginResponse.errorCode = -402;
                return loginResponse;
            }

            // Because mLoginId was already shown to be non-empty, calling equals on it is safe
            // even if userInfo.userId is null; a mismatch gives -400.
            if (!mLoginId.equals(userInfo.userId)) {
                OpenApiLog.getInstance().error("loginID incorrect.");
                loginResponse.loggedIn = false;
                loginResponse.errorCode = -400;
                return loginResponse;
            }

            // The password is compared the same way, and a mismatch gives -401.
            if (!mPassword.equals(userInfo.password)) {
                OpenApiLog.getInstance().error("password incorrect.");
                loginResponse.loggedIn = false;
                loginResponse.errorCode = -401;
                return loginResponse;
            }

            // The system login is requested only after both credentials match, so a wrong password
            // never reaches the controller's login; its failure gives -1.
            if (!mainController.requestSystemLogin(mProfileId)) {
                OpenApiLog.getInstance().error("MainAPI.systemLogin Failed.");
                loginResponse.loggedIn = false;
                loginResponse.errorCode = -1;
                return loginResponse;
            }
        } catch (RemoteException e) {
            // A RemoteException and any other exception both give -1; only the second logs the
            // arguments, with the password masked.
            OpenApiLog.getInstance().error("" + e);
            loginResponse.loggedIn = false;
            loginResponse.errorCode = -1;
            return loginResponse;
        } catch (Exception e) {
            String param = 
                    "mLoginId = " + mLoginId
                    + " "
                    + "mPassword = ***"
                    + " "
                    + "mProfileId = " + mProfileId;
            OpenApiLog.getInstance().error("" + e + " " + param);
            loginResponse.loggedIn = false;
            loginResponse.errorCode = -1;
            return loginResponse;
        }
        // Only reached when every check passed and the system login returned true.
        loginResponse.loggedIn = true;
        loginResponse.errorCode = 0;
        return loginResponse;
    }
}
