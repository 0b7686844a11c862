/*
 * Empty Fragment subclass with no members of its own.
 */
package com.galdavex.zstq.ui.activity.filter;

import androidx.fragment.app.Fragment;

public class FilterFragment extends Fragment {
}
