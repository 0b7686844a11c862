/*
 * Empty Fragment subclass; it adds nothing to Fragment's defaults.
 */
package com.galdavex.zstq.ui.activity.ranking;

import androidx.fragment.app.Fragment;

public class RankingFragment extends Fragment {
}
