package com.example.dell.jsltevent.ObserverService.Observer;

import com.example.dell.jsltevent.Database.DateFunction;

import java.util.Map;

public class InfoObserver implements Observer {
    private String UserId;
    private static InfoObserver infoObserver;

    private InfoObserver() {
    }

    public static InfoObserver getInstance(){
        if (infoObserver == null){
            infoObserver = new InfoObserver();
        }
        return  infoObserver;
    }

    public void setUserId(String UserId){
        this.UserId = UserId;
    }

    @Override
    public void Updata(Map map) {
        DateFunction.addChatInfoFrom(this.UserId, map.get("uname").toString(), map.get("msg").toString());
    }
}
