/*
 * Turns each FilterItem into a plain padded TextView for a MultiType adapter. It highlights the
 * view whose adapter position equals the group's selected position and passes taps on to the
 * listener. setGroup must be called before any item binds, and setOnItemClickListener before any
 * tap, because both fields are used without a null check. The binder never changes the group's
 * selection itself, so whatever handles the click has to do that and rebind.
 */
package app.vod.common.screen.filter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.vod.common.listener.OnItemClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class FilterItemBinder extends ItemViewBinder<FilterItem, FilterItemBinder.ViewHolder> {
    public FilterGroup group;
    public OnItemClickListener onItemClickListener;

    public void setGroup(FilterGroup group) {
        this.group = group;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        // 12 dp in pixels: at density 2.0 this gives 24 px left and right and 12 px top and
        // bottom.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        return new ViewHolder(textView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FilterItem item) {
        TextView textView = (TextView) holder.itemView;
        // The group's selected item is shown as white text on red, the others as dark text.
        boolean selected = getPosition(holder) == group.getSelectedPosition();
        textView.setText(item.getName());
        // The view's selected state is set along with the colours, so callers can read the
        // highlight from isSelected().
        textView.setSelected(selected);
        textView.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        textView.setBackgroundColor(selected ? 0xFFE53935 : Color.TRANSPARENT);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so it
                // stays right after items move.
                onItemClickListener.onItemClick(v, item, getPosition(holder));
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
