package com.zenrevo.remote.fragment;

import android.net.Uri;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity.
 */
public interface OnFragmentInteractionListener {
    /**
     * Receives a Uri describing an interaction in the fragment.
     */
    public void onFragmentInteraction(Uri uri);
}
