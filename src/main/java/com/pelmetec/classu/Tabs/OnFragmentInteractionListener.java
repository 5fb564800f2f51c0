/*
 * Callback that the host activity implements to receive messages from these fragments.
 */
package com.pelmetec.classu.Tabs;

public interface OnFragmentInteractionListener<T> {
    void onFragmentMessage(String TAG, Object data);
}
