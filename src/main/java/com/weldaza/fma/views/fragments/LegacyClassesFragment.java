package com.weldaza.fma.views.fragments;

import android.view.View;

import androidx.navigation.Navigation;

import com.mindbodyonline.domain.ClassTypeObject;
import com.weldaza.fma.feature.book.BookFragmentDirections;

import app.schedule2.ClassScheduleLoader;

/**
 * The Book tab's classes page when the v2 class list is off: the classes of the tab's programs from the selected
 * day on, under a header per day; a tap opens the class's detail.
 */
public class LegacyClassesFragment extends AbstractScheduleFragment<ClassScheduleLoader> {

    @Override
    protected void createPresenter() {
        setPresenter(new ClassScheduleLoader(getActivity(), getSession(), mboTab));
    }

    @Override
    public void onItemClicked(Object item) {
        ClassTypeObject classObject = (ClassTypeObject) item;
        View root = getView();
        if (root != null) {
            Navigation.findNavController(root).navigate(BookFragmentDirections.Companion.actionNavigationBookToClassDetail(
                    classObject.getId(), classObject.getLocation().getSiteId(), "schedule", false, false));
        }
    }
}
