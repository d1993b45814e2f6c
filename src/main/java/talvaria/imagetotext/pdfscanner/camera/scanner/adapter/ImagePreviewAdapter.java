/*
 * Binds each path in dataList to an ImageView built in code. The view spans the list's width and,
 * with adjustViewBounds, takes its height from the picture's aspect ratio. Every bind decodes the
 * file again through FileUtils.loadBitmap(1600, path). dataList is a public field with no setter,
 * so whoever replaces it must also notify the adapter.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import util.FileUtils;

/** Shows image files (dataList, their paths) one under another, each the list's width. */
public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.Holder> {
    public final Context context;
    public List<String> dataList = new ArrayList<>();

    public ImagePreviewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(FileUtils.loadBitmap(1600, dataList.get(position)));
    }

    @Override
    public int getItemCount() {
        // A null dataList counts as empty instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(ImageView itemView) {
            super(itemView);
        }
    }
}
