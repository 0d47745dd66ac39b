package com.evnonex.photoeditorformen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/** A spinner shown as a dialog that the user cannot dismiss while a crop is saved. */
public class ProgressDialogFragmentPhotoeditor extends DialogFragment {

    public static ProgressDialogFragmentPhotoeditor getInstance() {
        ProgressDialogFragmentPhotoeditor fragment = new ProgressDialogFragmentPhotoeditor();
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ProgressBar(getContext());
    }
}
