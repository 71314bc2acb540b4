/*
 * Runs the matching screen: onCreate binds the views, shows the signed-in user's avatar, sets up
 * two Lottie animations and requests match data with a callback given this activity.
 * onMatchInfoLoaded fills the main avatar and five candidate avatars from the matched users and
 * schedules a start task 500 ms later. Listeners and tasks built with this activity reach its
 * views and animators through the static accessors and static animation helpers. The chosen user
 * is kept in selectedUser for the profile and chat buttons, and the two pulse animators are
 * created lazily, not restarted while active, and cancelled in onDestroy.
 */
package com.velbevo.marryme.homepages;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;
import com.velbevo.marryme.base.MeetuBaseActivity;
import com.velbevo.marryme.chat.ConversationActivity;
import com.velbevo.marryme.homepages.bean.MatchInfo;
import com.velbevo.marryme.usercenter.PersonDetailActivity;

import app.util.AppUtils;
import app.callback.ApiService;
import app.chat.media.UserSession;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import app.matching.listener.DelayedAnimEndListener;
import app.main.core.matching.FadeInAnimListener;
import app.matching.listener.HideViewAnimListener;
import app.matching.listener.MatchInfoCallback;
import app.matching.listener.StartAnimListener;
import app.matching.listener.FinishAnimListener;
import app.matching.listener.MatchingStartTask;
import app.matching.listener.CandidateAvatarAnimListener;
import api.RetrofitManager;

import java.util.ArrayList;

public class MatchingActivity extends MeetuBaseActivity implements View.OnClickListener {

    public TextView backButton;
    public TextView headerText;
    public TextView closeButton;
    public TextView profileButton;
    public TextView chatButton;

    public LottieAnimationView startAnimView;
    public LottieAnimationView finishAnimView;

    public View toolbarView;
    public View footerView;
    public View matchingView;
    public View firstPulseView;
    public View secondPulseView;


    public TextView nameText;
    public TextView matchRateText;

    public SimpleDraweeView mainAvatar;
    public SimpleDraweeView selfAvatar;
    public SimpleDraweeView candidateAvatar1;
    public SimpleDraweeView candidateAvatar2;
    public SimpleDraweeView candidateAvatar3;
    public SimpleDraweeView candidateAvatar4;
    public SimpleDraweeView candidateAvatar5;

    /**
     * Set only in onMatchInfoLoaded, to the first matched user; the profile and chat buttons read
     * it, so they depend on a successful load.
     */
    public MatchInfo.MatchedUserInfo selectedUser;

    /**
     * Screen width in pixels from AppUtils, read in onCreate and used to size the slide offset in
     * playMatchedAnimation.
     */
    public int screenWidth;

    /**
     * Loaded once from the app assets in onCreate and shared by the name and match rate texts.
     */
    public Typeface scriptTypeface;

    /**
     * Both are null until startFirstPulse or startSecondPulse creates them, and onDestroy cancels
     * whichever exist.
     */
    public ValueAnimator firstPulseAnimator;
    public ValueAnimator secondPulseAnimator;

    public static void onMatchInfoLoaded(MatchingActivity activity, MatchInfo info) {
        // A null start view means the views were never bound, so the result is dropped without a
        // toast.
        if (activity.startAnimView != null) {
            // Null info, a zero total count, or a null or empty user list all fall through to the
            // toast below.
            if (info != null && info.getTotalCount() > 0) {
                ArrayList<MatchInfo.MatchedUserInfo> users = info.getMatchedUsers();
                if (users != null && users.size() > 0) {
                    // Index 0 becomes the main match, and indices 1 to 5 fill the candidate
                    // avatars.
                    activity.selectedUser = users.get(0);
                    activity.mainAvatar.setImageURI(activity.selectedUser.getAvatar());
                    activity.matchRateText.setText(activity.selectedUser.getMatchRate() + "%");
                    int size = users.size();
                    // With 2 users, missing is 4 and four copies of the user at index 1 are
                    // appended, giving 6 entries so indices 1 to 5 exist. With 6 or more users
                    // missing is zero or negative and nothing is added. The list from MatchInfo is
                    // changed in place.
                    int missing = 6 - size;
                    // Pad the list with the last user so every candidate avatar gets an image
                    for (int i = 0; i < missing; i++) {
                        users.add(users.get(size - 1));
                    }
                    activity.candidateAvatar1.setImageURI(users.get(1).getAvatar());
                    activity.candidateAvatar2.setImageURI(users.get(2).getAvatar());
                    activity.candidateAvatar3.setImageURI(users.get(3).getAvatar());
                    activity.candidateAvatar4.setImageURI(users.get(4).getAvatar());
                    activity.candidateAvatar5.setImageURI(users.get(5).getAvatar());
                    // The start task runs 500 ms later on the looper of the thread that created
                    // this Handler, and the return skips the failure toast.
                    new Handler().postDelayed(new MatchingStartTask(activity), 500L);
                    EventBus.getInstance().post(2131165200);
                    return;
                }
            }
            ToastHelper.showToast(activity, activity.getResources().getString(2131427491));
        }
    }

