/*
 * Shows how many matches the user has left and allows the matching screen only while that number
 * is above zero. A registered event sends a request, and MatchCountCallback feeds the reply back
 * through applyCount or setMatchCount. MatchingEntryClickListener reads getMatchCount on each tap.
 */
package app.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velbevo.marryme.R;

import app.callback.ApiService;
import api.RetrofitManager;
import app.homepage.model.LeftTimes;
import app.common.util.event.EventBus;

public class MatchCountFragment extends Fragment implements EventBus.EventListener {
    /**
     * The count starts at Integer.MAX_VALUE, so the match button opens the screen before any count
     * has arrived. Only applyCount and setMatchCount change it.
     */
    private int matchCount = Integer.MAX_VALUE;
    private TextView countText;
    private TextView matchButton;

    @Override
    public void onEvent(final int eventCode, @NonNull final Object... data) {
        // Each event sends a new request, and replies are applied in the order they arrive.
        if (eventCode == 2131165200) {
            RetrofitManager.Holder.INSTANCE.create(ApiService.class)
                    .getMatchLeftTimes()
                    .enqueue(new MatchCountCallback(this));
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getInstance().unregister(this, 2131165200);
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2131296342, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        countText = view.findViewById(R.id.tv_match_count_info);
        matchButton = view.findViewById(R.id.btn_match);
        // Nothing is fetched in this method. The count keeps its starting value until the event
        // fires.
        matchButton.setOnClickListener(new MatchingEntryClickListener(this));

        // onDestroyView() unregisters this same code.
        EventBus.getInstance().register(this, 2131165200);
    }

    void applyCount(LeftTimes count) {
        // A null count, or a call before onViewCreated has found the text view, leaves both the
        // count and the text unchanged.
        if (count != null && countText != null) {
            matchCount = count.getLeftTimes();
            // The format string receives the count as text; for example, 3 becomes "3".
            countText.setText(String.format(getResources().getString(2131427465), count.getLeftTimes() + ""));
            countText.setVisibility(View.VISIBLE);
        }
    }

    int getMatchCount() {
        return matchCount;
    }

    void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }

    TextView getCountText() {
        return countText;
    }
}
