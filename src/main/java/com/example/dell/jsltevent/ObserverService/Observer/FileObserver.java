package com.example.dell.jsltevent.ObserverService.Observer;

import java.util.Map;

public class FileObserver implements Observer {
    @Override
    public void Updata(Map map) {

    }
}