    public static void playMatchedAnimation(MatchingActivity activity) {
        // Slide distance in pixels. On a 1080 px wide screen where 30 dp is 90 px, 1080 *
        // 0.24266666 is about 262.08, plus 90 gives 352 after the int cast, so targetX is -352.
        int offset = (int) (activity.screenWidth * 0.24266666F + AppUtils.dpToPx(30.0F));
        PropertyValuesHolder scaleInX = PropertyValuesHolder.ofFloat("scaleX", 0.0F, 1.0F);
        PropertyValuesHolder scaleInY = PropertyValuesHolder.ofFloat("scaleY", 0.0F, 1.0F);
        // Grows the main avatar from nothing to full size in 500 ms. It starts together with
        // scaleUp, whose 700 ms delay makes scaleUp begin 200 ms after this one ends.
        ObjectAnimator scaleIn = ObjectAnimator.ofPropertyValuesHolder(activity.mainAvatar, scaleInX, scaleInY);
        scaleIn.setDuration(500L);
        scaleIn.addListener(new FadeInAnimListener(activity, activity.mainAvatar));
        PropertyValuesHolder scaleUpX = PropertyValuesHolder.ofFloat("scaleX", 1.0F, 2.5F);
        PropertyValuesHolder scaleUpY = PropertyValuesHolder.ofFloat("scaleY", 1.0F, 2.5F);
        ObjectAnimator scaleUp = ObjectAnimator.ofPropertyValuesHolder(activity.mainAvatar, scaleUpX, scaleUpY);
        scaleUp.setDuration(500L);
        scaleUp.setStartDelay(700L);
        int targetX = -offset;
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(activity.mainAvatar, "translationX",
                activity.mainAvatar.getTranslationX(), targetX);
        slideOut.setDuration(150L);
        slideOut.setStartDelay(150L);
        // Bounces right and then settles: with targetX -352 and 1 dp equal to 3 px, it runs from
        // -352 to -202 to -322.
        ObjectAnimator settle = ObjectAnimator.ofFloat(activity.mainAvatar, "translationX",
                targetX, AppUtils.dpToPx(50.0F) + targetX, AppUtils.dpToPx(10.0F) + targetX);
        settle.setDuration(300L);
        settle.setStartDelay(100L);
        settle.addListener(new DelayedAnimEndListener(activity));
        // Moves the user's own avatar past its final spot and back, ending at a translation of -45
        // dp.
        ObjectAnimator selfShift = ObjectAnimator.ofFloat(activity.selfAvatar, "translationX",
                activity.selfAvatar.getTranslationX(), -AppUtils.dpToPx(80.0F), -AppUtils.dpToPx(20.0F),
                -AppUtils.dpToPx(45.0F));
        selfShift.setDuration(600L);
        selfShift.setStartDelay(220L);
        AnimatorSet set = new AnimatorSet();
        // Timeline from start: scaleIn runs 0–500 ms and scaleUp 700–1200. slideOut runs 1350–1500
        // and selfShift 1420–2020, each counting its own delay from the end of scaleUp. settle
        // runs 1600–1900 after slideOut, and its listener is notified when it ends.
        set.playTogether(scaleIn, scaleUp);
        set.play(slideOut).with(selfShift).after(scaleUp);
        set.play(settle).after(slideOut);
        set.start();
    }

