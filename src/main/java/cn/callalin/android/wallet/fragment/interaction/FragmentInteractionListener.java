/*
 * The single callback through which wallet pages report an Event, with its values in a Bundle.
 */
package cn.callalin.android.wallet.fragment.interaction;

import android.os.Bundle;

/**
 * Implemented by the activity that hosts the wallet pages. data may be null.
 */
public interface FragmentInteractionListener {
    void onEvent(Event event, Bundle data);
}
