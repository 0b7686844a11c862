/*
 * Empty Fragment subclass with no members of its own.
 */
package com.galdavex.zstq.ui.activity.search;

import androidx.fragment.app.Fragment;

public class SearchFragment extends Fragment {
}
