package com.mivorio.dev873726.app995110;

/**
 * Base of the list and dashboard screens.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
}
