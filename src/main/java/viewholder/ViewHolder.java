package viewholder;

import com.zhouwei.mzbanner.holder.MZViewHolder;

/** A banner page holder: builds a page and shows one item of the banner's data in it. */
public interface ViewHolder extends MZViewHolder<Object> {
}
