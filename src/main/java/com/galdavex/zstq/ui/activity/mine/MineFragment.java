/*
 * Empty Fragment subclass with no members of its own.
 */
package com.galdavex.zstq.ui.activity.mine;

import androidx.fragment.app.Fragment;

public class MineFragment extends Fragment {
}
