package com.weldaza.fma.views.fragments;

import androidx.fragment.app.Fragment;

/**
 * The page of a studio's custom Book tab (an information tab, with only its title and programs). No tab the
 * studio's settings give is of this kind yet, so the page is blank.
 */
public class InfoFragment extends Fragment {
}
