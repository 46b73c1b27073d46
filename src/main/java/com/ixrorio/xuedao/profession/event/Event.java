package com.ixrorio.xuedao.profession.event;

/**
 * An EventBus event: a code from EventCode and the data that goes with it.
 */
public class Event<T> {
    private int code;
    private T data;

    /**
     * Both values are fixed at construction. data has no constraint and may be null.
     */
    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
