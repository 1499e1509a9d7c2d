package com.weldaza.fma.views.fragments;

import android.view.View;

import androidx.navigation.Navigation;

import com.weldaza.fma.feature.book.BookFragmentDirections;
import com.weldaza.fma.model.SessionType;

import app.schedule2.SessionTypesLoader;

/**
 * The Book tab's appointments page: the session types of the tab's programs; a tap opens the bookable times of
 * that session type.
 */
public class ScheduleFragment extends AbstractScheduleFragment<SessionTypesLoader> {

    @Override
    protected void createPresenter() {
        setPresenter(new SessionTypesLoader(getActivity(), getSession(), mboTab));
    }

    @Override
    public void onItemClicked(Object item) {
        View root = getView();
        if (root != null) {
            Navigation.findNavController(root).navigate(BookFragmentDirections.Companion
                    .actionNavigationBookToAppointmentBookableItemsFragment((SessionType) item));
        }
    }
}
