package app.imageviewer.gesture;

/**
 * Marks an ImageView whose image matrix is driven by a PhotoViewAttacher.
 */
public interface Attachable {
}
