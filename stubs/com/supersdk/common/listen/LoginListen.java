package com.supersdk.common.listen;

/** Stand-in for the sign-in and billing SDK's listener of the same name: the SDK's answers, as JSON or a reason. */
public interface LoginListen {
    void defeat(String defeat);

    void login_defeat(String json);

    void login_success(String json);
}
