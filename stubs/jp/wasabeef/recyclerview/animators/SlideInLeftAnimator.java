// Small working replacement for the recyclerview item animator library (the one served version
// breaks on recyclerview-v7 25.3.1): added items slide in from the left and removed ones slide out
// to the left; moves and changes are not animated.
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SlideInLeftAnimator extends SimpleItemAnimator {

    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> running = new ArrayList<>();

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // Added items start one item width to the left; the library's SlideInLeftAnimator starts
        // them the root view's width to the left.
        holder.itemView.setTranslationX(-holder.itemView.getWidth());
        pendingAdditions.add(holder);
        return true;
    }

    /**
     * Moves and changes end at once with no motion, unlike the library's BaseItemAnimator, which
     * animates moved and changed items much as RecyclerView's DefaultItemAnimator does.
     */
    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            slide(holder, -holder.itemView.getWidth(), true);
        }
        // Additions start together with removals here, while the library's animator holds
        // additions back until the removal animations have run.
        for (RecyclerView.ViewHolder holder : pendingAdditions) {
            slide(holder, 0, false);
        }
        pendingRemovals.clear();
        pendingAdditions.clear();
    }

    private void slide(final RecyclerView.ViewHolder holder, float toX, final boolean removal) {
        final View view = holder.itemView;
        running.add(holder);
        if (removal) {
            dispatchRemoveStarting(holder);
        } else {
            dispatchAddStarting(holder);
        }
        view.animate().translationX(toX).setDuration(removal ? getRemoveDuration() : getAddDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        view.animate().setListener(null);
                        view.setTranslationX(0);
                        running.remove(holder);
                        if (removal) {
                            dispatchRemoveFinished(holder);
                        } else {
                            dispatchAddFinished(holder);
                        }
                        if (!isRunning()) {
                            dispatchAnimationsFinished();
                        }
                    }
                }).start();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        if (pendingRemovals.remove(holder)) {
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            holder.itemView.setTranslationX(0);
            dispatchAddFinished(holder);
        }
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(running)) {
            holder.itemView.animate().cancel();
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !running.isEmpty();
    }
}
