package com.ixrorio.xuedao.profession.model;

import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

/**
 * Wraps an IM message in the Message kind its first element calls for.
 */
public class MessageFactory {

    /**
     * A TextMessage for text and face elements, a CustomMessage for a custom element, null for
     * any other (or no) element.
     */
    public static Message getMessage(TIMMessage message) {
        // An empty message has no element 0 to inspect.
        if (message.getElementCount() == 0) {
            return null;
        }
        // Only the first element decides the kind; later elements of another type are not looked
        // at.
        TIMElemType type = message.getElement(0).getType();
        if (type == TIMElemType.Text || type == TIMElemType.Face) {
            return new TextMessage(message);
        } else if (type == TIMElemType.Custom) {
            return new CustomMessage(message);
        }
        return null;
    }
}
