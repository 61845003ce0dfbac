package com.supersdk.common.listen;

/** Stand-in for the sign-in and billing SDK's listener of the same name: the SDK's answers, as JSON or a reason. */
public interface PayListen {
    void defeat(String defeat);

    void pay_success(String json);

    void pay_defeat(String json);
}
