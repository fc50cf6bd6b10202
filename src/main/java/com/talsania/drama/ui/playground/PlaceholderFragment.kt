/*
 * Shows a screen that only displays the fragment_placeholder layout, with no behaviour of its own.
 */
package com.talsania.drama.ui.playground

import androidx.fragment.app.Fragment
import com.talsania.drama.R

/**
 * Passing the layout ID to Fragment's constructor makes the default onCreateView inflate it.
 */
class PlaceholderFragment : Fragment(R.layout.fragment_placeholder)
