/*
 * A mutable envelope: receivers read getType() first and then cast getObject() to the class listed
 * for that type.
 */
package com.dorrolix.wlmusic.beans;

/**
 * One message on the EventBus between the FM screen and WlMusicService: an integer type and its
 * payload. Types: 4097 play time (WlTimeBean), 4098 error (String), 4099 loading (Boolean),
 * 4100 complete (Boolean), 4101 pause (true) / resume (false) command (Boolean), 4102 play url
 * command (String), 4103 paused state (Boolean), 4104 seek command (WlSeekBeanWl).
 */
public class WlEventBusBeanWl {
    private int type;
    /**
     * The Boolean payloads are read with Boolean.TRUE.equals on the FM screen, so a null payload
     * counts as false there.
     */
    private Object object;

    public WlEventBusBeanWl(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
