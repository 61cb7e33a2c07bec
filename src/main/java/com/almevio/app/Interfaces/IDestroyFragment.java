/*
 * HomeActivity.navigateToAddressAddEdit stores the implementer on the address add/edit screen as
 * its iDestroyFragment.
 */
package com.almevio.app.Interfaces;

/**
 * Told when a screen opened on top of it has gone, so it can reload.
 */
public interface IDestroyFragment {
    void destroyPreviewsFragment();
}
