package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import org.json.JSONObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One message of the message list, as the server sends it. */
public class MessageBean implements Serializable {
    public long id;
    /** 0 a notice to everyone, 1 a message to this user. */
    public int type;
    public String title;
    public String message;
    /** When it was sent, in milliseconds. */
    public long createTime;

    public static MessageBean fromJson(JSONObject json) {
        MessageBean bean = new MessageBean();
        bean.id = json.optLong("id");
        bean.type = json.optInt("type");
        bean.title = json.optString("title");
        bean.message = json.optString("message");
        bean.createTime = json.optLong("createTime");
        return bean;
    }

    /** The time as the list shows it, e.g. "2024-05-31 14:05". */
    public static String getTimeStr(long createTime) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(createTime));
    }
}
