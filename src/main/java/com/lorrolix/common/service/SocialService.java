package com.lorrolix.common.service;

import com.lorrolix.common.Callback;

public interface SocialService extends EventHandler{
    void openLeaderboard();
    void signInGameCenter(Callback c);
    /**
     * event names what is reported and value its value; results arrive through the callback.
     */
    void report(String event,int value,Callback c);
}
