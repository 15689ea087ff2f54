/*
 * Switches between fragment destinations by hiding and showing fragments instead of replacing
 * them, so each destination keeps one fragment instance, tagged with its destination id, while
 * other destinations are on screen. navigate hides the current primary fragment, shows the tagged
 * target or creates and adds it, and then names back-stack entries as index-destId. It also
 * updates the superclass's private deque of destination ids, read by reflection, so the
 * superclass's pop logic matches the entries this class creates.
 */
package com.garlevel.ui.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;

import com.garlevel.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Map;

@SuppressWarnings("ALL")
@Navigator.Name("fragment")
public class CustomNavigator extends FragmentNavigator {

    /**
     * Null when the constructor's context is not a MainActivity; it is the context passed to
     * instantiateFragment.
     */
    MainActivity mContext;
    /**
     * Copies of the constructor arguments, so navigate can build and commit its own transactions.
     */
    FragmentManager mFragmentManager;
    int mContainerId;

    public CustomNavigator(Context context, FragmentManager manager, int containerId) {
        super(context, manager, containerId);
        if (context instanceof MainActivity) {
            mContext = (MainActivity) context;
        }
        this.mFragmentManager = manager;
        this.mContainerId = containerId;
    }

    // here is the main logic
    @Nullable
    @Override
    public NavDestination navigate(@NonNull Destination destination, @Nullable Bundle args,
                                   @Nullable NavOptions navOptions, @Nullable Navigator.Extras navigatorExtras) {

        try {

            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            // The fragment that is primary now is the one on screen; it is hidden, not removed, so
            // its view and state stay in the FragmentManager.
            final Fragment oldPrimaryNavFragment = mFragmentManager.getPrimaryNavigationFragment();
            if (oldPrimaryNavFragment != null) {
                // Hide old primary navigation fragment
                transaction.hide(oldPrimaryNavFragment);
                //Let oldPrimaryNavFragment know it is not primary navigation now
                oldPrimaryNavFragment.onStop();
            }

            // The destination id as a string is the fragment tag, so there is one fragment per
            // destination; e.g. id 7 gives tag "7", and a later navigation to 7 finds and shows
            // that fragment instead of creating another.
            String tag = String.valueOf(destination.getId());
            Fragment targetFragment = mFragmentManager.findFragmentByTag(tag);
            if (targetFragment != null) {
                transaction.show(targetFragment);
                // Let the targetFragment know it is the primary navigation fragment
                targetFragment.onStart();
            } else {
                // args reach a fragment only when it is created here; a fragment found by tag
                // keeps the arguments it was created with.
                targetFragment = instantiateFragment(mContext, mFragmentManager,
                        destination.getClassName(), args);
                transaction.add(mContainerId, targetFragment, tag);
            }

            // Marking the target primary is what lets the next navigate find it through
            // getPrimaryNavigationFragment and hide it.
            transaction.setPrimaryNavigationFragment(targetFragment);

            ArrayDeque<Integer> mBackStack;
            try {
                // The field is read by name. If it can't be read, null is returned before the
                // commit, so the hide, show or add built above never runs.
                Field field = FragmentNavigator.class.getDeclaredField("mBackStack");
                field.setAccessible(true);
                mBackStack = (ArrayDeque<Integer>) field.get(this);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            int destId = destination.getId();
            boolean initialNavigation = mBackStack.isEmpty();
            // The empty check comes first, so peekLast never returns null here; its Integer is
            // unboxed for the int comparison. E.g. deque [3, 7], destId 7 and launchSingleTop set
            // is a replacement.
            boolean isSingleTopReplacement = navOptions != null && !initialNavigation
                    && navOptions.shouldLaunchSingleTop()
                    && mBackStack.peekLast() == destId;
            boolean isAdded;
            if (initialNavigation) {
                // The first destination is recorded in the deque but gets no FragmentManager
                // back-stack entry.
                isAdded = true;
            } else if (isSingleTopReplacement) {
                // Single Top means we only want one instance on the back stack
                if (mBackStack.size() > 1) {
                    // If the Fragment to be replaced is on the FragmentManager's
                    // back stack, a simple replace() isn't enough so we
                    // remove it from the back stack and put our replacement
                    // on the back stack in its place
                    mFragmentManager.popBackStack(
                            generateBackStackName(mBackStack.size(), mBackStack.peekLast()),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    // With deque [3, 7] and destId 7, entry "2-7" is popped inclusively and a new
                    // "2-7" is pushed, so the index still equals the deque size. With a one-item
                    // deque, nothing is popped or pushed.
                    transaction.addToBackStack(generateBackStackName(mBackStack.size(), destId));
                }
                // The deque already ends with destId, so it is left unchanged and null is
                // returned.
                isAdded = false;
            } else {
                // The index is the deque size after this navigation; e.g. deque [3] and destId 7
                // gives "2-7".
                transaction.addToBackStack(generateBackStackName(mBackStack.size() + 1, destId));
                isAdded = true;
            }

            if (navigatorExtras instanceof Extras) {
                Extras extras = (Extras) navigatorExtras;
                // Only the navigator's own Extras type carries shared elements; other extras are
                // ignored.
                for (Map.Entry<View, String> sharedElement : extras.getSharedElements().entrySet()) {
                    transaction.addSharedElement(sharedElement.getKey(), sharedElement.getValue());
                }
            }

            // Reordering lets the framework optimise the operations in this transaction together,
            // which shared element transitions depend on.
            transaction.setReorderingAllowed(true);
            // Allowing state loss avoids an exception when navigating after the activity state is
            // saved; the commit itself runs asynchronously.
            transaction.commitAllowingStateLoss();

            // The commit succeeded, update our view of the world
            if (isAdded) {
                // The deque only grows for new entries, so its size stays equal to the index used
                // in the next back-stack name.
                mBackStack.add(destId);
                return destination;
            } else {
                return null;
            }

        } catch (Exception e) {
            // navigation failures are logged
            e.printStackTrace();
        }
        // Reached when any step throws; the exception is printed and no new destination is
        // reported.
        return null;
    }

    /**
     * Joins the index and the id with a dash; e.g. (3, 12) gives "3-12". The names given to
     * popBackStack must be built the same way to match.
     */
    String generateBackStackName(int backStackIndex, int destId) {
        return backStackIndex + "-" + destId;
    }
}
