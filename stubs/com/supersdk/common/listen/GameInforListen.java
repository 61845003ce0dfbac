package com.supersdk.common.listen;

/** Stand-in for the sign-in and billing SDK's listener of the same name: the SDK's answers, as JSON or a reason. */
public interface GameInforListen {
    void defeat(String defeat);

    void game_info_success(String json);

    void game_info_defeat(String json);
}
