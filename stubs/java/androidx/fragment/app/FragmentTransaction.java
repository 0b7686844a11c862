// Stand-in for AndroidX's FragmentTransaction: add, show and hide are recorded, commit applies them
// at once (add puts the fragment's view into the container, hide and show set its visibility).
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        ops.add(() -> {
            ViewGroup container = manager.activity.findViewById(containerViewId);
            fragment.view = fragment.onCreateView(LayoutInflater.from(manager.activity), container, null);
            if (fragment.view != null) {
                container.addView(fragment.view);
            }
            manager.fragments.add(fragment);
            setHidden(fragment, false);
        });
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        ops.add(() -> setHidden(fragment, false));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        ops.add(() -> setHidden(fragment, true));
        return this;
    }

    /**
     * Applies ops at once and returns 0; AndroidX commits later on the main thread and returns a
     * negative id off the back stack.
     */
    public int commit() {
        ops.forEach(Runnable::run);
        return 0;
    }

    private static void setHidden(Fragment fragment, boolean hidden) {
        fragment.hidden = hidden;
        if (fragment.view != null) {
            fragment.view.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }
}
