/*
 * Fixed values for the instant-messaging layer: text length cap, group type names, error codes and
 * app ids. MyApplication passes SDK_APPID_V2 to TUIKit.init.
 */
package com.ixrorio.xuedao.profession.app;

public class TIMConstants {
    public static final int MAX_TEXT_MSG_LENGTH = 1024;

    public static final String TYPE_CHAT_ROOM = "ChatRoom";
    public static final String TYPE_PRIVATE_GROUP = "Private";//讨论组
    public static final String TYPE_PUBLIC_GROUP = "Public";//群聊

    public static final int SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN = 6011;
    public static final int TEXT_MSG_FAILED_FOR_TOO_LOGNG = 85;//消息长度超过限制

    public static final int SDK_APPID  = 0;//原来的
    public static final int ACCOUNT_TYPE = 6710;
    public static final int SDK_APPID_V2 = 0;


}
