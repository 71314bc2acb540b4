/*
 * Fills a container with thumbnails for a post's attachments and picks a layout by the attachment
 * count, from one to six. All sizes come from the width passed in. One tile is a third of that
 * width less two gaps, and the larger blocks span two tiles plus one gap. If the container's first
 * child is already the view type for that count, that view is reused and only rebound. Otherwise
 * the container is cleared and one new view is added. A missing or empty attachment list clears
 * the container.
 */
package app.common.util;

import android.widget.LinearLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.homepages.widget.CircleTabFivePicView;
import com.velbevo.marryme.homepages.widget.CircleTabFourPicView;
import com.velbevo.marryme.homepages.widget.CircleTabSixPicView;
import com.velbevo.marryme.homepages.widget.CircleTabThreePicView;
import com.velbevo.marryme.homepages.widget.CircleTabTwoPicView;

import app.homepage.model.Post;
import app.util.AppUtils;

public class CircleTabImageBinder {
    /**
     * Gap between tiles in dp. It is converted to pixels on every call, so changing it takes
     * effect on the next call, which is not true of gridSpacing.
     */
    public static int gapDp = 3;

    /**
     * Set once when the class loads, as 6; changing gapDp later does not update it.
     */
    public static int gridSpacing = gapDp * 2;

    public CircleTabImageBinder() {
    }

