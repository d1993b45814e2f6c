package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that reloads: pulling down past its top asks for a refresh, scrolling to its last row
 * asks for more. A request is made once until {@link #reset} says it has been answered.
 */
public class ReloadListView extends ListView implements AbsListView.OnScrollListener {

    /** What the list asks of its owner. */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public OnRefreshListener refreshListener;
    /** A refresh or load asked for and not yet answered. */
    public boolean refreshing;
    public boolean loadingMore;
    /** How far, in pixels, a pull from the top must go to ask for a refresh. */
    public int pullDistance;
    private float downY = -1;

    public ReloadListView(Context context) {
        this(context, null);
    }

    public ReloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = Math.round(80 * context.getResources().getDisplayMetrics().density);
        setOnScrollListener(this);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /** The owner has answered the last request; the list may ask again. */
    public void reset() {
        refreshing = false;
        loadingMore = false;
    }

    boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && atTop()) {
                    downY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && event.getY() - downY >= pullDistance && !refreshing && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && visibleItemCount < totalItemCount
                && !loadingMore && refreshListener != null) {
            loadingMore = true;
            refreshListener.onLoadMore();
        }
    }
}
