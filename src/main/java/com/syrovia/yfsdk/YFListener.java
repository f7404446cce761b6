package com.syrovia.yfsdk;

/**
 * What the SDK tells the game. The nested listeners carry single results between the SDK and its
 * plugins.
 */
public interface YFListener {

    /**
     * @param lr      the login, or null when it failed
     * @param msgCode 200 on success, otherwise the failure code
     */
    void YFLoginCallback(LoginResult lr, int msgCode, String messg);

    void logoutCallback(String msg);

    void exitGameCallback();

    void gameDataUploadCallback(int flag, String message);

    void initCallback(String message);

    void payCallback(int code, String message);

    void switchAccout(LoginResult lr);

    interface Listener {
        void succeed(String result);

        void failure(int code, String msg);
    }

    interface LoginListener {
        void succeed(LoginResult result);

        void failure(int code, String msg);
    }

    interface CommonListener {
        void callback();
    }

    interface PayListener {
        void succeed(String result);

        void failure(int code, String msg);
    }
}
