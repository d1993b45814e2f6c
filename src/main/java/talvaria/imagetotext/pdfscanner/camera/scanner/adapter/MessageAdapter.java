/*
 * Keeps its own copy of the messages and binds each one to item_message with its title, formatted
 * createTime and text. When there are no messages and emptyLayout is non-zero, the list shows
 * exactly one row of that layout; with no layout it shows nothing. Clicks go to listener with the
 * current position. setNewInstance and setEmptyView both refresh the whole list.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.MessageBean;

/**
 * The message list: title, time and text per row; with no messages, one row of the empty view
 * ({@link #setEmptyView}).
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int TYPE_ITEM = 0;
    static final int TYPE_EMPTY = 1;

    /**
     * Filled by copying: the lists given to the constructor or to setNewInstance are not kept, so
     * later changes to them are not seen here.
     */
    public final List<MessageBean> data = new ArrayList<>();
    public int emptyLayout;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(MessageAdapter adapter, View view, int position);
    }

    public MessageAdapter(List<MessageBean> list) {
        data.addAll(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The layout shown while the list is empty (0: nothing). */
    public void setEmptyView(int layout) {
        emptyLayout = layout;
        notifyDataSetChanged();
    }

    /** Shows these messages in place of the current ones. */
    public void setNewInstance(List<MessageBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public MessageBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        // No messages with emptyLayout set gives 1 row; no messages with 0 gives no rows, so a
        // layout id of 0 is never inflated.
        return data.isEmpty() && emptyLayout != 0 ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on emptiness, because when data is empty the single empty row is
        // the only row.
        return data.isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType == TYPE_EMPTY ? emptyLayout : R.layout.item_message, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The empty row has nothing to fill, and data.get would fail on an empty list.
        if (data.isEmpty()) {
            return;
        }
        MessageBean bean = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.message_title)).setText(bean.title);
        ((TextView) holder.itemView.findViewById(R.id.message_time)).setText(MessageBean.getTimeStr(bean.createTime));
        ((TextView) holder.itemView.findViewById(R.id.message_text)).setText(bean.message);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                if (listener != null && at != RecyclerView.NO_POSITION) {
                    listener.onItemClick(MessageAdapter.this, v, at);
                }
            }
        });
    }
}
