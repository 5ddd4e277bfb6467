/*
 * Binder returned to clients from onBind; it only keeps a reference to the service.
 */
package com.elvero.music.service;

public class MusicBinder extends MusicAidlStub {
    MusicService service;

    public MusicBinder(MusicService service) {
        super();
        this.service = service;
    }
}
