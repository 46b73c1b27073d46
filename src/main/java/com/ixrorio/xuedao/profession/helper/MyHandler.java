/*
 * Handler that passes each message to a HandlerMessage held only through a WeakReference, so a
 * pending message does not keep that receiver reachable. Once the receiver has been collected, its
 * messages are dropped.
 */
package com.ixrorio.xuedao.profession.helper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MyHandler extends Handler {

    private final WeakReference<HandlerMessage> mHandlerMessage;

    public MyHandler(HandlerMessage handlerMessage){
        mHandlerMessage = new WeakReference<HandlerMessage>(handlerMessage);
    }

    /**
     * 覆写这个方法，把消息传给HandlerMessage处理
     *
     * @param msg 收到的消息
     */
    @Override
    public void handleMessage(Message msg) {
        HandlerMessage handlerMessage = mHandlerMessage.get();
        if (handlerMessage != null){
            handlerMessage.handleMessage(msg);
        }
    }

    public interface HandlerMessage{
        void handleMessage(Message msg);
    }
}
