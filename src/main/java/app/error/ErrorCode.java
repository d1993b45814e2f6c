/*
 * Wraps an integer, kept in color, with a value whose runtime form depends on the constructor: a
 * description string, a listener list for type 2, or a ten-slot int array for any other type. Each
 * method casts value to the form it expects, so a method must be paired with the matching
 * construction. In array form, bits of color record which slots have been written.
 */
package app.error;

import app.color.ColorListener;
import app.color.ColorSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ErrorCode implements ColorSource {
    public final Serializable value;
    public int color;

    public ErrorCode(final int color, final String value) {
        this.color = color;
        this.value = value;
    }

    /**
     * 根据错误码创建对应错误
     */
    public static ErrorCode ofCode (int code) {
        switch (code) {
            case 102102:
                return new ErrorCode(102102, "网络异常");
            case 102223:
                return new ErrorCode(102223, "数据解析异常");
            case 200025:
                return new ErrorCode(200025, "登录超时");
            case 200039:
                return new ErrorCode(200039, "电信取号接口失败");
            case 200050:
                return new ErrorCode(200050, "EOF异常");
            case 102508:
                return new ErrorCode(102508, "数据网络切换失败");
            default:
                return new ErrorCode(code, "网络异常");
        }
    }

    @Override
    public void removeListener(final ColorListener listener) {
        if (listener == null) {
            return;
        }
        ((List) value).remove(listener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addListener(final ColorListener listener) {
        if (listener == null) {
            return;
        }
        ((List<ColorListener>) value).add(listener);
    }

    public int getFlagValue() {
        // Bit 0x80 is bit 7, which setValueAt sets when slot 7 is written: after setValueAt(7, 5)
        // this returns 5, before it returns 65535.
        return (color & 0x80) != 0 ? ((int[]) value)[7] : 65535;
    }

    public void setValueAt(int index, int newValue) {
        if ((index >= 0) && (index < ((int[]) value).length)) {
            // Out-of-range indices change neither the mask nor the array.
            color |= 1 << index;
            ((int[]) value)[index] = newValue;
        }
    }

    @SuppressWarnings("unchecked")
    public void updateColor(int color, boolean colorChanged, boolean lazyNotify) {
        // The new color is stored before notifying, so listeners that call getColor see it;
        // listeners are told in list order.
        this.color = color;
        for (ColorListener listener : (List<ColorListener>) value) {
            listener.onColorChanged(color, colorChanged, lazyNotify);
        }
    }

    @Override
    public int getColor() {
        return color;
    }

    // type 2 keeps a listener list, any other type an array of ten values
    public ErrorCode(int type) {
        if (type != 2) {
            value = new int[10];
            return;
        }
        value = new ArrayList<>();
    }
}
