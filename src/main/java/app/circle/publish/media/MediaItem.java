/*
 * One media grid entry; path is read only when the type marks an image.
 */
package app.circle.publish.media;

public class MediaItem {
    public String path;
    // 1 图片 2 添加图片
    public int    type;
}
