/*
 * Runnable that, when run, cancels the start animation view of the MatchingActivity reached
 * through its DelayedAnimEndListener owner, keeping no state besides that owner.
 */
package app.matching.listener;

import com.velbevo.marryme.homepages.MatchingActivity;

public class CancelStartAnimTask implements Runnable{
    public final DelayedAnimEndListener owner;

    public CancelStartAnimTask(DelayedAnimEndListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs after the delay and stops the start animation through the owning listener's
        // activity.
        MatchingActivity.getStartAnimView(owner.activity).cancelAnimation();
    }

    
}