    /**
     * imagesWidth is in pixels. A null container or post returns without touching anything.
     */
    public static void populateImages(LinearLayout imageContainer, int imagesWidth, Post post) {
        if (imageContainer != null && post != null) {
            // Three tiles across with two gaps between them. For example, with a width of 1080 px
            // and dpToPx(6) returning 18, imgSize is (1080 - 18) / 3 = 354.
            int imgSize = (imagesWidth - AppUtils.dpToPx(gridSpacing)) / 3;
            // Subtracts 9 dp (gridSpacing plus gapDp) before halving. With the same figures, (1080
            // - 27) / 2 gives 526 px.
            int twoImgHeight = (imagesWidth - AppUtils.dpToPx(gridSpacing + gapDp)) / 2;
            if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                SimpleDraweeView imgItemView;
                LinearLayout.LayoutParams imageParams;
                if (post.getAttachments().size() == 1) {
                    // Only the first child's type is checked. A reused view keeps the layout
                    // params and rounding it got when it was created, so a new imagesWidth does
                    // not resize it.
                    if (imageContainer.getChildCount() > 0 && imageContainer.getChildAt(0) instanceof SimpleDraweeView) {
                        imgItemView = (SimpleDraweeView) imageContainer.getChildAt(0);
                        AppUtils.loadThumbnail(imgItemView, post.getAttachments().get(0), imgSize);
                    } else {
                        // Clearing first makes the new view the first child, which is the child
                        // the reuse check inspects on the next call.
                        imageContainer.removeAllViews();
                        imgItemView = new SimpleDraweeView(imageContainer.getContext());
                        // A square two tiles and one gap wide. With the figures above, that is 9 +
                        // 354 * 2 = 717 px.
                        imageParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(gapDp) + imgSize * 2, AppUtils.dpToPx(gapDp) + imgSize * 2);
                        GenericDraweeHierarchy hierarchy = imgItemView.getHierarchy();
                        RoundingParams roundingParams = new RoundingParams();
                        roundingParams.setCornersRadius(AppUtils.dpToPx(10.0F));
                        hierarchy.setRoundingParams(roundingParams);
                        imageContainer.addView(imgItemView, imageParams);
                        AppUtils.loadThumbnail(imgItemView, post.getAttachments().get(0), imgSize);
                    }
                } else if (post.getAttachments().size() == 2) {
                    CircleTabTwoPicView twoPicView;
                    if (imageContainer.getChildCount() > 0 && imageContainer.getChildAt(0) instanceof CircleTabTwoPicView) {
                        twoPicView = (CircleTabTwoPicView) imageContainer.getChildAt(0);
                        twoPicView.setImageUri(post.getAttachments());
                    } else {
                        imageContainer.removeAllViews();
                        twoPicView = new CircleTabTwoPicView(imageContainer.getContext());
                        // The pair takes the full width.
                        imageContainer.addView(twoPicView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, twoImgHeight));
                        twoPicView.setImageUri(post.getAttachments());
                    }
                } else if (post.getAttachments().size() == 3) {
                    CircleTabThreePicView threePicView;
                    if (imageContainer.getChildCount() > 0 && imageContainer.getChildAt(0) instanceof CircleTabThreePicView) {
                        threePicView = (CircleTabThreePicView) imageContainer.getChildAt(0);
                        threePicView.setImageUri(post.getAttachments());
                    } else {
                        imageContainer.removeAllViews();
                        threePicView = new CircleTabThreePicView(imageContainer.getContext());
                        // A single row of three tiles, so the height is one tile.
                        imageContainer.addView(threePicView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgSize));
                        threePicView.setImageUri(post.getAttachments());
                    }
                } else if (post.getAttachments().size() == 4) {
                    CircleTabFourPicView fourPicView;
                    if (imageContainer.getChildCount() > 0 && imageContainer.getChildAt(0) instanceof CircleTabFourPicView) {
                        fourPicView = (CircleTabFourPicView) imageContainer.getChildAt(0);
                        fourPicView.setImageUri(post.getAttachments());
                    } else {
                        imageContainer.removeAllViews();
                        fourPicView = new CircleTabFourPicView(imageContainer.getContext());
                        // Four images use the same two-tile square as a single image, not the full
                        // width.
                        imageContainer.addView(fourPicView, new LinearLayout.LayoutParams(AppUtils.dpToPx(gapDp) + imgSize * 2, AppUtils.dpToPx(gapDp) + imgSize * 2));
                        fourPicView.setImageUri(post.getAttachments());
                    }
                } else if (post.getAttachments().size() == 5) {
                    CircleTabFivePicView fivePicView;
                    if (imageContainer.getChildCount() > 0 && imageContainer.getChildAt(0) instanceof CircleTabFivePicView) {
                        fivePicView = (CircleTabFivePicView) imageContainer.getChildAt(0);
                        fivePicView.setImageUri(post.getAttachments());
                    } else {
                        imageContainer.removeAllViews();
                        fivePicView = new CircleTabFivePicView(imageContainer.getContext());
                        // Five and six images take the full width at a height of two tiles plus
                        // one gap.
                        imageContainer.addView(fivePicView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(gapDp) + imgSize * 2));
                        // Bottom row params: two tiles plus a gap wide, height 0 with weight 1 so
                        // it gets a share of the leftover height, and a 3 dp top margin. These are
                        // set only at creation, so a reused five-pic view keeps its old ones.
                        imageParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(gapDp) + imgSize * 2, 0);
                        imageParams.weight = 1.0F;
                        imageParams.topMargin = AppUtils.dpToPx(3.0F);
                        fivePicView.setBottomLayoutParams(imageParams);
                        fivePicView.setImageUri(post.getAttachments());
                    }
                } else if (post.getAttachments().size() == 6) {
                    CircleTabSixPicView sixPicView;
                    if (imageContainer.getChildCount() > 0 && imageContainer.getChildAt(0) instanceof CircleTabSixPicView) {
                        sixPicView = (CircleTabSixPicView) imageContainer.getChildAt(0);
                        sixPicView.setImageUri(post.getAttachments());
                    } else {
                        imageContainer.removeAllViews();
                        sixPicView = new CircleTabSixPicView(imageContainer.getContext());
                        imageContainer.addView(sixPicView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(gapDp) + imgSize * 2));
                        sixPicView.setImageUri(post.getAttachments());
                    }
                }
            } else {
                // Emptied so that images from an earlier post do not remain.
                imageContainer.removeAllViews();
            }

        }
    }
}
