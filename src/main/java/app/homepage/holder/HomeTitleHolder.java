/*
 * Binds a section title row of the home list. It casts the item to HomePageRlvInfo, picks an icon
 * by exact match against one of three fixed title strings, and then shows the title text.
 */
package app.homepage.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.base.BindableViewHolder;

import com.velbevo.marryme.R;
import com.velbevo.marryme.homepages.bean.HomePageRlvInfo;

public class HomeTitleHolder extends BindableViewHolder {
    public TextView title;
    public ImageView icon;

    public HomeTitleHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_title_icon);
        title = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(Object itemData) {
        HomePageRlvInfo data = (HomePageRlvInfo) itemData;
        // TextUtils.equals treats null and text as unequal, so a null title matches no branch and
        // sets no icon.
        if (TextUtils.equals("喜欢我的人", data.getTitle())) {
            icon.setImageResource(R.drawable.ic_like_me);
        } else if (TextUtils.equals("精品推荐", data.getTitle())) {
            icon.setImageResource(R.drawable.ic_fine_recommended);
        } else if (TextUtils.equals("同城人物", data.getTitle())) {
            icon.setImageResource(R.drawable.ic_local);
        }
        title.setText(data.getTitle());
    }
}
