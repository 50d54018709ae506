package com.lorrolix.common.service;

import com.lorrolix.common.Callback;

public interface SocialService extends EventHandler{
    void init();
    void load(Callback c);
    /**
     * page is an int index, and results arrive through the callback.
     */
    void fetchPage(String pageType,int page,Callback c);
}