    public static void startFirstPulse(MatchingActivity activity) {
        // Built on the first call only. The isRunning and isStarted checks keep a second call from
        // restarting it, and isStarted also covers the start delay.
        if (activity.firstPulseAnimator == null) {
            activity.firstPulseAnimator = activity.createPulseAnimator(activity.firstPulseView, 0L);
        }
        if (!activity.firstPulseAnimator.isRunning() && !activity.firstPulseAnimator.isStarted()) {
            activity.firstPulseAnimator.start();
        }
    }

    public static void startSecondPulse(MatchingActivity activity) {
        if (activity.secondPulseAnimator == null) {
            // The 700 ms start delay is half the 1400 ms pulse length, so the two rings are offset
            // by half a cycle.
            activity.secondPulseAnimator = activity.createPulseAnimator(activity.secondPulseView, 700L);
        }
        if (!activity.secondPulseAnimator.isRunning() && !activity.secondPulseAnimator.isStarted()) {
            activity.secondPulseAnimator.start();
        }
    }

    public static void popCandidateAvatars(MatchingActivity activity) {
        // Every delay counts from this call: the first three avatars start 300 ms apart, then
        // there is a 1400 ms gap before the last two.
        activity.popAndFade(activity.candidateAvatar1, 500L);
        activity.popAndFade(activity.candidateAvatar2, 800L);
        activity.popAndFade(activity.candidateAvatar3, 1100L);
        activity.popAndFade(activity.candidateAvatar4, 2500L);
        activity.popAndFade(activity.candidateAvatar5, 2800L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matching);
        setStatusBarStyle(1);

        screenWidth = AppUtils.getScreenWidth(this);

        backButton = findViewById(R.id.back_button);
        headerText = findViewById(R.id.header_text);
        startAnimView = findViewById(R.id.anim_start);
        finishAnimView = findViewById(R.id.anim_finish);
        matchingView = findViewById(R.id.matching_view);

        firstPulseView = findViewById(R.id.first_pulse_view);
        secondPulseView = findViewById(R.id.second_pulse_view);

        mainAvatar = findViewById(R.id.main_avatar);
        selfAvatar = findViewById(R.id.self_avatar);

        // Reads the avatar straight from the session holder's login info, so this screen expects a
        // logged-in session.
        selfAvatar.setImageURI(UserSession.Holder.INSTANCE.getLoginInfo().getAvatar());

        closeButton = findViewById(R.id.close_button);
        toolbarView = findViewById(R.id.tool_bar);
        footerView = findViewById(R.id.footer_view);
        nameText = findViewById(R.id.name_text);
        matchRateText = findViewById(R.id.match_rate_text);
        profileButton = findViewById(R.id.profile_button);
        chatButton = findViewById(R.id.chat_button);

        // createFromAsset throws if the font file is not in the assets.
        scriptTypeface = Typeface.createFromAsset(getAssets(), "fonts/DancingScript-Bold.ttf");
        nameText.setTypeface(scriptTypeface);
        matchRateText.setTypeface(scriptTypeface);

        closeButton.setOnClickListener(this);
        profileButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);

        candidateAvatar1 = findViewById(R.id.candidate_avatar1);
        candidateAvatar2 = findViewById(R.id.candidate_avatar2);
        candidateAvatar3 = findViewById(R.id.candidate_avatar3);
        candidateAvatar4 = findViewById(R.id.candidate_avatar4);
        candidateAvatar5 = findViewById(R.id.candidate_avatar5);

        backButton.setOnClickListener(this);

        // Each Lottie view loads its JSON from assets plus a folder for its image assets, and its
        // listener is given this activity.
        startAnimView.setAnimation("shooting-star.json");
        startAnimView.setImageAssetsFolder("images-match-start/");
        startAnimView.addAnimatorListener(new StartAnimListener(this));

        finishAnimView.setAnimation("finish.json");
        finishAnimView.setImageAssetsFolder("images-match-finish/");
        finishAnimView.addAnimatorListener(new FinishAnimListener(this));

