/*
 * Empty Fragment subclass; it adds nothing to Fragment's defaults.
 */
package com.galdavex.zstq.ui.activity.dongman;

import androidx.fragment.app.Fragment;

public class DongManFragment extends Fragment {
}
