/*
 * Shows one category's templates as a two-column grid. newInstance stores the category in the
 * fragment's arguments under "CATEGORY". onCreateView reads it back, resolves the cached BASEURL
 * preference against the server base URL, and hands the category's file names and that URL to a
 * TemplateAdapter.
 */
package com.alnoza.templates.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnoza.templates.Adapters.TemplateAdapter;
import com.alnoza.templates.ApiTemplates.RetrofitTemplate;
import com.alnoza.templates.Changes.Category;
import com.alnoza.templates.R;
import com.alnoza.templates.Utils_Classes.Preference;

import java.net.URI;

/**
 * The page of one category ("CATEGORY" argument): its templates, named against the base URL that
 * TemplateMainActivity cached under BASEURL and resolved against the content server.
 */
public class TemplateFragment extends Fragment {

    public static TemplateFragment newInstance(Category category) {
        Bundle bundle = new Bundle();
        // Keeping the category in the arguments rather than in a field lets it survive the system
        // recreating the fragment, which is why Category is Serializable.
        bundle.putSerializable("CATEGORY", category);
        TemplateFragment fragment = new TemplateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.template_fragment, container, false);
        // getArguments is read without a null check, so the fragment has to be created through
        // newInstance.
        Category category = (Category) getArguments().getSerializable("CATEGORY");
        String baseUrl = URI.create(RetrofitTemplate.getBaseUrl())
                .resolve(new Preference(getContext()).getString("BASEURL", "")).toString();
        RecyclerView recyclerView = view.findViewById(R.id.template_recycler);
        // A span count of 2 puts two templates side by side in each row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(new TemplateAdapter(category.getTemplates(), baseUrl));
        return view;
    }
}
