/*
 * Holds the mutable state used while rendering a PDF page. This includes the list of render items,
 * a matrix, scale factors, a view origin and extent, text, image and path sub-states, stroke
 * style, alpha and blend mode. mapX and mapY turn view coordinates into the scaled space, and mapY
 * flips the Y axis. The copy constructor and copyFrom assign references, so a copy shares its
 * stack, item list, matrix and sub-state objects with the source, and a change made through one is
 * visible through the other.
 */
package app.render;

import util.Matrix;

import com.itextpdf.text.LineStyle;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 渲染状态数据类
 * 存储PDF页面渲染过程中的所有状态信息
 */
public final class RenderState {

    // ==================== 渲染项管理 ====================
    public Stack<RenderState> stateStack;
    /**
     * Entries may be null, and addItem fills the first null slot before growing the list.
     */
    public ArrayList<RenderItem> items;

    // ==================== 矩阵和变换 ====================
    public Matrix matrix;
    public float scaleX;
    public float scaleY;

    // ==================== 视图坐标系 ====================
    public int originX;
    public int originY;
    public int widthExtent;
    public int heightExtent;

    // ==================== 图形状态 ====================
    public TextState textState;
    public ImageState imageState;
    public PathState pathState;
    public LineStyle strokeCap = LineStyle.OooO0O0;      // 线帽样式
    public LineStyle strokeJoin = LineStyle.OooO0OO;    // 线连接样式
    public int lineWidth = 2;

    // ==================== 透明度和混合模式 ====================
    public int alpha = 1;
    public int fillAlpha = 1;
    public int blendMode;

    /**
     * Origin, extents and scales stay at 0 here, so they must be set before mapX or mapY gives
     * finite results.
     */
    public RenderState() {
        stateStack = new Stack<>();
        items = new ArrayList<>();
        matrix = new Matrix(0, 0);
        textState = new TextState();
        imageState = new ImageState();
        pathState = new PathState();
    }

    /**
     * The field initializers run first, and copyFrom then overwrites every field, including the
     * stroke and alpha defaults.
     */
    public RenderState(RenderState other) {
        copyFrom(other);
    }

    /**
     * 添加渲染项到列表
     * 重用空槽位
     *
     * @param item 要添加的渲染项
     */
    public final void addItem(RenderItem item) {
        // A linear scan: items [a, null, b] plus c becomes [a, c, b], while [a, b] plus c becomes
        // [a, b, c].
        for (int index = 0; index < items.size(); index = index + 1) {
            RenderItem renderItem = items.get(index);
            if (null == renderItem) {
                items.set(index, item);
                return;
            }
        }
        items.add(item);
    }

    public final void copyFrom(final RenderState other) {
        // These are reference assignments, not deep copies, so items added through either object
        // appear in both.
        this.stateStack = other.stateStack;
        this.items = other.items;
        this.matrix = other.matrix;
        this.textState = other.textState;
        this.imageState = other.imageState;
        this.pathState = other.pathState;
        this.strokeCap = other.strokeCap;
        this.strokeJoin = other.strokeJoin;
        this.lineWidth = other.lineWidth;
        this.alpha = other.alpha;
        this.fillAlpha = other.fillAlpha;
        this.blendMode = other.blendMode;
        this.originX = other.originX;
        this.originY = other.originY;
        this.widthExtent = other.widthExtent;
        this.heightExtent = other.heightExtent;
        this.scaleX = other.scaleX;
        this.scaleY = other.scaleY;
    }

    // 将横坐标映射到缩放后的坐标系
    public final float mapX(final int x) {
        // Example: originX=100, scaleX=612, widthExtent=1000, x=600 gives 500 * 612 / 1000 = 306.
        // widthExtent must be set first; with the constructor's 0 the float division yields
        // infinity or NaN instead of throwing.
        return ((float) x - originX) * scaleX / widthExtent;
    }

    // 将纵坐标映射到缩放后的坐标系，并翻转Y轴
    public final float mapY(final int y) {
        // For example, with originY=0, heightExtent=1000 and scaleY=792, y=250 maps to (1 - 0.25)
        // * 792 = 594. y=originY maps to scaleY, and y=originY+heightExtent maps to 0. A
        // heightExtent of 0 gives infinity or NaN instead of throwing.
        return (1.0f - ((float) y - originY) / heightExtent) * scaleY;
    }
}
