/*
 * Displays picture paths as square, center-cropped cells built in code, loading each one through
 * ImageLoader. A tap reports the adapter, the view and the current position to the listener.
 * getData returns the same list the adapter shows, not a copy.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import util.ImageLoader;

/** A grid of square pictures; a tap reports the picture's position. */
public class PicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final List<String> data;
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(PicAdapter adapter, View view, int position);
    }

    public PicAdapter(List<String> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Passing the width spec as the height spec makes each cell as tall as it is wide;
                // a 300 px column gives a 300 by 300 cell.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        // The WRAP_CONTENT height here is overridden by the square measure above.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(4, 4, 4, 4);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageLoader.load(holder.itemView.getContext(), data.get(position), (ImageView) holder.itemView);
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            // The position is read at tap time and NO_POSITION is skipped, so a cell that is being
            // removed reports nothing.
            if (at != RecyclerView.NO_POSITION && listener != null) {
                listener.onItemClick(this, v, at);
            }
        });
    }
}
