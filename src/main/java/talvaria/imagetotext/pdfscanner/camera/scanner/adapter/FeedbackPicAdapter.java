/*
 * Lists the picked photos with a trailing add cell. photos is a raw ArrayList whose elements are
 * read as Photo objects from the picker library. Add taps and remove taps only reach Callback. The
 * adapter never edits photos itself, so the callback side has to change the list and notify the
 * adapter.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.ArrayList;

import util.ImageLoader;

/**
 * The picked photos, then an "add" cell while fewer than {@link #MAX} are picked. A tap on "add"
 * or on a photo's remove mark goes to the callback.
 */
public class FeedbackPicAdapter extends RecyclerView.Adapter<FeedbackPicAdapter.Holder> {
    public static final int MAX = 9;
    final Context context;
    final ArrayList photos;
    final Callback callback;

    public interface Callback {
        void onAddClick();

        void onRemoveClick(int position);
    }

    public FeedbackPicAdapter(Context context, ArrayList photos, Callback callback) {
        this.context = context;
        this.photos = photos;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // The add cell is counted only below MAX: 3 photos give 4 items, and 9 photos give 9 items
        // with no add cell.
        return photos.size() < MAX ? photos.size() + 1 : photos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(android.view.LayoutInflater.from(context).inflate(R.layout.item_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Any position past the photos is the add cell, and its remove mark is hidden in case a
        // recycled photo cell still shows it.
        if (position >= photos.size()) {
            holder.image.setImageResource(android.R.drawable.ic_input_add);
            holder.remove.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> callback.onAddClick());
            return;
        }
        ImageLoader.load(context, ((Photo) photos.get(position)).path, holder.image);
        holder.remove.setVisibility(View.VISIBLE);
        // Cleared so that a holder recycled from the add cell no longer calls onAddClick when a
        // photo is tapped.
        holder.itemView.setOnClickListener(null);
        holder.remove.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                callback.onRemoveClick(at);
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View remove;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.item_pic_image);
            remove = view.findViewById(R.id.item_pic_remove);
        }
    }
}
