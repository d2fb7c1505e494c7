/*
 * Joins pieces into one ListView adapter. Each lookup walks the pieces in the order they were
 * added and subtracts each piece's row count from the position until the position falls inside a
 * piece. It then answers with that piece's local position. A bare view takes one row, is never
 * recycled and is always disabled.
 */
package merge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * One list adapter made of pieces shown one after another: whole adapters, and single views
 * that take one row each.
 */
public final class ConfigHelper extends BaseAdapter {
    // each piece is a ListAdapter or a View
    public final ArrayList<Object> pieces = new ArrayList<>();

    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
    }

    public void addView(View view) {
        pieces.add(view);
    }

    /**
     * Row count of one piece: an adapter's own current count, or 1 for a bare view. It is read
     * fresh on every call.
     */
    private static int rows(Object piece) {
        return piece instanceof ListAdapter ? ((ListAdapter) piece).getCount() : 1;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Object piece : pieces) {
            count += rows(piece);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (Object piece : pieces) {
            if (position < rows(piece)) {
                return piece instanceof ListAdapter ? ((ListAdapter) piece).getItem(position) : piece;
            }
            // Example with pieces [adapter of 3, view, adapter of 2]: position 4 becomes 4-3=1,
            // then 1-1=0, which is row 0 of the second adapter.
            position -= rows(piece);
        }
        // A position past the last row gives null, as getView and the other lookups do.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The global position doubles as the id, so a row's id moves when an earlier piece grows
        // or shrinks.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is left unused. Each adapter gets its own block of type numbers after it, so
        // types from two adapters never collide.
        int count = 1;
        for (Object piece : pieces) {
            if (piece instanceof ListAdapter) {
                count += ((ListAdapter) piece).getViewTypeCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int offset = 1;
        for (Object piece : pieces) {
            if (position < rows(piece)) {
                if (!(piece instanceof ListAdapter)) {
                    // single views are never recycled
                    return IGNORE_ITEM_VIEW_TYPE;
                }
                int type = ((ListAdapter) piece).getItemViewType(position);
                // Example: if the first adapter has 2 types, the second adapter's type 1 becomes
                // 1+2+1=4. Negative types such as IGNORE_ITEM_VIEW_TYPE pass through unchanged.
                return type < 0 ? type : offset + type;
            }
            position -= rows(piece);
            if (piece instanceof ListAdapter) {
                offset += ((ListAdapter) piece).getViewTypeCount();
            }
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Bare-view rows are always disabled, so the list has to ask isEnabled row by row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (Object piece : pieces) {
            if (position < rows(piece)) {
                return piece instanceof ListAdapter && ((ListAdapter) piece).isEnabled(position);
            }
            position -= rows(piece);
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (Object piece : pieces) {
            if (position < rows(piece)) {
                // convertView goes straight to the piece adapter. The type offsets above mean the
                // list only recycles a view from a row of the same adapter and type.
                return piece instanceof ListAdapter ? ((ListAdapter) piece).getView(position, convertView, parent) : (View) piece;
            }
            position -= rows(piece);
        }
        return null;
    }
}
