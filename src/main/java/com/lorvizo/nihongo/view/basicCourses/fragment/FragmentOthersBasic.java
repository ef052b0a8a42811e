/*
 * Shows one page of text passed in the arguments: onCreateView inflates the page layout and puts
 * the String serialized under "data" into its only text view.
 */
package com.lorvizo.nihongo.view.basicCourses.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvizo.nihongo.R;

/**
 * One page of an "other topics" lesson; the argument "data" is the page's text.
 */
public class FragmentOthersBasic extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_others_basic, container, false);
        TextView tblContent = view.findViewById(R.id.tblContent);
        // The "data" argument must be a String; any other serializable type fails this cast when
        // the view is created.
        tblContent.setText((String) getArguments().getSerializable("data"));
        return view;
    }
}
