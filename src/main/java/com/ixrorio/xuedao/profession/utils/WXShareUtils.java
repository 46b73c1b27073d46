/*
 * Sends text, images, web pages and mini-program cards to WeChat through the WeChat SDK's IWXAPI.
 * One static instance is handed out by getInstance, which swaps in the caller's context and
 * registers a fresh API object on every call, so it has to run before any share method. Each
 * public share method builds the matching media object, scales the caller's bitmap to a fixed size
 * and funnels into one private share. That share wraps the object in a message, attaches a JPEG
 * thumbnail from bmpToByteArray and sends a request whose scene is the caller's type.
 */
package com.ixrorio.xuedao.profession.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXShareUtils {
    private Context context;
    private IWXAPI api;
    public static WXShareUtils wxShareUtils = null;
    /**
     * Unregisters the API object left by the previous call before regToWx creates and registers a
     * new one bound to the new context; because the instance is reused, every holder shares
     * whichever context was passed last.
     */
    public static WXShareUtils getInstance(Context context) {
        if (wxShareUtils == null) {
            wxShareUtils = new WXShareUtils();
        }
        if (wxShareUtils.api != null) {
            wxShareUtils.api.unregisterApp();
        }
        wxShareUtils.context = context;
        wxShareUtils.regToWx();
        return wxShareUtils;
    }

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID"); //替换appId
    }

    /**
     * 分享文字
     */
    public boolean shareText(String text, int type) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        // The same text is passed on as the message description as well as the text object's
        // content.
        return share(textObject, text,type);
    }

    public boolean sharePic(Bitmap bitmap,int type) {
        WXImageObject wxImageObject = new WXImageObject();
        // createScaledBitmap stretches to exactly 300x300 whatever the aspect ratio, so a 600x400
        // image loses its proportions.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 300, 300, true);
        // The caller's bitmap is recycled here when a copy was made, so it must not be used after
        // this call; only the 300x300 bitmap goes on.
        if (thumb != bitmap) bitmap.recycle();
        return share(wxImageObject, thumb, type);

    }

    public boolean shareUrl(String url, String title, Bitmap thumb, String describe, int type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        Bitmap bitmap = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        // The caller's thumbnail is recycled too when a copy was made; only the 150x150 bitmap is sent.
        if (bitmap != thumb) thumb.recycle();
        return share(webpage, title, bitmap, describe, type);
    }

    public boolean shareMiniProgram(String path, String title, Bitmap thumb, String describe, int type) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = "xxxxxx"; // 兼容低版本的网页链接
        miniProgram.miniprogramType = 1;//小程序版本类型
        miniProgram.userName = "xxxxxx";     // 小程序原始id
        miniProgram.path = path;            //小程序页面路径
        // The mini-program thumbnail is scaled to 300x300, and the caller's bitmap is recycled
        // when a copy was made, as in sharePic.
        Bitmap bitmap = Bitmap.createScaledBitmap(thumb, 300, 300, true);
        if (bitmap != thumb) thumb.recycle();
        return share(miniProgram, title, bitmap, describe, type);
    }


    private boolean share(WXMediaMessage.IMediaObject object, Bitmap thumb,int type) {
        return share(object, null, thumb, null, type);
    }

    private boolean share(WXMediaMessage.IMediaObject object, String description, int type) {
        return share(object, null, null, description, type);
    }

    /**
     * A null title, description or thumbnail is simply left unset, which is how the two shorter
     * overloads drop the parts their share kinds lack.
     */
    private boolean share(WXMediaMessage.IMediaObject mediaObject, String title, Bitmap thumb, String description, int type) {
        WXMediaMessage message = new WXMediaMessage(mediaObject);
        if (title != null) message.title = title;
        if (description != null) message.description = description;

        if (thumb != null) {
            // Passing true makes bmpToByteArray recycle the thumbnail, so every bitmap that
            // reaches here is used up by the call.
            byte[] bytes = bmpToByteArray(thumb, true);
            message.thumbData = bytes;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // type goes straight into the request's scene, so callers pass the SDK's scene constant to
        // choose where the message is sent.
        req.scene = type;
        // Returns sendReq's own result; isSupportWX is not consulted first.
        return api.sendReq(req);
    }


    /**
     * 判断微信版本是否支持朋友圈
     *
     * @return true - 支持，false - 不支持
     */
    public boolean isSupportWX() {
        // Compares the installed WeChat's supported API level with TIMELINE_SUPPORTED_VERSION; an
        // equal level counts as supported.
        return api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
    }

    private static final int TIMELINE_SUPPORTED_VERSION = 654314752;

    /**
     * Takes the top-left square whose side is the shorter dimension, draws it into an RGB_565
     * bitmap and encodes that as JPEG at quality 100; a 300x200 input keeps its left 200x200
     * region. The source is recycled after drawing when needRecycle is true, and the working
     * bitmap is recycled once compressed. The loop returns on its first pass whenever closing the
     * stream succeeds.
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        int i;
        int j;
        if (bmp.getHeight() > bmp.getWidth()) {
            i = bmp.getWidth();
            j = bmp.getWidth();
        } else {
            i = bmp.getHeight();
            j = bmp.getHeight();
        }
        Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);

        while (true) {
            localCanvas.drawBitmap(bmp, new Rect(0, 0, i, j), new Rect(0, 0, i,
                    j), null);
            if (needRecycle) {
                bmp.recycle();
            }
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            localBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    localByteArrayOutputStream);
            localBitmap.recycle();
            byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
            try {
                localByteArrayOutputStream.close();
                return arrayOfByte;
            } catch (Exception e) {
                i = bmp.getHeight();
                j = bmp.getHeight();
            }
        }
    }

    private static final String id = "xxxxxx";
    private static final String pageUrl = "xxxxxx";

}
