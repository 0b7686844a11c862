/*
 * Empty Fragment subclass; it adds nothing to Fragment's defaults.
 */
package com.galdavex.zstq.ui.activity.home;

import androidx.fragment.app.Fragment;

public class HomeFragment extends Fragment {
}
