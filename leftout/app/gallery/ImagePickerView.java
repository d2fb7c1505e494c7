/*
 * Callbacks a picker view receives: loading state, fetched folders and images, captured images,
 * final picks, errors and empty results.
 */
package app.gallery;

import java.util.List;

import views.GalleryBaseView;

public interface ImagePickerView extends GalleryBaseView {
    void showLoading(boolean loading);

    void showFetchCompleted(List folders, List images);

    void showCapturedImage(List images);

    void finishPickImages(List images);

    void showError(Throwable throwable);

    void showEmpty();
}
