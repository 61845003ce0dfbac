package com.supersdk.common.listen;

/** Stand-in for the sign-in and billing SDK's listener of its exit confirmation's two buttons. */
public interface LogoutGameListen {
    void confirm();

    void cancel();
}
