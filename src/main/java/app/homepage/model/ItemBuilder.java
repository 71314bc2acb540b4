/*
 * Mutable holder that pairs a view type with an optional news item and comment. Every setter
 * returns this, so calls chain. viewType defaults to 0, and both references default to null.
 */
package app.homepage.model;

public class ItemBuilder {
    public NewsItem news;
    public Comment comment;
    public int viewType = 0;

    public ItemBuilder() {
    }

    public ItemBuilder setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public ItemBuilder setComment(Comment comment) {
        this.comment = comment;
        return this;
    }

    public ItemBuilder setNews(NewsItem news) {
        this.news = news;
        return this;
    }

    public NewsItem getNews() {
        return news;
    }

    public Comment getComment() {
        return comment;
    }

    public int getViewType() {
        return viewType;
    }
}
