package update;

import com.zhouwei.mzbanner.holder.MZHolderCreator;

import viewholder.ViewHolder;

/** Makes the holder of each banner page (what MZBannerView.setPages takes). */
public interface PageHolderCreator extends MZHolderCreator<ViewHolder> {
    @Override
    ViewHolder createViewHolder();
}
