package sort;

/**
 * Made by the merge-order screen once its list is set up; it holds nothing and does nothing by
 * itself (the order is the list's own, changed by dragging).
 */
public class SortHelper {
    public SortHelper() {
    }
}