        // The request is sent last, after every view has been bound, because the callback is
        // handed this activity.
        ApiService apiService = RetrofitManager.Holder.INSTANCE.create(ApiService.class);
        apiService.getMatch().enqueue(new MatchInfoCallback(this));
    }

    // Accessors used by the animation listeners and callbacks of this screen
    public static LottieAnimationView getStartAnimView(MatchingActivity activity) {
        return activity.startAnimView;
    }

    public static void startFadeIn(MatchingActivity activity, View view, long startDelay) {
        activity.fadeInAlpha(view, startDelay);
    }

    public static View getMatchingView(MatchingActivity activity) {
        return activity.matchingView;
    }

    public static TextView getBackButton(MatchingActivity activity) {
        return activity.backButton;
    }

    public static LottieAnimationView getFinishAnimView(MatchingActivity activity) {
        return activity.finishAnimView;
    }

    public static View getToolbarView(MatchingActivity activity) {
        return activity.toolbarView;
    }

    public static TextView getCloseButton(MatchingActivity activity) {
        return activity.closeButton;
    }

    public static View getFooterView(MatchingActivity activity) {
        return activity.footerView;
    }

    public static SimpleDraweeView getMainAvatar(MatchingActivity activity) {
        return activity.mainAvatar;
    }

    public static SimpleDraweeView getCandidateAvatar5(MatchingActivity activity) {
        return activity.candidateAvatar5;
    }

    public static TextView getHeaderText(MatchingActivity activity) {
        return activity.headerText;
    }

    public static View getFirstPulseView(MatchingActivity activity) {
        return activity.firstPulseView;
    }

    public static View getSecondPulseView(MatchingActivity activity) {
        return activity.secondPulseView;
    }

    public static ValueAnimator getFirstPulseAnimator(MatchingActivity activity) {
        return activity.firstPulseAnimator;
    }

    public static ValueAnimator getSecondPulseAnimator(MatchingActivity activity) {
        return activity.secondPulseAnimator;
    }

    @Override
    public void onDestroy() {
        // The pulse rings repeat for about 141 s. The start animation that cancels them is only
        // paused when the screen hides, so they stop here with the screen.
        if (firstPulseAnimator != null) {
            firstPulseAnimator.cancel();
        }
        if (secondPulseAnimator != null) {
            secondPulseAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Back and close both just finish the activity.
        if (viewId == backButton.getId() || viewId == closeButton.getId()) {
            finish();
        } else if (viewId == profileButton.getId()) {
            Intent intent = new Intent(this, PersonDetailActivity.class);
            // Passes the selected user's id under the detail screen's UID extra.
            intent.putExtra(PersonDetailActivity.UID_EXTRA, selectedUser.getId());
            startActivity(intent);
        } else if (viewId == chatButton.getId()) {
            ConversationActivity.startFromUser(this, selectedUser);
        }
    }

    public final void fadeInAlpha(View view, long startDelay) {
        // Fades the view in from fully transparent over 800 ms after the given delay.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        alphaAnim.setDuration(800);
        alphaAnim.setStartDelay(startDelay);
        alphaAnim.addListener(new FadeInAnimListener(this, view));
        alphaAnim.start();
    }

    public final void popAndFade(final View view, long startDelay) {
        // Pops the view from 10 % to full size in 500 ms after startDelay, then fades it out over
        // 800 ms, starting 300 ms after the pop ends. With a 500 ms delay the pop runs 500–1000 ms
        // and the fade runs 1300–2100 ms.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.1f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.1f, 1f);
        ObjectAnimator popAnim = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
        popAnim.setDuration(500);
        popAnim.setStartDelay(startDelay);


        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        alphaAnim.setDuration(800);
        alphaAnim.setStartDelay(300);

        AnimatorSet set = new AnimatorSet();
        popAnim.addListener(new CandidateAvatarAnimListener(this, view));
        set.play(alphaAnim).after(popAnim);
        set.start();
    }

    public final ValueAnimator createPulseAnimator(View view, long startDelay) {
        // The view becomes visible when the animator is built, not when it starts, so a delayed
        // ring is already shown during its delay.
        view.setVisibility(View.VISIBLE);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 2f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 2f);
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 2f, 0f);
        ValueAnimator pulseAnim = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhA);
        pulseAnim.addListener(new HideViewAnimListener(this, view));
        pulseAnim.setDuration(1400);
        // Repeats 100 times after the first run, for 101 runs of 1400 ms; the start delay applies
        // only before the first run.
        pulseAnim.setRepeatCount(100);
        pulseAnim.setStartDelay(startDelay);
        return pulseAnim;
    }
}
