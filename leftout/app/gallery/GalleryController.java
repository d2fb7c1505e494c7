/*
 * Runs a RecyclerView grid for the gallery. It builds the grid layout manager and spacing
 * decoration, fills the folder adapter, restores a saved layout state, and limits how many images
 * may be selected. The constructor copies its values from a GalleryConfigBuilder. Fields are held
 * as Object and cast where used, so each must hold the expected type when that method runs.
 * setupGrid installs the GridLayoutManager that setImages and updateSpacing later cast and resize,
 * so it has to run before them.
 */
package app.gallery;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ui.FolderAdapter;
import app.gallery.ui.ImageAdapter;

import com.jaltanix.customGallery.model.Config;
import com.jaltanix.customGallery.widget.GridSpacingDecoration;

import java.util.Collections;
import java.util.List;

import builders.GalleryConfigBuilder;

public final class GalleryController {
    // PUBLIC
    public Object layoutManager;
    public Object imageAdapter;
    /**
     * Column count once the adapter is attached: 2 in portrait, 4 otherwise.
     */
    public int spanCount;
    /**
     * Column count before the adapter is attached: 3 in portrait, 5 otherwise.
     */
    public int gridSpan;
    public Object config;
    public Object context;
    public Object recyclerView;
    public Object savedLayoutState;
    public String title;
    public Object itemDecoration;
    /**
     * Set by setImages; after that, setupGrid uses spanCount instead of gridSpan.
     */
    public boolean adapterAttached;
    public Object selectedAdapter;

    public GalleryController(GalleryConfigBuilder builder) {
        this.config = builder.config;
        this.title = builder.title;
        this.context = Collections.unmodifiableSet(builder.contextSet);
        this.imageAdapter = builder.adapter;
        Collections.unmodifiableMap(builder.extras);
        this.savedLayoutState = builder.savedState;
        this.spanCount = builder.spanCount;
        this.selectedAdapter = Collections.unmodifiableSet(builder.selectionSet);
        this.itemDecoration = builder.decoration;
        this.layoutManager = Collections.unmodifiableSet(builder.layoutSet);
        this.adapterAttached = builder.attached;
        this.recyclerView = builder.recyclerView;
        this.gridSpan = builder.gridSpan;
    }

    public void setupGrid(int orientation) {
        this.gridSpan = orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5;
        this.spanCount = orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4;
        // Example: portrait before setImages gives 3 columns and after it gives 2; landscape gives
        // 5, then 4.
        int span = adapterAttached ? spanCount : gridSpan;
        layoutManager = new GridLayoutManager(span);

        RecyclerView view = (RecyclerView) recyclerView;
        view.setLayoutManager((GridLayoutManager) layoutManager);
        view.setHasFixedSize(true);
        updateSpacing(span);
    }

    /**
     * Returns false only in multiple-selection mode when the selection has reached maxCount, for
     * example 5 selected with maxCount 5. In that case a toast is shown unless forSelection is
     * true. In single-selection mode it returns true, and if there are any images it clears the
     * old pick so the new one replaces it.
     */
    public boolean canSelectMore(boolean forSelection) {
        boolean canSelectMore = true;
        if (((Config) config).multipleSelection) {
            if (((ImageAdapter) selectedAdapter).selected.size() >= ((Config) config).maxCount) {
                String message = String.format(((Config) config).cameraFolderName, ((Config) config).maxCount);

                if (!forSelection) {
                    Toast.makeText(((RecyclerView) recyclerView).getContext(), message, Toast.LENGTH_SHORT).show();
                }

                canSelectMore = false;
            }
        } else if (((ImageAdapter) selectedAdapter).images.size() > 0) {
            ImageAdapter adapter = (ImageAdapter) selectedAdapter;
            if (!adapter.config.multipleSelection) {
                adapter.selected.clear();
                // Redraws every row and then reports the now-empty selection.
                adapter.notifyDataSetChanged();
                adapter.notifySelectionChanged();
            }
        }

        return canSelectMore;
    }

    public void setImages(List images) {
        FolderAdapter adapter = (FolderAdapter) imageAdapter;
        // A null list keeps the current folders but still refreshes and attaches the adapter.
        if (images != null) {
            adapter.folders.clear();
            adapter.folders.addAll(images);
        }

        adapter.notifyDataSetChanged();

        updateSpacing(spanCount);
        RecyclerView view = (RecyclerView) recyclerView;
        view.setAdapter((FolderAdapter) imageAdapter);
        adapterAttached = true;

        // The span is set before restoring so the restored position maps onto the same column
        // layout.
        if ((Parcelable) savedLayoutState != null) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
            view.getLayoutManager().onRestoreInstanceState((Parcelable) savedLayoutState);
        }
    }

    /**
     * Removes any earlier decoration so offsets do not stack. It also sets the layout manager's
     * span, so the spacing and the columns always agree.
     */
    public void updateSpacing(int spanCount) {
        RecyclerView view = (RecyclerView) recyclerView;
        if ((GridSpacingDecoration) itemDecoration != null) {
            view.removeItemDecoration((GridSpacingDecoration) itemDecoration);
        }

        GridSpacingDecoration decoration = new GridSpacingDecoration();
        decoration.spanCount = spanCount;
        // One unit between cells and none on the outer edges.
        decoration.spacing = 1;
        decoration.includeEdge = false;
        itemDecoration = decoration;
        view.addItemDecoration(decoration);
        ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
    }

    /**
     * Leaves every field at its default, so the caller must assign the fields before calling any
     * method.
     */
    public GalleryController() {}
}
