/*
 * Carries a document row between screens as a Parcelable; the parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, so both must change together.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One document handed to the PDF editor: the fields of its list row (Gson reads them from the row's JSON). */
public class PageBean implements Parcelable {
    public String path;
    public String title;
    public String img;
    public int type;
    public int count;

    /**
     * The empty constructor lets Gson and callers build a bean and fill the public fields.
     */
    public PageBean() {
    }

    protected PageBean(Parcel in) {
        path = in.readString();
        title = in.readString();
        img = in.readString();
        type = in.readInt();
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeInt(type);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        // 0: the bean holds no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild beans read from a parcel.
     */
    public static final Creator<PageBean> CREATOR = new Creator<PageBean>() {
        @Override
        public PageBean createFromParcel(Parcel in) {
            return new PageBean(in);
        }

        @Override
        public PageBean[] newArray(int size) {
            return new PageBean[size];
        }
    };
}
