package com.example.dell.jsltevent.ObserverService.Observer;

import java.util.Map;

public class WithdrawObserver implements Observer {
    private static WithdrawObserver withdrawObserver;

    private WithdrawObserver() {
    }

    public static WithdrawObserver getInstance(){
        if (withdrawObserver == null){
            withdrawObserver = new WithdrawObserver();
        }
        return  withdrawObserver;
    }

    @Override
    public void Updata(Map map) {

    }
}
