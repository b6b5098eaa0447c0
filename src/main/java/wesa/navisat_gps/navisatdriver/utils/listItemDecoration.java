/*
 * Adds a fixed gap below every RecyclerView item, with the size given in pixels at construction.
 */
package wesa.navisat_gps.navisatdriver.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class listItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public listItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,@NonNull RecyclerView.State state) {
        // Only the bottom offset is set, so items keep zero spacing on the other sides.
        outRect.bottom = space;
    }
}
