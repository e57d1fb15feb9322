/*
 * Listens to the home search view. Each text change is passed with the activity to
 * HomeActivity.updateSearchSuggestions and reported as handled. Submit returns false, so the
 * search view's own submit handling still runs.
 */
package com.syrania.videoplayer.activity;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements android.support.v7.widget.SearchView.OnQueryTextListener {
    final HomeActivity activity;

    SearchQueryListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // android.support.v7.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextChange(String query) {
        HomeActivity.updateSearchSuggestions(this.activity, query);
        return true;
    }

    @Override // android.support.v7.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
