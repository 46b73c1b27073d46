/*
 * Gives EventBus a prebuilt table of subscriber methods, so it can look up a registered class's
 * handlers by key instead of scanning the class. Two activity classes are listed, each with a
 * faceEvent method that takes an Event and runs on the main thread.
 */
package com.ixrorio.xuedao.profession;

import com.ixrorio.xuedao.profession.activity.FaceDetectActivity;
import com.ixrorio.xuedao.profession.activity.FaceLivenessActivity;
import com.ixrorio.xuedao.profession.event.Event;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        putIndex(new SimpleSubscriberInfo(FaceLivenessActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("faceEvent", Event.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FaceDetectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("faceEvent", Event.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keyed by the subscriber class, so adding the same class twice keeps only the later entry.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Any class not in the table gets null back.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
