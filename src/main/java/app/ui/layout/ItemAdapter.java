/*
 * Base RecyclerView adapter. Subclasses name a layout resource per position and bind one item into
 * a VideoItemHolder. The layout id is also the view type, so onCreateViewHolder inflates the
 * viewType directly, and rows that share a layout reuse each other's holders. Click handlers are
 * attached once per holder and read the holder's current position when tapped, so they still point
 * at the right row after inserts or removals.
 */
package app.ui.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.VideoItemHolder;

/**
 * List adapter of the library pages: a subclass names each row's layout and binds one item; taps
 * and long presses on a row go to the two listeners with the row's position.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<VideoItemHolder> {
    public final Context context;
    private List<T> items;
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public ItemAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount starts at 0.
        this.items = items != null ? items : new ArrayList<T>();
    }

    public abstract int getLayoutRes(int position);

    public abstract void bindItem(VideoItemHolder holder, int position, T item);

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // The list is kept by reference, not copied, so later changes to the caller's list need a
        // notify call.
        this.items = items;
        // A full redraw, with no per-item animations.
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getLayoutRes(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent gives the inflated root the parent's layout params; false leaves
        // attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        VideoItemHolder holder = new VideoItemHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at tap time. It is NO_POSITION while the row is being removed
            // or the adapter is awaiting a layout pass, and such taps are dropped.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || onItemLongClickListener == null) {
                // Returning false leaves the long press unconsumed, so the view handles it as it
                // would without this listener.
                return false;
            }
            onItemLongClickListener.onItemLongClick(v, position);
            // Returning true consumes the long press, so no click fires after it.
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoItemHolder holder, int position) {
        // The item at this position is taken from the list, with no check that the position is in
        // range.
        bindItem(holder, position, items.get(position));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
