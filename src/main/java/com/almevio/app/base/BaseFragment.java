/*
 * Template for a screen: a subclass supplies a layout resource and a ToolbarMenuHandler, and the
 * lifecycle callbacks do the rest. onCreate asks for options-menu callbacks when a handler exists.
 * onCreateView inflates the layout. onViewCreated finds the toolbar inside that layout and
 * installs it as the activity's action bar with the handler's title and up arrow.
 * onCreateOptionsMenu inflates the handler's menu, and onOptionsItemSelected turns the up arrow
 * into a back step. getToolbarMenuHandler is called afresh in each callback; a null handler turns
 * off all toolbar and menu handling.
 */
package com.almevio.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

/**
 * Inflates the screen's layout and sets up the toolbar and menu its ToolbarMenuHandler describes.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Passed straight to the inflater in onCreateView, so it must be a valid layout resource id.
     */
    public abstract int getLayoutResource();

    /**
     * Read in onCreate, onViewCreated and onCreateOptionsMenu. Returning null means no toolbar, no
     * menu, and no options-menu callbacks.
     */
    public abstract ToolbarMenuHandler getToolbarMenuHandler();

    /**
     * hasToolbar gates the toolbar id, title and back button; hasMenu gates the menu resource.
     */
    public interface ToolbarMenuHandler {
        boolean hasToolbar();

        /**
         * Looked up in this fragment's inflated view, so an id that lives only in the activity's
         * layout is not found and toolbar setup silently stops.
         */
        int getToolbarId();

        boolean hasMenu();

        /**
         * 0 is treated as no menu even when hasMenu returns true.
         */
        int getMenuResource();

        String getToolbarTitle();

        boolean hasBackButton();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also for screens without a menu, so the back arrow reaches onOptionsItemSelected.
        setHasOptionsMenu(getToolbarMenuHandler() != null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // attaching here as well would add it twice.
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarMenuHandler handler = getToolbarMenuHandler();
        // setSupportActionBar needs an AppCompatActivity; a null activity also fails the
        // instanceof test, so a detached fragment skips setup.
        if (handler == null || !handler.hasToolbar() || !(getActivity() instanceof AppCompatActivity)) {
            return;
        }
        Toolbar toolbar = view.findViewById(handler.getToolbarId());
        if (toolbar == null) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Every screen with a toolbar replaces the activity's action bar, so the screen whose view
        // was created last owns it.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(handler.getToolbarTitle());
            actionBar.setDisplayHomeAsUpEnabled(handler.hasBackButton());
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        ToolbarMenuHandler handler = getToolbarMenuHandler();
        if (handler != null && handler.hasMenu() && handler.getMenuResource() != 0) {
            // Clears everything already in the shared menu, including items added by the activity,
            // so only this screen's items show.
            menu.clear();
            inflater.inflate(handler.getMenuResource(), menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The back arrow leaves this screen.
        if (item.getItemId() == android.R.id.home && getActivity() != null) {
            // If fragment transactions are on the back stack, the up arrow undoes the last one;
            // otherwise it falls back to the activity's own back handling.
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                getActivity().onBackPressed();
            }
            // Returning true marks the home item as handled, so it is not processed further.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
