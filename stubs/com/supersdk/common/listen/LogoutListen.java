package com.supersdk.common.listen;

/** Stand-in for the sign-in and billing SDK's listener of the same name: the SDK's answers, as JSON or a reason. */
public interface LogoutListen {
    void defeat(String defeat);

    void logout_success(String json);

    void logout_defeat(String json);
}
